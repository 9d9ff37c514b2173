/*
 * Draws a vertical column of letters, splitting the view's padded height into equal rows, and
 * turns touches into row indexes reported to a listener. A down event reports start and the first
 * letter, moves report only when the row changes, and up or cancel report the end. touchedIndex is
 * shared between touch handling and drawing, so the touched letter is painted in the highlight
 * color.
 */
package com.weldatia.yuecoolchat.logic.chat_friend.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表右侧的字母索引条：竖排显示各分组的首字母，手指按下 / 滑动到某个字母时回调
 * {@link OnTouchingLetterChangeListener}（列表据此滚到该分组）。
 */
public class IndexBar extends View
{
	/** 索引条的触摸回调 */
	public interface OnTouchingLetterChangeListener
	{
		/** 手指移到了另一个字母上 */
		void onTouchingLetterChanged(String s);

		/** 手指按下 */
		void onTouchingStart(String s);

		/** 手指抬起 */
		void onTouchingEnd(String s);
	}

	private final List<String> navigators = new ArrayList<String>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnTouchingLetterChangeListener listener;
	/**
	 * Row currently under the finger, or -1 when no touch is in progress and no letter is
	 * highlighted.
	 */
	private int touchedIndex = -1;

	public IndexBar(Context context)
	{
		this(context, null);
	}

	public IndexBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		paint.setColor(Color.parseColor("#555555"));
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
	}

	/** 设置要显示的字母 */
	public void setNavigators(List<String> letters)
	{
		navigators.clear();
		if (letters != null)
			navigators.addAll(letters);
		invalidate();
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangeListener l)
	{
		this.listener = l;
	}

	private float itemHeight()
	{
		// Height of one row, e.g. height 280 with 10 px padding top and bottom and 26 letters
		// gives 10 px; 0 when there are no letters, which avoids dividing by zero.
		return navigators.isEmpty() ? 0 : (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / navigators.size();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		float h = itemHeight();
		float x = getWidth() / 2f;
		for (int i = 0; i < navigators.size(); i++)
		{
			paint.setColor(i == touchedIndex ? Color.parseColor("#1E88E5") : Color.parseColor("#555555"));
			// Subtracting half of descent plus ascent moves the baseline so the glyph is centered
			// vertically in its row rather than sitting above the row's center line.
			float y = getPaddingTop() + h * i + h / 2f - (paint.descent() + paint.ascent()) / 2f;
			canvas.drawText(navigators.get(i), x, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (navigators.isEmpty())
			return super.onTouchEvent(event);
		float h = itemHeight();
		int index = h <= 0 ? 0 : (int) ((event.getY() - getPaddingTop()) / h);
		// Clamping keeps drags above or below the bar on the first or last letter; with 10 px rows
		// and no top padding a touch at y = 35 maps to index 3.
		index = Math.max(0, Math.min(navigators.size() - 1, index));
		String letter = navigators.get(index);
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				touchedIndex = index;
				if (listener != null)
				{
					listener.onTouchingStart(letter);
					listener.onTouchingLetterChanged(letter);
				}
				invalidate();
				// Returning true on the down event is what makes the view receive the following
				// move and up events.
				return true;
			case MotionEvent.ACTION_MOVE:
				// Fires only on a row change, so small moves within one letter produce no repeated
				// callbacks.
				if (index != touchedIndex)
				{
					touchedIndex = index;
					if (listener != null)
						listener.onTouchingLetterChanged(letter);
					invalidate();
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				touchedIndex = -1;
				if (listener != null)
					listener.onTouchingEnd(letter);
				invalidate();
				return true;
		}
		return super.onTouchEvent(event);
	}
}
