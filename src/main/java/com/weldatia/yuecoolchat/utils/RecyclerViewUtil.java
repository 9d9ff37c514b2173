/*
 * Adds a scroll listener to a RecyclerView that hides the soft keyboard as soon as the user starts
 * dragging the list. The class holds no state.
 */
package com.weldatia.yuecoolchat.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表滚动时收起软键盘（如评论列表下方有输入框时）。
 */
public class RecyclerViewUtil {

	public void initScrollListener(final RecyclerView recyclerView) {
		if (recyclerView == null)
			return;
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView rv, int newState) {
				super.onScrollStateChanged(rv, newState);
				// Only a user drag triggers it; scrolls started by code move straight to SETTLING
				// and leave the keyboard open.
				if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
					InputMethodManager imm = (InputMethodManager) rv.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm != null)
						imm.hideSoftInputFromWindow(rv.getWindowToken(), 0);
				}
			}
		});
	}
}
