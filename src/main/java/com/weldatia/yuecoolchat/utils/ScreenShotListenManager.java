/*
 * Detects screenshots by watching the internal and external MediaStore image URIs with
 * ContentObservers that run on the main looper. On each change, handleMediaContentChange reads the
 * newest row by DATE_ADDED. isScreenShot then accepts it only if its path contains a keyword and
 * it was added after listening began and within the last 10 seconds. A path already in
 * callbackPaths is ignored. An accepted path is saved under the "screen_shots" preference and
 * passed to the listener. startListen and stopListen are meant to be called in pairs, and
 * stopListen resets all per-session state.
 */
package com.weldatia.yuecoolchat.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 截屏监听：监听媒体库中新增的图片，文件路径像截屏图片且是刚刚生成的，就回调给聊天界面。
 */
public class ScreenShotListenManager {

	private final static String TAG = ScreenShotListenManager.class.getSimpleName();

	/** 截屏图片路径中常见的关键字 */
	private final static String[] KEYWORDS = {
			"screenshot", "screen_shot", "screen-shot", "screen shot",
			"screencapture", "screen_capture", "screen-capture", "screen capture",
			"screencap", "screen_cap", "screen-cap", "screen cap", "截屏"
	};

	/**
	 * The order matters: handleMediaContentChange reads DATA at index 0 and DATE_ADDED at index 1.
	 */
	private final static String[] PROJECTION = {
			MediaStore.Images.ImageColumns.DATA,
			MediaStore.Images.ImageColumns.DATE_ADDED,
	};

	/** 只认开始监听后（媒体库按秒记时间）10 秒内生成的图片 */
	private final static long MAX_AGE_MS = 10 * 1000;

	private final Context context;
	private OnScreenShotListener listener;
	private ContentObserver internalObserver;
	private ContentObserver externalObserver;
	private long startListenTime;
	/**
	 * Paths already reported since startListen; the same newest row can be seen on several change
	 * notifications, and this list keeps it to one callback.
	 */
	private final List<String> callbackPaths = new ArrayList<String>();

	public interface OnScreenShotListener {
		void onShot(String imagePath);
	}

	private ScreenShotListenManager(Context context) {
		this.context = context;
	}

	public static ScreenShotListenManager newInstance(Context context) {
		return new ScreenShotListenManager(context);
	}

	public void setListener(OnScreenShotListener listener) {
		this.listener = listener;
	}

	public void startListen() {
		startListenTime = System.currentTimeMillis();
		// The main-looper handler makes onChange, the query and the listener callback all run on
		// the main thread.
		Handler handler = new Handler(Looper.getMainLooper());
		internalObserver = new MediaObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, handler);
		externalObserver = new MediaObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, handler);
		try {
			// notifyForDescendants is true, so changes to single item URIs also notify. A
			// registration failure is only logged, and no callbacks follow.
			context.getContentResolver().registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, true, internalObserver);
			context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, externalObserver);
		} catch (Exception e) {
			Log.w(TAG, e);
		}
	}

	public void stopListen() {
		try {
			if (internalObserver != null)
				context.getContentResolver().unregisterContentObserver(internalObserver);
			if (externalObserver != null)
				context.getContentResolver().unregisterContentObserver(externalObserver);
		} catch (Exception e) {
			Log.w(TAG, e);
		}
		internalObserver = null;
		externalObserver = null;
		startListenTime = 0;
		callbackPaths.clear();
	}

	private void handleMediaContentChange(Uri contentUri) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(contentUri, PROJECTION, null, null,
					MediaStore.Images.ImageColumns.DATE_ADDED + " desc");
			// Only the first row of the descending sort, the newest image, is checked.
			if (cursor == null || !cursor.moveToFirst())
				return;
			String path = cursor.getString(0);
			// DATE_ADDED is in seconds, so it is converted to milliseconds.
			long dateAdded = cursor.getLong(1) * 1000;
			if (isScreenShot(path, dateAdded)) {
				if (callbackPaths.contains(path))
					return;
				callbackPaths.add(path);
				// 聊天界面点“+”时按此预览最近的截图（“screen_shots”）
				SharedPreferencesUtils.putString(context, "screen_shots", path);
				if (listener != null)
					listener.onShot(path);
			}
		} catch (Exception e) {
			Log.w(TAG, e);
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
	}

	private boolean isScreenShot(String path, long dateAdded) {
		if (path == null)
			return false;
		// startListenTime is cut to whole seconds to match the second-based dateAdded. A start at
		// 1000500 ms becomes 1000000, so an image added in that same second still passes; the
		// image must also be no older than MAX_AGE_MS when checked.
		if (dateAdded < startListenTime / 1000 * 1000 || System.currentTimeMillis() - dateAdded > MAX_AGE_MS)
			return false;
		String p = path.toLowerCase(Locale.ENGLISH);
		for (String k : KEYWORDS) {
			if (p.contains(k))
				return true;
		}
		return false;
	}

	private class MediaObserver extends ContentObserver {
		private final Uri contentUri;

		MediaObserver(Uri contentUri, Handler handler) {
			super(handler);
			this.contentUri = contentUri;
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// Passes this observer's own URI, so one handler serves both the internal and the
			// external store.
			handleMediaContentChange(contentUri);
		}
	}
}
