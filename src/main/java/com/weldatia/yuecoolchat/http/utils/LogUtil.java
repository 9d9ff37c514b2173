/*
 * Writes error-level log lines under one fixed tag, and prints "null" for a null message.
 */
package com.weldatia.yuecoolchat.http.utils;

import android.util.Log;

/**
 * 调试日志（网络请求等）。
 */
public class LogUtil {

    private final static String TAG = "YueCoolChat";

    public static void e(String msg) {
        Log.e(TAG, msg == null ? "null" : msg);
    }
}
