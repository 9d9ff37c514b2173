/*
 * Waiting dialog built from the widget_progress_dialog layout, with a title view and a message
 * view that are each hidden when given empty text. The constructor removes the window title bar,
 * so setTitle is overridden to show the title inside the layout instead. The constructor also
 * makes the dialog non-cancelable, so the back key does not dismiss it.
 */
package com.selsatec.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zenverio.im.R;

/**
 * 进度提示对话框：转圈动画 + 可选标题 + 提示文字。
 */
public class AProgressDialog extends Dialog
{
	private TextView titleView = null;
	private TextView messageView = null;

	public AProgressDialog(Context context, CharSequence message)
	{
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.widget_progress_dialog);
		titleView = findViewById(R.id.widget_progress_title);
		messageView = findViewById(R.id.widget_progress_message);
		setMessage(message);
		setCancelable(false);
	}

	/**
	 * 设置提示文字。
	 */
	public void setMessage(CharSequence message)
	{
		messageView.setText(message);
		messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
	}

	@Override
	public void setTitle(CharSequence title)
	{
		titleView.setText(title);
		titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
	}
}
