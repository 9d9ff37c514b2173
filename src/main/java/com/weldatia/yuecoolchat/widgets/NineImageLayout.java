/*
 * Shows up to nine images in a grid whose column count depends on the image count. setData copies
 * the list, rebuilds one ImageView per item and asks the listener to load each image. onMeasure
 * and onLayout then derive the same cell size and column count from the current data. The listener
 * must be set before setData, because images are only requested during setData.
 */
package com.weldatia.yuecoolchat.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格图片：1 张时按较大的方图显示，2~4 张每行 2 张，更多时每行 3 张（最多 9 张）。
 * 图片由 {@link ActionListener#displayImage} 加载，点击回调 {@link ActionListener#onItemClick}。
 */
public class NineImageLayout extends ViewGroup {

    private final static int MAX = 9;

    /**
     * A private copy capped at MAX items. Click callbacks receive this list rather than the
     * caller's, so it holds the same items in the same order as the child views.
     */
    private final List<Object> data = new ArrayList<Object>();
    private ActionListener actionListener;
    /**
     * Fixed 4 dp gap between cells, converted to pixels once at construction.
     */
    private final int spacing;

    public interface ActionListener {
        void onItemClick(List<?> dataList, int currentPosition);

        void displayImage(Object imageUri, ImageView imageView);
    }

    public NineImageLayout(Context context) {
        this(context, null);
    }

    public NineImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setData(List<?> list) {
        data.clear();
        // A null list leaves the grid empty. Only the first nine items of a longer list are kept.
        if (list != null) {
            for (int i = 0; i < list.size() && i < MAX; i++)
                data.add(list.get(i));
        }
        // Old image views are discarded and new ones are created on every call, so any per-view
        // state from a previous data set is lost.
        removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            final int position = i;
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Each view captures its own index, and the callback reads the listener at click time,
            // so a listener set after setData still receives clicks.
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null)
                        actionListener.onItemClick(data, position);
                }
            });
            addView(iv);
            if (actionListener != null)
                actionListener.displayImage(data.get(i), iv);
        }
        requestLayout();
    }

    /**
     * 1 image gives 1 column, 2 or 4 images give 2 columns (a 2x2 block for four), and 3 or 5 to 9
     * images give 3 columns.
     */
    private int columns() {
        int n = data.size();
        if (n == 1)
            return 1;
        if (n == 2 || n == 4)
            return 2;
        return 3;
    }

    /**
     * A single image gets two thirds of the width. Every other count uses a third of the width
     * minus two gaps, even with 2 columns, so 2- and 4-image grids leave the right third empty.
     */
    private int cellSize(int width) {
        int n = data.size();
        if (n == 1)
            return width * 2 / 3;
        return (width - 2 * spacing) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int n = getChildCount();
        if (n == 0) {
            setMeasuredDimension(width, 0);
            return;
        }
        int cell = cellSize(width);
        int cols = columns();
        // Rounds up to whole rows. With 5 images, width 300 and spacing 12: cols 3, rows 2, cell
        // (300-24)/3 = 92, height 2*92 + 12 = 196.
        int rows = (n + cols - 1) / cols;
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < n; i++)
            getChildAt(i).measure(spec, spec);
        setMeasuredDimension(width, rows * cell + (rows - 1) * spacing);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int n = getChildCount();
        if (n == 0)
            return;
        // Uses the laid-out width, which must match the width passed to onMeasure for the cells to
        // match the measured height. Cells are placed from this view's own top-left corner.
        int cell = cellSize(r - l);
        int cols = columns();
        for (int i = 0; i < n; i++) {
            int row = i / cols, col = i % cols;
            int left = col * (cell + spacing);
            int top = row * (cell + spacing);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
