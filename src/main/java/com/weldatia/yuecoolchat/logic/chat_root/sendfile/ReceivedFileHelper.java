/*
 * Builds, creates and returns the folder for received files: "received_file/" under the app's
 * external files folder, or under internal storage when external is unavailable.
 */
package com.weldatia.yuecoolchat.logic.chat_root.sendfile;

import android.content.Context;

import com.weldatia.yuecoolchat.MyApplication;

import java.io.File;

/**
 * 收到的文件（文件消息）在本地的保存目录。
 */
public class ReceivedFileHelper {

	/** 保存目录（末尾带 /） */
	public static String getReceivedFileSavedDirHasSlash() {
		Context ctx = MyApplication.getInstance2();
		File base = ctx.getExternalFilesDir(null);
		// getExternalFilesDir returns null when shared storage isn't available, so internal app
		// storage is used instead.
		if (base == null)
			base = ctx.getFilesDir();
		String dir = base.getAbsolutePath() + "/received_file/";
		// mkdirs is called on every call, and its result is not checked.
		new File(dir).mkdirs();
		return dir;
	}
}
