/*
 * Lets a ViewPager wrap its content height by measuring its pages itself.
 */
package com.yk.shopping.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 高度随内容变化的 ViewPager：高度为 wrap_content 时取最高一页的高度。
 */
public class AutofitHeightViewPager extends ViewPager {

    public AutofitHeightViewPager(Context context) {
        super(context);
    }

    public AutofitHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An EXACTLY spec is used as given. Otherwise each attached child is measured with an
        // UNSPECIFIED height to get its natural size.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            // The tallest height is passed on as EXACTLY, so children of 120 and 300 px give 300.
            // Only pages attached as children at this moment count, so the height can change as
            // pages are added or removed while swiping.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
