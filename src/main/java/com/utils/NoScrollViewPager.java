/*
 * A ViewPager whose swipe paging is switched off through the public noScroll flag. While the flag
 * is set, both touch hooks return false, so the pager neither intercepts nor consumes gestures and
 * its children still receive them.
 */
package com.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * noScroll 为 true 时不能用手势左右滑动翻页，只能由代码 setCurrentItem 切换。
 */
public class NoScrollViewPager extends ViewPager {
    public boolean noScroll = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !noScroll && super.onTouchEvent(ev);
    }
}
