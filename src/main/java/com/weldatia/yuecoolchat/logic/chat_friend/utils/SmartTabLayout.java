/*
 * Builds one equal-width text tab per page of a ViewPager's adapter and keeps the selected page's
 * tab colored and marked selected. Tapping a tab moves the pager, and the pager's page-change
 * callback recolors the tabs, so both directions stay in step. setViewPager must be called after
 * the pager has its adapter.
 */
package com.weldatia.yuecoolchat.logic.chat_friend.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 与 ViewPager 联动的页签栏：每页一个页签（文字为页标题），当前页的页签高亮，点页签切换到该页。
 */
public class SmartTabLayout extends LinearLayout
{
	private ViewPager viewPager;

	public SmartTabLayout(Context context)
	{
		this(context, null);
	}

	public SmartTabLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setViewPager(ViewPager pager)
	{
		this.viewPager = pager;
		// Clears tabs from any earlier call before rebuilding.
		removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		if (adapter == null)
			return;
		for (int i = 0; i < adapter.getCount(); i++)
		{
			// A final copy of the index is needed for the click listener to capture.
			final int page = i;
			TextView tab = new TextView(getContext());
			CharSequence title = adapter.getPageTitle(i);
			tab.setText(title != null ? title : "");
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			int pad = (int) (10 * getResources().getDisplayMetrics().density);
			tab.setPadding(pad, pad, pad, pad);
			tab.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					viewPager.setCurrentItem(page);
				}
			});
			// Width 0 with weight 1 splits the bar evenly, e.g. three tabs each get a third.
			addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				refreshSelected(position);
			}
		});
		// Colors the tabs for the page already showing, since onPageSelected only fires on later
		// changes.
		refreshSelected(pager.getCurrentItem());
	}

	/** 第 position 个页签（没有时为 null） */
	public View getTabAt(int position)
	{
		return getChildAt(position);
	}

	private void refreshSelected(int position)
	{
		for (int i = 0; i < getChildCount(); i++)
		{
			// Assumes each child is a tab TextView added by setViewPager.
			TextView tab = (TextView) getChildAt(i);
			tab.setTextColor(i == position ? Color.parseColor("#E53935") : Color.parseColor("#666666"));
			tab.setSelected(i == position);
		}
	}
}
