/*
 * Records a short video by handing off to the system camera app, then turning its result into a
 * result for this activity's caller. onCreate chooses the directory (the "__saveDir__" extra or
 * the cache directory), names a timestamped mp4, and starts the capture with a FileProvider or
 * file Uri. onSaveInstanceState keeps that path, so a recreated activity does not relaunch the
 * camera. onActivityResult accepts the file if it exists and is non-empty, otherwise falls back to
 * the Uri the camera returned, and then reports path, duration and whether the limit was reached.
 */
package com.selsatec.android.shortvideo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import com.selsatec.android.OpenFileUtil;
import com.selsatec.android.UriToFileHelper;
import com.selsatec.android.widget.BaseActivity;

import java.io.File;

/**
 * 录制短视频：交给系统相机录制（最长 {@link #MAX_RECORD_SECONDS} 秒），保存到 Intent 中
 * "__saveDir__" 指定的目录。录制成功时以 RESULT_OK 返回，结果 Intent 中带有
 * "path"（视频文件路径）、"duration"（时长，毫秒）和 "reachedMaxRecordTime"（是否录满了最长时长）。
 */
public class ShortVideoRecordActivity extends BaseActivity
{
	private static final String TAG = ShortVideoRecordActivity.class.getSimpleName();
	private static final int REQUEST_CAPTURE = 1;
	/** 最长录制时长（秒） */
	public static final int MAX_RECORD_SECONDS = 10;

	private File outputFile = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null)
		{
			String p = savedInstanceState.getString("path");
			outputFile = p == null ? null : new File(p);
			// Returning early keeps a recreated activity from launching the camera a second time;
			// the restored path is all onActivityResult needs.
			return;
		}

		String saveDir = getIntent().getStringExtra("__saveDir__");
		File dir = new File(saveDir != null ? saveDir : getCacheDir().getAbsolutePath());
		if (!dir.exists())
			dir.mkdirs();
		outputFile = new File(dir, "sv_" + System.currentTimeMillis() + ".mp4");

		Intent capture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		capture.putExtra(MediaStore.EXTRA_OUTPUT, OpenFileUtil.getUri(this, outputFile));
		capture.putExtra(MediaStore.EXTRA_DURATION_LIMIT, MAX_RECORD_SECONDS);
		// Quality 1 asks the camera for its high-quality setting (0 is low).
		capture.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try
		{
			startActivityForResult(capture, REQUEST_CAPTURE);
		}
		catch (Exception e)
		{
			Log.w(TAG, "无法启动相机录制", e);
			// With no app able to record video, startActivityForResult throws, and the activity
			// ends at once with RESULT_CANCELED.
			setResult(Activity.RESULT_CANCELED);
			finish();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		if (outputFile != null)
			outState.putString("path", outputFile.getAbsolutePath());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_CAPTURE)
			return;

		File f = outputFile;
		// 有的相机忽略 EXTRA_OUTPUT，把视频存到自己的位置并返回其 Uri
		if ((f == null || !f.exists() || f.length() == 0) && data != null && data.getData() != null)
		{
			Uri u = data.getData();
			f = UriToFileHelper.uri2File(this, u);
		}
		// Both conditions are needed: RESULT_OK alone does not prove a non-empty file was written,
		// and a file alone does not prove the user confirmed the recording.
		if (resultCode == Activity.RESULT_OK && f != null && f.exists() && f.length() > 0)
		{
			long duration = UriToFileHelper.getLocalVideoDuration(f.getAbsolutePath());
			Intent result = new Intent();
			result.putExtra("path", f.getAbsolutePath());
			result.putExtra("duration", duration);
			// Duration is in milliseconds, so the limit is 10 × 1000 = 10000. A 10000 ms clip sets
			// reachedMaxRecordTime to true and a 9990 ms clip does not. A failed duration read
			// gives 0 and so false.
			result.putExtra("reachedMaxRecordTime", duration >= MAX_RECORD_SECONDS * 1000L);
			setResult(Activity.RESULT_OK, result);
		}
		else
		{
			setResult(Activity.RESULT_CANCELED);
		}
		finish();
	}
}
