/*
 * A text view that adds no behaviour of its own: each constructor passes its arguments straight to
 * AppCompatTextView, so compound drawables and styling come entirely from the superclass and the
 * layout attributes.
 */
package com.weldatia.yuecoolchat.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 带图标（上下左右的 compound drawable）的文字控件，如筛选条上带下拉箭头的按钮。
 */
public class DrawableTextView extends AppCompatTextView {

    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
