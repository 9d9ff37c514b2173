/*
 * RecyclerView that caps its measured size at an optional maximum height and width read from XML
 * attributes. Every constructor passes through inti, which fills the two limits, where -1 means no
 * limit. onMeasure lets RecyclerView measure normally and then shrinks only the dimension that
 * exceeds its cap.
 */
package com.weldatia.yuecoolchat.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.weldatia.yuecoolchat.R;

public class MaxLimitRecyclerView extends RecyclerView {

    private int mMaxHeight = -1;
    private int mMaxWidth = -1;

    public MaxLimitRecyclerView(Context context) {
        this(context, null);
    }

    public MaxLimitRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxLimitRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inti(attrs);
    }

    private void inti(AttributeSet attrs) {
        // Without attributes, as when created from code, both limits stay -1 and onMeasure changes
        // nothing.
        if (getContext() == null || attrs == null) return;
        TypedArray typedArray = null;
        try {
            typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MaxLimitRecyclerView);

            // index 0: max height
            if (typedArray.hasValue(0)) {
                // getDimensionPixelOffset converts to whole pixels by truncation.
                mMaxHeight = typedArray.getDimensionPixelOffset(0, -1);
            }


            // index 1: max width
            if (typedArray.hasValue(1)) {
                mMaxWidth = typedArray.getDimensionPixelOffset(1, -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Recycled in finally so the TypedArray is released even when reading fails.
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        if (mMaxHeight < 0 && mMaxWidth < 0){//检测是否设置了MaxLimitRecyclerView对应的属性
            return;
        }
        int measuredHeight = getMeasuredHeight();
        int measuredWidth = getMeasuredWidth();
        int finalWidth = measuredWidth;
        int finalHeight = measuredHeight;
        //判断限制的宽高是否超过最大
        if (mMaxHeight >= 0 && getMeasuredHeight() > mMaxHeight){
            finalHeight = mMaxHeight;
        }
        if (mMaxWidth >= 0 && getMeasuredWidth() > mMaxWidth){
            finalWidth = mMaxWidth;
        }
        setMeasuredDimension(finalWidth,finalHeight);
    }
}
