/*
 * One callback carrying the clicked item and its position in the list.
 */
package com.yk.shopping.base.callback;

/**
 * 列表条目点击回调：item 为被点的数据，position 为它的位置。
 */
public interface OnItemClickListener<T> {
    void onItemClick(T item, int position);
}
