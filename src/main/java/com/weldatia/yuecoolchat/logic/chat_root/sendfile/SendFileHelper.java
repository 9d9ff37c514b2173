/*
 * Provides shared helpers for file messages: a single-select file picker whose result returns
 * under request code 1004, a lookup from a file name's extension to a chat icon resource, and an
 * upload through the big-file upload manager. The upload path marks the message's secondary status
 * as processing before the upload is requested. The upload callback then sets it to done or
 * failed. On success it calls the caller's observer so the caller can send the message itself.
 */
package com.weldatia.yuecoolchat.logic.chat_root.sendfile;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.leon.lfilepickerlibrary.LFilePicker;
import com.selsatec.android.widget.WidgetUtils;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.logic.chat_root.meta.Message;
import com.weldatia.yuecoolchat.network.http.bigfile.BigFileUploadManager;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;

import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

/**
 * 文件消息的公共方法：选择要发送的文件、按扩展名取文件图标、经大文件服务上传文件。
 */
public class SendFileHelper
{
	private final static String TAG = SendFileHelper.class.getSimpleName();

	/** 选择文件的请求码（结果中的 "paths" 为选中文件的路径） */
	public final static int REQUEST_CODE_CHOOSE_FILE = 1004;

	/**
	 * 打开文件选择界面（选中的文件经 onActivityResult 的请求码 1004 返回）。
	 */
	public static void openFileChooser(Activity activity)
	{
		// Multi-select is off, so the result carries at most one path.
		new LFilePicker()
				.withActivity(activity)
				.withRequestCode(REQUEST_CODE_CHOOSE_FILE)
				.withTitle("选择文件")
				.withMutilyMode(false)
				.start();
	}

	/**
	 * 按文件扩展名取文件图标。
	 */
	public static int getFileIconDrawableId(String fileName)
	{
		// The extension stays empty unless there is a dot that is not the last character, so
		// "report." and "README" fall to the default icon. "Photo.JPG" yields "jpg" and the image
		// icon. Locale.ROOT keeps lowercasing independent of the device language.
		String ext = "";
		if (fileName != null)
		{
			int dot = fileName.lastIndexOf('.');
			if (dot >= 0 && dot < fileName.length() - 1)
				ext = fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
		}
		switch (ext)
		{
			case "doc":
			case "docx":
			case "wps":
				return R.drawable.chatting_file_icon_doc;
			case "xls":
			case "xlsx":
			case "csv":
				return R.drawable.chatting_file_icon_xls;
			case "ppt":
			case "pptx":
				return R.drawable.chatting_file_icon_ppt;
			case "pdf":
				return R.drawable.chatting_file_icon_pdf;
			case "zip":
			case "rar":
			case "7z":
			case "gz":
			case "tar":
				return R.drawable.chatting_file_icon_zip;
			case "txt":
			case "log":
				return R.drawable.chatting_file_icon_txt;
			case "jpg":
			case "jpeg":
			case "png":
			case "gif":
			case "bmp":
			case "webp":
				return R.drawable.chatting_file_icon_image;
			case "mp3":
			case "wav":
			case "amr":
			case "aac":
			case "m4a":
				return R.drawable.chatting_file_icon_audio;
			case "mp4":
			case "mov":
			case "avi":
			case "3gp":
			case "mkv":
				return R.drawable.chatting_file_icon_video;
			case "apk":
				return R.drawable.chatting_file_icon_apk;
			default:
				return R.drawable.chatting_file_icon_default;
		}
	}

	/**
	 * 经大文件服务上传一个文件。上传中和上传结束时更新消息的二级发送状态（2 上传中、3 完成、4 失败），
	 * 上传成功后在主线程回调 afterUploadOk（由调用者发出消息）。
	 *
	 * @param chatEntity 本地聊天记录中的这条文件消息（可为 null）
	 */
	public static void processBigFileUpload(final Context context, String fileName, String filePath, String fileMd5
			, final Message chatEntity, final Observer afterUploadOk)
	{
		BigFileUploadManager manager = MyApplication.getInstance(context).getBigFileUploadManager();
		RosterElementEntity me = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
		// With no local user the upload is still requested, with an empty uid.
		String uid = me != null ? me.getUser_uid() : "";
		if (chatEntity != null)
			chatEntity.setSendStatusSecondary(Message.SendStatusSecondary.processing);
		boolean started = manager.upload(uid, filePath, fileName, fileMd5, new Observer()
		{
			@Override
			public void update(Observable o, Object data)
			{
				// Anything other than Boolean.TRUE, including null or a non-Boolean object, counts
				// as a failed upload.
				boolean ok = data instanceof Boolean && (Boolean) data;
				if (ok)
				{
					if (chatEntity != null)
						chatEntity.setSendStatusSecondary(Message.SendStatusSecondary.processOk);
					if (afterUploadOk != null)
						afterUploadOk.update(null, null);
				}
				else
				{
					Log.w(TAG, "【大文件上传】文件上传失败，消息没有发出。");
					if (chatEntity != null)
					{
						// Both statuses are set on failure: the secondary one for the upload and
						// the main one so the message shows as not sent.
						chatEntity.setSendStatusSecondary(Message.SendStatusSecondary.processFaild);
						chatEntity.setSendStatus(Message.SendStatus.sendFaild);
					}
					WidgetUtils.showToast(context, "文件发送失败，请稍后重试！", WidgetUtils.ToastType.WARN);
				}
			}
		});
		// When upload() reports it did not start, the message is marked failed at once and the
		// user is told, with the file name in the toast.
		if (!started)
		{
			if (chatEntity != null)
			{
				chatEntity.setSendStatusSecondary(Message.SendStatusSecondary.processFaild);
				chatEntity.setSendStatus(Message.SendStatus.sendFaild);
			}
			WidgetUtils.showToast(context, "文件" + fileName + "没有开始发送（已在发送中或文件不存在）", WidgetUtils.ToastType.INFO);
		}
	}
}
