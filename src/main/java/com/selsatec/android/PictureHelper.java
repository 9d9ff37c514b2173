/*
 * Launches three external picture screens for a result: the camera writing to a given Uri, the
 * Matisse gallery picker limited to one image, and the system crop screen writing a JPEG to a file
 * path. Each method only launches; the outcome arrives in the calling activity's onActivityResult
 * under the request code passed in. The methods share no state.
 */
package com.selsatec.android;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.provider.MediaStore;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.io.File;

/**
 * 拍照、选图、裁剪（均以 startActivityForResult 方式启动，结果回到调用者的 onActivityResult）。
 */
public class PictureHelper
{
	/**
	 * 拍照，照片保存到 outputUri。
	 */
	public static void takePhoto(Activity activity, int requestCode, Uri outputUri)
	{
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 从相册选一张图片（结果用 Matisse.obtainResultList 读取）。
	 */
	public static void choosePhoto2(Activity activity, int requestCode)
	{
		// Single selection without counters, portrait only, images only, with thumbnails loaded
		// through Glide.
		Matisse.from(activity)
				.choose(MimeType.ofImage())
				.countable(false)
				.maxSelectable(1)
				.restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
				.imageEngine(new GlideEngine())
				.showSingleMediaType(true)
				.forResult(requestCode);
	}

	/**
	 * 裁剪图片（系统裁剪界面），裁剪结果保存到 outputFilePath。
	 */
	public static void cropImageUri(Activity activity, Uri src, String outputFilePath, int outputX, int outputY, int requestCode)
	{
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(src, "image/*");
		intent.putExtra("crop", "true");
		// aspectX and aspectY of 1 force a square crop; outputX/outputY give the output size in
		// pixels. return-data false asks for the result in the output file rather than in the
		// result Intent.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(outputFilePath)));
		intent.putExtra("outputFormat", "JPEG");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		activity.startActivityForResult(intent, requestCode);
	}
}
