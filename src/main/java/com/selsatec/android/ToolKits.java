/*
 * Stand-alone helpers with no shared state: plain text to the clipboard, hiding the soft keyboard,
 * reading the app label, taking a video's first frame, and opening a URL in a browser. When the
 * clipboard or input-method service is unavailable, the call is skipped. A null label becomes an
 * empty string, and a failed frame read becomes null.
 */
package com.selsatec.android;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 框架级的通用工具方法（剪贴板、输入法、应用名、视频首帧、用系统浏览器打开网址）。
 */
public class ToolKits
{
	private static final String TAG = ToolKits.class.getSimpleName();

	/**
	 * 把文本复制到系统剪贴板。
	 */
	public static void copyTextToClipborad(Context context, String text)
	{
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		if (cm != null)
			cm.setPrimaryClip(ClipData.newPlainText("text", text));
	}

	/**
	 * 收起软键盘。
	 *
	 * @param v 当前持有输入焦点的 View（如输入框）
	 */
	public static void hideInputMethod(Activity activity, View v)
	{
		if (activity == null || v == null)
			return;
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null)
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * 本应用的名称（应用标签）。
	 */
	public static String getAppName(Context context)
	{
		ApplicationInfo ai = context.getApplicationInfo();
		CharSequence label = context.getPackageManager().getApplicationLabel(ai);
		return label == null ? "" : label.toString();
	}

	/**
	 * 取视频文件的第一帧图像（取不到时返回 null）。
	 */
	public static Bitmap getFirstFrameForVideo(String videoFilePath)
	{
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		try
		{
			mmr.setDataSource(videoFilePath);
			// Time 0 with OPTION_CLOSEST_SYNC returns the key frame nearest the start of the
			// video.
			return mmr.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
		}
		catch (Exception e)
		{
			Log.w(TAG, "读取视频首帧失败：" + videoFilePath, e);
			return null;
		}
		finally
		{
			// release is guarded on its own so that an error while freeing the retriever cannot
			// replace the frame or null already being returned.
			try
			{
				mmr.release();
			}
			catch (Exception e)
			{
				Log.w(TAG, e);
			}
		}
	}

	/**
	 * 用系统浏览器打开网址。
	 */
	public static void openWithSystemBrowsers(Context context, String url)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// A non-Activity context has no task to start into, so NEW_TASK is required or
		// startActivity throws.
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
