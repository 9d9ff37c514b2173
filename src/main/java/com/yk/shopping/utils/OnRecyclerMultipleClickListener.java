/*
 * One callback serves several buttons in a list row, told apart by an int type.
 */
package com.yk.shopping.utils;

/**
 * 列表条目里多个按钮的点击回调：position 为条目位置，type 区分被点的按钮。
 */
public interface OnRecyclerMultipleClickListener {
    void onclick(int position, int type);
}
