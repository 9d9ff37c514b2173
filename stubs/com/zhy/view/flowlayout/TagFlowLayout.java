// Stands in for com.zhy:flowlayout-lib (TagFlowLayout), which is not served: a FlowLayout whose
// tags come from a TagAdapter. Tapping a tag selects it; one tag is selected at a time (the spec
// pickers that use it choose one value per group), the previous one is unselected. The adapter
// hears both through onSelected / unSelected, and the tag view's selected state follows.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TagFlowLayout extends FlowLayout {

    private TagAdapter mTagAdapter;
    private int mSelectedPos = -1;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        mSelectedPos = -1;
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            final int position = i;
            tagView.setClickable(true);
            tagView.setOnClickListener(v -> onTagClicked(position));
            if (tagView.getLayoutParams() != null) {
                addView(tagView, generateLayoutParams(tagView.getLayoutParams()));
            } else {
                addView(tagView);
            }
        }
        for (Object pos : adapter.getPreCheckedList()) {
            int p = (Integer) pos;
            if (p >= 0 && p < adapter.getCount()) {
                select(p);
            }
        }
    }

    private void onTagClicked(int position) {
        if (mTagAdapter == null || position == mSelectedPos) {
            return;
        }
        select(position);
    }

    private void select(int position) {
        if (mSelectedPos >= 0 && mSelectedPos < getChildCount()) {
            View old = getChildAt(mSelectedPos);
            old.setSelected(false);
            mTagAdapter.unSelected(mSelectedPos, old);
        }
        mSelectedPos = position;
        View view = getChildAt(position);
        view.setSelected(true);
        mTagAdapter.onSelected(position, view);
    }
}
