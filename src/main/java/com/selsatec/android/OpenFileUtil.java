/*
 * Turns a File into a Uri for this app by trying the FileProvider first and falling back to a file
 * Uri whenever that call throws, so the exception stays inside getUri.
 */
package com.selsatec.android;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 文件与 Uri 的转换。
 */
public class OpenFileUtil
{
	private static final String TAG = OpenFileUtil.class.getSimpleName();

	/**
	 * 得到文件的 Uri：优先用本应用的 FileProvider（授权名为“包名.provider”）生成 content:// Uri，
	 * 文件不在其共享范围内时用 file:// Uri。
	 */
	public static Uri getUri(Activity activity, File file)
	{
		try
		{
			// The authority is the package name plus ".provider"; it must match the app's declared
			// provider.
			return FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
		}
		catch (Exception e)
		{
			Log.w(TAG, "FileProvider 不能共享此文件，改用 file:// Uri：" + file, e);
			return Uri.fromFile(file);
		}
	}
}
