/*
 * Static UI helpers: Toasts, dialogs built with the app's AlertDialog, and layout changes to a
 * View's size and margins. The Toast methods all end in show with a chosen duration. The dialog
 * methods build and show a dialog in one call and return it so callers can keep a handle.
 */
package com.selsatec.android.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.selsatec.android.widget.alert.AlertDialog;
import com.zenverio.im.R;

/**
 * 常用 UI 小工具：Toast、提示/确认对话框、View 尺寸和边距设置。
 */
public class WidgetUtils
{
	/**
	 * Toast 的类别（成功、一般信息、警告、错误）。
	 */
	public enum ToastType
	{
		OK, INFO, WARN, ERROR
	}

	/**
	 * 显示短时 Toast（一般信息）。
	 */
	public static void showToast(Context context, CharSequence text)
	{
		// The one-argument form uses INFO and a short duration.
		showToast(context, text, ToastType.INFO);
	}

	/**
	 * 显示短时 Toast。
	 */
	public static void showToast(Context context, CharSequence text, ToastType type)
	{
		show(context, text, type, Toast.LENGTH_SHORT);
	}

	/**
	 * 显示长时 Toast。
	 */
	public static void showToastLong(Context context, CharSequence text, ToastType type)
	{
		show(context, text, type, Toast.LENGTH_LONG);
	}

	private static void show(Context context, CharSequence text, ToastType type, int duration)
	{
		// A null context shows nothing instead of failing.
		if (context == null)
			return;
		Toast.makeText(context, text, duration).show();
	}

	/**
	 * 显示一个只有“确定”按钮的提示对话框。
	 */
	public static AlertDialog showWithDialog(Context context, String title, String message)
	{
		// With a null listener, the OK button only closes the dialog, because AlertDialog
		// dismisses after any listener call.
		return new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(R.string.framework_ok, null)
				.show();
	}

	/**
	 * 显示确认对话框：用户点“确定”执行 okAction，点“取消”执行 cancelAction（均可为 null）。
	 *
	 * @param parent 所在界面
	 * @param message 要确认的内容
	 * @param title 标题
	 */
	public static AlertDialog areYouSure(Activity parent, String message, String title
			, final Action okAction, final Action cancelAction)
	{
		// Each button's Action is called with null as its argument, and then the dialog closes. A
		// null Action still lets the button close the dialog.
		return new AlertDialog.Builder(parent)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(R.string.framework_ok, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						if (okAction != null)
							okAction.actionPerformed(null);
					}
				})
				.setNegativeButton(R.string.framework_cancel, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						if (cancelAction != null)
							cancelAction.actionPerformed(null);
					}
				})
				.show();
	}

	/**
	 * 设置 View 的高度（像素）。
	 */
	public static void setHeight(View v, int height)
	{
		// A view not yet placed in a parent may have no layout params; generic ones with
		// WRAP_CONTENT width are made so the height can still be stored.
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		if (lp == null)
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
		lp.height = height;
		// The params are set back so the view takes up the new size.
		v.setLayoutParams(lp);
	}

	/**
	 * 设置 View 的宽度（像素）。
	 */
	public static void setWidth(View v, int width)
	{
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		if (lp == null)
			lp = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.width = width;
		// Setting the params again makes the new width take effect, just as in setHeight.
		v.setLayoutParams(lp);
	}

	/**
	 * 设置 View 的外边距（像素）；View 的布局参数不支持边距时不做任何事。
	 */
	public static void setMargins(View v, int left, int top, int right, int bottom)
	{
		// A view with null params fails this check as well and is left unchanged.
		if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)
		{
			ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
			p.setMargins(left, top, right, bottom);
			v.setLayoutParams(p);
		}
	}
}
