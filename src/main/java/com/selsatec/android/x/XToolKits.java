/*
 * Changes the status bar on an Activity's window by editing the decor view's system UI flags. Each
 * method reads the current flags and adds or removes only its own, leaving the others as they
 * were. If the window is missing, either call does nothing.
 */
package com.selsatec.android.x;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏相关的小工具。
 */
public class XToolKits
{
	/**
	 * 状态栏文字和图标以深色显示（用于浅色背景的界面）。
	 */
	public static void setStatusBarTextColorDark(Activity activity)
	{
		Window window = activity.getWindow();
		if (window == null)
			return;
		View decor = window.getDecorView();
		decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
	}

	/**
	 * 设置状态栏是否透明（透明时界面内容延伸到状态栏下方）。
	 */
	public static void setStatusBarTranslucent(Activity activity, boolean translucent)
	{
		Window window = activity.getWindow();
		if (window == null)
			return;
		View decor = window.getDecorView();
		int vis = decor.getSystemUiVisibility();
		if (translucent)
		{
			// setStatusBarColor takes effect only when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set
			// and FLAG_TRANSLUCENT_STATUS is cleared.
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
			vis |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
		}
		else
		{
			// Turning it off removes only the two layout flags; the transparent colour and the
			// window flags set earlier stay in place.
			vis &= ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		}
		decor.setSystemUiVisibility(vis);
	}
}
