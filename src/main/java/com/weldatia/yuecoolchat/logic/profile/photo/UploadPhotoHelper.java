/*
 * Holds the album upload address and builds the download address and the local cache folder for
 * album photos.
 */
package com.weldatia.yuecoolchat.logic.profile.photo;

import android.content.Context;

import java.io.File;

/**
 * 个人相册照片的地址与本地缓存目录。
 */
public class UploadPhotoHelper {

	/** 相册照片的上传地址 */
	public static final String PHOTO_UPLOAD_URL = "http://chat-server.example:8093/app/UserPhotoUploader";

	/**
	 * 相册照片（或以 th_ 开头的缩略图）的下载地址。
	 */
	public static String getPhotoDownloadURL(Context context, String fileName) {
		// The context is not used; the file name is appended to the query exactly as given.
		return "http://im.example:8093/chat/BinaryDownloader?action=photo_d&file_name=" + fileName;
	}

	/**
	 * 相册照片在本地的缓存目录（带最后的斜杠）。
	 */
	public static String getSendPhotoSavedDirHasSlash(Context context) {
		// The external cache is preferred; when it is null, the app-internal cache is used
		// instead.
		File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
		File dir = new File(base, "photo");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// Because of the trailing slash, callers can append a file name directly.
		return dir.getAbsolutePath() + "/";
	}
}
