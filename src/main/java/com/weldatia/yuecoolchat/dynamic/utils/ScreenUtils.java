/*
 * Converts dp to pixels and reads the screen width from the display metrics. dp2px rounds by
 * adding 0.5 before truncating, so 10 dp at density 2.75 gives 27.5 + 0.5, which is 28.
 */
package com.weldatia.yuecoolchat.dynamic.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸换算。
 */
public class ScreenUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }
}
