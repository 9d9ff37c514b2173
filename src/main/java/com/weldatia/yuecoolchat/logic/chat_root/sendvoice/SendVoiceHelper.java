/*
 * Defines the rules for voice files: the save directory, a name format that carries the duration,
 * parsing that duration back, the download URL, and the upload. constructVoiceFileName joins uid,
 * timestamp and seconds with underscores and adds ".amr". getDurationFromVoiceFileName reads the
 * part after the last underscore, so the two methods must stay in step. Uploads reuse
 * SendImageHelper.uploadAsync with the "voice_u" action.
 */
package com.weldatia.yuecoolchat.logic.chat_root.sendvoice;

import android.content.Context;
import android.net.Uri;

import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.logic.chat_root.meta.Message;
import com.weldatia.yuecoolchat.logic.chat_root.sendimg.SendImageHelper;

import java.io.File;

/**
 * 语音消息的语音文件：本地保存目录、文件命名（文件名带时长）、上传和下载地址。
 * <p>
 * 语音文件名：{发送者uid}_{时间戳}_{时长（秒）}.amr，消息正文就是这个文件名。
 */
public class SendVoiceHelper
{
	/** 语音文件的扩展名 */
	public final static String VOICE_EXT = ".amr";

	/** 语音文件的保存目录（末尾带 /） */
	public static String getSendVoiceSavedDirHasSlash(Context context)
	{
		// A null context falls back to the application instance. The external files directory is
		// preferred and internal storage is the fallback. The folder is created on each call.
		Context ctx = context != null ? context : MyApplication.getInstance2();
		File base = ctx.getExternalFilesDir(null);
		if (base == null)
			base = ctx.getFilesDir();
		File dir = new File(base, "send_voice");
		dir.mkdirs();
		return dir.getAbsolutePath() + "/";
	}

	/** 构造语音文件名 */
	public static String constructVoiceFileName(String uid, long timestamp, int durationSeconds)
	{
		return uid + "_" + timestamp + "_" + durationSeconds + VOICE_EXT;
	}

	/**
	 * 从语音文件名中取出时长（秒）。
	 *
	 * @return 文件名不合规时为 0
	 */
	public static int getDurationFromVoiceFileName(String fileName)
	{
		if (fileName == null)
			return 0;
		// Path prefixes and the extension are dropped first. For example, "/x/u1_99_5.amr" becomes
		// "u1_99_5", and the digits after the last underscore give 5.
		String name = new File(fileName).getName();
		int dot = name.lastIndexOf('.');
		if (dot > 0)
			name = name.substring(0, dot);
		int us = name.lastIndexOf('_');
		// A name with no underscore, or one ending in an underscore, returns 0. A non-numeric tail
		// also returns 0, through the catch below.
		if (us < 0 || us == name.length() - 1)
			return 0;
		try
		{
			return Integer.parseInt(name.substring(us + 1));
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	/** 语音文件的下载地址 */
	public static String getVoiceDownloadURL(Context context, String fileName, boolean needDump)
	{
		// The file name is URL-encoded. need_dump=1 is added only when needDump is true.
		return SendImageHelper.BINARY_DOWNLOAD_URL + "?action=voice_d&file_name=" + Uri.encode(fileName)
				+ (needDump ? "&need_dump=1" : "");
	}

	/**
	 * 在后台上传一个已保存在本地的语音文件，结果在主线程经 ssr 回调。
	 *
	 * @param fileName 语音文件名（位于 {@link #getSendVoiceSavedDirHasSlash(Context)}）
	 * @param resend 调用方均传 false（保留参数）
	 */
	public static void processVoiceUpload(Context context, String fileName, Message.SendStatusSecondaryResult ssr, boolean resend)
	{
		SendImageHelper.uploadAsync(context, "voice_u", new String[]{getSendVoiceSavedDirHasSlash(context) + fileName}
				, new String[]{fileName}, ssr);
	}
}
