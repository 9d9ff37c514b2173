/*
 * Holds the naming and storage rules for short-video files and their first-frame thumbnails, used
 * for both sending and receiving. Files live under the app's external files directory, or internal
 * storage when that is unavailable. Each directory getter creates its folder before returning the
 * path with a trailing slash. Download URLs come from BigFileUploadManager, keyed by the MD5 for a
 * video and by "th_" plus the MD5 for its thumbnail.
 */
package com.weldatia.yuecoolchat.logic.chat_root.sendshortvideo;

import android.content.Context;

import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.network.http.bigfile.BigFileUploadManager;

import java.io.File;

/**
 * 短视频文件（收发共用）的本地保存目录、文件命名和下载地址。
 * <p>
 * 短视频文件名：{md5}_{时长（秒）}.mp4；首帧预览图文件名：th_{短视频文件名去掉扩展名}.jpg。
 * 视频和预览图都经大文件服务上传、下载：视频以文件的 MD5 为标识，预览图以 "th_" + MD5 为标识。
 */
public class ReceivedShortVideoHelper {

	private final static String VIDEO_EXT = ".mp4";
	private final static String THUMB_PREFIX = "th_";

	private static String baseDir() {
		Context ctx = MyApplication.getInstance2();
		File dir = ctx.getExternalFilesDir(null);
		// getExternalFilesDir returns null when external storage is unavailable, so internal
		// storage is used instead.
		if (dir == null)
			dir = ctx.getFilesDir();
		return dir.getAbsolutePath();
	}

	/** 短视频文件的保存目录（末尾带 /） */
	public static String getReceivedShortVideoSavedDirHasSlash() {
		String dir = baseDir() + "/shortvideo/";
		new File(dir).mkdirs();
		return dir;
	}

	/** 短视频首帧预览图的保存目录（末尾带 /） */
	public static String getReceivedShortVideoPreviewSavedDirHasSlash() {
		String dir = baseDir() + "/shortvideo_preview/";
		new File(dir).mkdirs();
		return dir;
	}

	/**
	 * 由时长和 MD5 构造短视频文件名。
	 *
	 * @param duration 时长（秒）
	 */
	public static String constructShortVideoFileName(long duration, String fileMd5) {
		return fileMd5 + "_" + duration + VIDEO_EXT;
	}

	/** 由短视频文件名构造其首帧预览图的文件名 */
	public static String constructShortVideoThumbName_localSaved(String shortVideoFileName) {
		// For example, "abc_12.mp4" gives "th_abc_12.jpg" and a null name gives "th_.jpg". A dot
		// at index 0 is not treated as an extension separator.
		String name = shortVideoFileName == null ? "" : shortVideoFileName;
		int dot = name.lastIndexOf('.');
		if (dot > 0)
			name = name.substring(0, dot);
		return THUMB_PREFIX + name + ".jpg";
	}

	/** 短视频的下载地址 */
	public static String getShortVideoDownloadURL(Context context, String fileName, String fileMd5) {
		return BigFileUploadManager.getDownloadURL(fileName, fileMd5);
	}

	/** 短视频首帧预览图的下载地址 */
	public static String getShortVideoThumbDownloadURL(Context context, String thumbFileName, String fileMd5) {
		return BigFileUploadManager.getDownloadURL(thumbFileName, THUMB_PREFIX + fileMd5);
	}
}
