/*
 * Shows or hides the soft keyboard for an EditText; both methods do nothing for a null view or a
 * missing input method service.
 */
package com.weldatia.yuecoolchat.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘的显示与隐藏。
 */
public class SystemUtils {

	public static void showKeyBoard(EditText editText) {
		if (editText == null)
			return;
		// The field is made focusable and given focus first, because showSoftInput acts only for
		// the view that currently has focus. SHOW_IMPLICIT is a request the system may decline.
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null)
			imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void hideSoftInput(EditText editText) {
		if (editText == null)
			return;
		InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hiding uses the view's window token, so it affects the whole window rather than only
		// this field.
		if (imm != null)
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
}
