/*
 * Works out where sent images are stored and communicates with the binary file service. It creates
 * the local image directory, builds download URLs for an image name, and uploads local files as
 * multipart requests in a background task. An image is uploaded as the main file followed by its
 * th_ thumbnail. The caller learns the outcome through the processing, processOk and processFaild
 * callbacks.
 */
package com.weldatia.yuecoolchat.logic.chat_root.sendimg;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.logic.chat_root.meta.Message;
import com.weldatia.yuecoolchat.network.http.HttpFileUploadHelper;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;

import java.io.File;
import java.util.HashMap;

/**
 * 图片消息的图片：本地保存目录、上传和下载地址。
 * <p>
 * 发出的图片（压缩后的原图 {文件名} 及其缩略图 th_{文件名}）保存在 {@link #getSendPicSavedDir(Context)}，
 * 消息正文只是文件名；两张图都上传到二进制文件服务，收方按文件名下载（聊天列表里显示缩略图，点击看原图）。
 */
public class SendImageHelper
{
	private final static String TAG = SendImageHelper.class.getSimpleName();

	/** 图片、语音等二进制文件的上传地址（multipart：file、file_name、user_uid、action） */
	public final static String BINARY_UPLOAD_URL = "http://im.example:8093/chat/BinaryUploader";
	/** 二进制文件的下载地址 */
	public final static String BINARY_DOWNLOAD_URL = "http://im.example:8093/chat/BinaryDownloader";

	/** 缩略图文件名的前缀 */
	public final static String THUMB_PREFIX = "th_";

	/** 图片的保存目录（末尾不带 /） */
	public static String getSendPicSavedDir(Context context)
	{
		// A null context falls back to the application instance. App-specific external storage is
		// preferred, and internal storage is used when getExternalFilesDir returns null.
		Context ctx = context != null ? context : MyApplication.getInstance2();
		File base = ctx.getExternalFilesDir(null);
		if (base == null)
			base = ctx.getFilesDir();
		File dir = new File(base, "send_pic");
		// Creates the directory on every call, so callers can write into the returned path
		// directly.
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	/** 图片的保存目录（末尾带 /） */
	public static String getSendPicSavedDirHasSlash(Context context)
	{
		return getSendPicSavedDir(context) + "/";
	}

	/**
	 * 图片的下载地址。
	 *
	 * @param fileName 图片文件名（缩略图为 th_ 开头的文件名）
	 * @param needDump true 表示下载后服务端不再保留（参数原样带给服务端）
	 */
	public static String getImageDownloadURL(Context context, String fileName, boolean needDump)
	{
		// Uri.encode escapes the name for the query string. For example, "th_a b.jpg" with
		// needDump true gives "...?action=image_d&file_name=th_a%20b.jpg&need_dump=1".
		return BINARY_DOWNLOAD_URL + "?action=image_d&file_name=" + Uri.encode(fileName)
				+ (needDump ? "&need_dump=1" : "");
	}

	/**
	 * 在后台上传一张已保存在本地的图片（及其缩略图，若有），结果在主线程经 ssr 回调：
	 * 开始时 processing()，成功 processOk()，失败 processFaild()。
	 *
	 * @param fileName 图片文件名（位于 {@link #getSendPicSavedDir(Context)}）
	 * @param resend 调用方均传 false（保留参数）
	 */
	public static void processImageUpload(final Context context, final String fileName
			, final Message.SendStatusSecondaryResult ssr, boolean resend)
	{
		final String dir = getSendPicSavedDirHasSlash(context);
		// The main image comes first so that its existence decides the outcome; the thumbnail is
		// uploaded only if it exists.
		uploadAsync(context, "image_u", new String[]{dir + fileName, dir + THUMB_PREFIX + fileName}
				, new String[]{fileName, THUMB_PREFIX + fileName}, ssr);
	}

	/**
	 * 在后台把若干本地文件上传到二进制文件服务（第一个文件必须存在，其余存在才上传），
	 * 结果在主线程经 ssr 回调。
	 */
	public static void uploadAsync(final Context context, final String action, final String[] paths
			, final String[] names, final Message.SendStatusSecondaryResult ssr)
	{
		// processing() runs on the caller's thread, before the background task starts.
		if (ssr != null)
			ssr.processing();
		RosterElementEntity me = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
		final String uid = me != null ? me.getUser_uid() : "";
		new AsyncTask<Object, Integer, Boolean>()
		{
			@Override
			protected Boolean doInBackground(Object... params)
			{
				// A missing first file fails the whole upload without sending any request.
				if (!new File(paths[0]).exists())
				{
					Log.w(TAG, "【文件上传】要上传的文件不存在：" + paths[0]);
					return false;
				}
				boolean ok = true;
				// The loop stops at the first failed upload; later files are not tried and the
				// result is false.
				for (int i = 0; i < paths.length && ok; i++)
				{
					if (i > 0 && !new File(paths[i]).exists())
						continue;
					HashMap<String, String> p = new HashMap<String, String>();
					p.put("user_uid", uid);
					p.put("file_name", names[i]);
					p.put("action", action);
					ok = HttpFileUploadHelper.uploadFile(paths[i], names[i], BINARY_UPLOAD_URL, p);
				}
				return ok;
			}

			@Override
			protected void onPostExecute(Boolean ok)
			{
				if (ssr == null)
					return;
				// A null result counts as failure.
				if (ok != null && ok)
					ssr.processOk();
				else
					ssr.processFaild();
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
