/*
 * Lazily creates one instance bound to the shop_sp preferences file, then reads and writes string
 * values in it.
 */
package com.yk.shopping.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 商城模块自己的 SharedPreferences（文件 shop_sp）。没有存过的键读出空串。
 */
public class SpUtil {
    private static final String NAME = "shop_sp";
    private static SpUtil instance;
    private final SharedPreferences sp;

    private SpUtil(Context context) {
        // Uses the application context, so the singleton never holds on to an Activity passed in
        // by the first caller.
        sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SpUtil getInstance(Context context) {
        if (instance == null) {
            instance = new SpUtil(context);
        }
        return instance;
    }

    public void setStringValue(String key, String value) {
        // apply writes to disk in the background but updates the in-memory value at once, so a
        // getStringValue right after sees the new value.
        sp.edit().putString(key, value).apply();
    }

    public String getStringValue(String key) {
        return sp.getString(key, "");
    }
}
