/*
 * Draws section headers on a RecyclerView from a shared position-to-title map. getItemOffsets
 * leaves a bar-high gap above each header position, onDraw paints the bar into that gap, and
 * onDrawOver pins the current section's bar at the top. Changed offsets apply only after the next
 * layout pass.
 */
package com.weldatia.yuecoolchat.logic.chat_friend.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 分组列表的分组标题（如联系人的首字母）：在每组第一项上方画出标题栏，并把当前组的标题悬浮在列表顶部。
 * 分组由构造时给出的 {位置 → 标题} 表决定（表的内容可在之后更新）。
 */
public class FloatingBarItemDecoration extends RecyclerView.ItemDecoration
{
	private final LinkedHashMap<Integer, String> headers;
	private final int barHeight;
	private final int textPaddingLeft;
	private final Paint bgPaint = new Paint();
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public FloatingBarItemDecoration(Context context, LinkedHashMap<Integer, String> headers)
	{
		this.headers = headers;
		float density = context.getResources().getDisplayMetrics().density;
		// At density 3 the bar is 78px high and the text starts 48px in.
		this.barHeight = (int) (26 * density);
		this.textPaddingLeft = (int) (16 * density);
		bgPaint.setColor(Color.parseColor("#F0F0F0"));
		textPaint.setColor(Color.parseColor("#666666"));
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, context.getResources().getDisplayMetrics()));
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
	{
		int pos = parent.getChildAdapterPosition(view);
		// A removed child reports position -1, which matches no key and gets no gap.
		outRect.set(0, headers.containsKey(pos) ? barHeight : 0, 0, 0);
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state)
	{
		int left = parent.getPaddingLeft();
		int right = parent.getWidth() - parent.getPaddingRight();
		for (int i = 0; i < parent.getChildCount(); i++)
		{
			View child = parent.getChildAt(i);
			int pos = parent.getChildAdapterPosition(child);
			String title = headers.get(pos);
			if (title != null)
				drawBar(c, left, right, child.getTop() - barHeight, title);
		}
	}

	@Override
	public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state)
	{
		if (parent.getChildCount() == 0)
			return;
		View first = parent.getChildAt(0);
		int pos = parent.getChildAdapterPosition(first);
		String title = titleFor(pos);
		if (title == null)
			return;
		int top = parent.getPaddingTop();
		// 下一组的标题推上来时，悬浮标题随之上移
		String next = headers.get(pos + 1);
		// For example, with barHeight 78 and a first-child bottom of 50 where a new group starts
		// next, top becomes -28, sliding the pinned bar up.
		if (next != null && first.getBottom() < barHeight)
			top = first.getBottom() - barHeight;
		drawBar(c, parent.getPaddingLeft(), parent.getWidth() - parent.getPaddingRight(), top, title);
	}

	/**
	 * Keeps the last entry, in iteration order, whose key is at most pos; that is the nearest
	 * header above only when keys were added in ascending order. For example, with {0:A, 3:B},
	 * position 2 gives A and position 4 gives B.
	 */
	private String titleFor(int pos)
	{
		String title = null;
		for (Map.Entry<Integer, String> e : headers.entrySet())
		{
			if (e.getKey() <= pos)
				title = e.getValue();
		}
		return title;
	}

	private void drawBar(Canvas c, int left, int right, int top, String title)
	{
		c.drawRect(left, top, right, top + barHeight, bgPaint);
		// ascent is negative, so subtracting the mean of descent and ascent centres the text on
		// the bar's middle line.
		float y = top + barHeight / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
		c.drawText(title, left + textPaddingLeft, y, textPaint);
	}
}
