/*
 * Keeps a money field to at most two decimals and mirrors the normalized amount to a label and to
 * the send button's opacity.
 */
package com.weldatia.yuecoolchat.logic.chat_friend.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 金额输入框的监听：金额最多两位小数（多出的位数被删去，以“.”开头时补 0），把金额同步显示到
 * 金额文字上；有金额时“发送”按钮变为可用样式（不透明），没有时为半透明。
 */
public class InputChangeListener implements TextWatcher
{
	private final EditText editText;
	private final TextView amountView;
	private final Button sendButton;

	public InputChangeListener(EditText editText, TextView amountView, Button sendButton)
	{
		this.editText = editText;
		this.amountView = amountView;
		this.sendButton = sendButton;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		String text = s.toString();
		if (text.startsWith("."))
		{
			// Editing the Editable here makes afterTextChanged run again on the new text, so
			// returning leaves the label update to that second pass; ".5" becomes "0.5".
			s.insert(0, "0");
			return;
		}
		int dot = text.indexOf('.');
		// Cuts everything after two decimals, e.g. "1.234" with the dot at 1 keeps "1.23".
		if (dot >= 0 && text.length() - dot - 1 > 2)
		{
			s.delete(dot + 3, s.length());
			return;
		}
		String amount = Money.fromYuan(text);
		// Any non-blank input counts, even when it is not a number and fromYuan returns it
		// unchanged.
		boolean has = text.trim().length() > 0;
		if (amountView != null)
			amountView.setText(has ? amount : "0.00");
		if (sendButton != null)
			sendButton.setAlpha(has ? 1.0f : 0.6f);
	}
}
