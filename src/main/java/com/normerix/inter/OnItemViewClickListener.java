/*
 * Callback for a section tap; it passes the tapped view, its position and that section's Contents
 * data.
 */
package com.normerix.inter;

import android.view.View;

import com.normerix.bean.CatalogueBean;

/**
 * 可展开目录中点了某一节。
 */
public interface OnItemViewClickListener {
    void setOnViewClickListener(View v, int position, CatalogueBean.Contents contents);
}
