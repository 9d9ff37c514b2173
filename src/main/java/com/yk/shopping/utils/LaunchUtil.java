/*
 * Builds explicit Intents for a given Activity class and starts them from the given context.
 */
package com.yk.shopping.utils;

import android.content.Context;
import android.content.Intent;

/**
 * 打开界面的简写：附带的 id（字符串或整数）和 type 以 "id"、"type" 为键传入。
 */
public class LaunchUtil {

    public static void launch(Context context, Class<?> clz) {
        context.startActivity(new Intent(context, clz));
    }

    public static void launchIdActivity(Context context, Class<?> clz, String id) {
        Intent intent = new Intent(context, clz);
        // Here id is a String extra, while launchTypeAndIdActivity stores id as an int. The target
        // screen must read it with getStringExtra or getIntExtra to match, or it gets null or the
        // default.
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    public static void launchTypeAndIdActivity(Context context, Class<?> clz, int type, int id) {
        Intent intent = new Intent(context, clz);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }
}
