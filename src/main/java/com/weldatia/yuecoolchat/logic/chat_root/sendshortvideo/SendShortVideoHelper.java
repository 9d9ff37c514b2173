/*
 * Starts the uploads for a recorded short video. The thumbnail goes first, and only if its file
 * exists in the preview directory; it is sent through the big-file manager under "th_" plus the
 * MD5. The video itself then goes through SendFileHelper, which handles chatEntity and
 * afterUploadOk. A thumbnail upload that fails to start is only logged and does not hold back the
 * video.
 */
package com.weldatia.yuecoolchat.logic.chat_root.sendshortvideo;

import android.content.Context;
import android.util.Log;

import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.logic.chat_root.meta.Message;
import com.weldatia.yuecoolchat.logic.chat_root.sendfile.SendFileHelper;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;

import java.io.File;
import java.util.Observer;

/**
 * 短视频的上传：视频本身和它的首帧预览图（th_ + MD5 为标识）都经大文件服务上传，
 * 视频上传完成后回调 afterUploadOk（由调用者发出消息）。
 */
public class SendShortVideoHelper
{
	private final static String TAG = SendShortVideoHelper.class.getSimpleName();

	public static void processShortVideoUpload(Context context, String fileName, String filePath, String fileMd5
			, Message chatEntity, Observer afterUploadOk)
	{
		// 首帧预览图（生成成功时才有）
		String thumbName = ReceivedShortVideoHelper.constructShortVideoThumbName_localSaved(fileName);
		// The path follows the naming rule in ReceivedShortVideoHelper, so a thumbnail saved under
		// any other name is not found and not uploaded.
		File thumb = new File(ReceivedShortVideoHelper.getReceivedShortVideoPreviewSavedDirHasSlash() + thumbName);
		if (thumb.exists())
		{
			RosterElementEntity me = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
			// Without local user info, the uploader receives an empty uid.
			boolean started = MyApplication.getInstance(context).getBigFileUploadManager()
					.upload(me != null ? me.getUser_uid() : "", thumb.getAbsolutePath(), thumbName, "th_" + fileMd5, null);
			if (!started)
				Log.w(TAG, "【短视频上传】首帧预览图没有开始上传：" + thumb);
		}
		SendFileHelper.processBigFileUpload(context, fileName, filePath, fileMd5, chatEntity, afterUploadOk);
	}
}
