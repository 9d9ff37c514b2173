package com.weldatia.yuecoolchat.utils;

/**
 * 列表条目内多个控件的点击回调。
 */
public interface OnRecyclerMultipleClickListener {
	/**
	 * @param position 条目位置
	 * @param type 被点击的控件（由各适配器约定）
	 */
	void onclick(int position, int type);
}
