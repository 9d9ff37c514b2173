/*
 * A frame layout that switches between its own children and a single centred status label. Each
 * show call records the status, creates the label on first use, hides or shows every other child
 * together, then sets the label text. The label is shown for loading, empty and error states and
 * hidden for content.
 */
package com.weldatia.yuecoolchat.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 多状态容器：在内容、加载中、空数据、出错几种状态间切换（内容为布局里的子控件）。
 */
public class MultipleStatusView extends FrameLayout {

    public final static int STATUS_CONTENT = 0;
    public final static int STATUS_LOADING = 1;
    public final static int STATUS_EMPTY = 2;
    public final static int STATUS_ERROR = 3;

    private TextView statusText;
    /**
     * Starts as content. It changes only through show(), so it reflects the last call, not the
     * visibility of the children.
     */
    private int viewStatus = STATUS_CONTENT;

    public MultipleStatusView(Context context) {
        super(context);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultipleStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getViewStatus() {
        return viewStatus;
    }

    public void showContent() {
        show(STATUS_CONTENT, null);
    }

    public void showLoading() {
        show(STATUS_LOADING, "加载中…");
    }

    public void showEmpty() {
        show(STATUS_EMPTY, "暂无数据");
    }

    public void showError() {
        show(STATUS_ERROR, "加载失败");
    }

    private void show(int status, String text) {
        viewStatus = status;
        // The label is created lazily on the first state change and added as a full-size child.
        // Children added in XML are therefore already present, and the loop below must skip the
        // label.
        if (statusText == null) {
            statusText = new TextView(getContext());
            statusText.setGravity(Gravity.CENTER);
            addView(statusText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Every child other than the label is shown only in the content state and set to GONE
        // otherwise, so none of them keeps its own visibility after a state switch.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != statusText)
                child.setVisibility(status == STATUS_CONTENT ? VISIBLE : GONE);
        }
        statusText.setText(text);
        statusText.setVisibility(status == STATUS_CONTENT ? GONE : VISIBLE);
    }
}
