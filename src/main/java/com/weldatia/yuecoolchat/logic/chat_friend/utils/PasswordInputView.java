/*
 * Hides the EditText's own text, cursor and background, and instead paints six boxes with one dot
 * per entered character. The length filter caps input at six digits, and onMeasure sizes the boxes
 * from the available width.
 */
package com.weldatia.yuecoolchat.logic.chat_friend.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 6 位数字密码输入框：画成 6 个格子，每输入一位显示一个圆点（不显示明文）。
 */
public class PasswordInputView extends AppCompatEditText {

	private final static int LENGTH = 6;

	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;

	public PasswordInputView(Context context) {
		this(context, null);
	}

	public PasswordInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
		setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
		setCursorVisible(false);
		setBackgroundColor(Color.TRANSPARENT);
		// Transparent text together with the hidden cursor leaves only the boxes and dots drawn in
		// onDraw visible.
		setTextColor(Color.TRANSPARENT);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(density);
		borderPaint.setColor(Color.parseColor("#CCCCCC"));
		dotPaint.setColor(Color.parseColor("#222222"));
	}

	/** 清空已输入的密码 */
	public void clean() {
		setText("");
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED)
			w = (int) (48 * density * LENGTH);
		// Cells stay square unless that would exceed 48 dp, e.g. width 300 px at density 2 gives a
		// cell of 50 against 96, so height 50; resolveSize then applies the parent's height
		// constraint.
		int h = Math.min(w / LENGTH, (int) (48 * density));
		setMeasuredDimension(w, resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		float cell = w / LENGTH;
		// Insetting the border by half the stroke width keeps the whole stroke inside the view
		// instead of clipping its outer half.
		canvas.drawRect(new RectF(density / 2, density / 2, w - density / 2, h - density / 2), borderPaint);
		// Five divider lines split the box into six cells.
		for (int i = 1; i < LENGTH; i++)
			canvas.drawLine(i * cell, 0, i * cell, h, borderPaint);
		int len = getText() == null ? 0 : getText().length();
		// Draws one dot of 5 dp radius centered in each filled cell, from the left.
		for (int i = 0; i < len && i < LENGTH; i++)
			canvas.drawCircle(i * cell + cell / 2, h / 2, 5 * density, dotPaint);
	}
}
