/*
 * Thin wrappers over the "share_data" SharedPreferences file, opened through the given Context on
 * every call. Writes use apply, so new values are visible in memory at once and reach disk later.
 * Other code shares keys in this file, such as "screen_shots" written by ScreenShotListenManager
 * and "pws" written through putPws. A key must always keep the same type, because reading a value
 * as another type throws ClassCastException.
 */
package com.weldatia.yuecoolchat.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的一般设置和缓存数据（如本地用户信息、漫游设置、聊天背景等）的本地保存。
 */
public class SharedPreferencesUtils {

	private final static String FILE_NAME = "share_data";

	/** 是否已设置支付密码 */
	private final static String KEY_PWS = "pws";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static void putString(Context context, String key, String value) {
		sp(context).edit().putString(key, value).apply();
	}

	public static String getString(Context context, String key, String defValue) {
		return sp(context).getString(key, defValue);
	}

	public static void putInt(Context context, String key, int value) {
		sp(context).edit().putInt(key, value).apply();
	}

	public static int getInt(Context context, String key, int defValue) {
		return sp(context).getInt(key, defValue);
	}

	public static void putLong(Context context, String key, long value) {
		sp(context).edit().putLong(key, value).apply();
	}

	public static long getLong(Context context, String key, long defValue) {
		return sp(context).getLong(key, defValue);
	}

	/** 记下是否已设置支付密码 */
	public static void putPws(Context context, boolean has) {
		// Stored as a boolean under "pws", so that key must not also be written with putString or
		// putInt.
		sp(context).edit().putBoolean(KEY_PWS, has).apply();
	}

	/** 是否已知设置了支付密码 */
	public static boolean getPws(Context context) {
		// Returns false until putPws has stored a value.
		return sp(context).getBoolean(KEY_PWS, false);
	}
}
