package com.weldatia.yuecoolchat.base.callback;

/**
 * 列表项点击监听。
 *
 * @param <T> 列表项数据类型
 */
public interface OnItemClickListener<T>
{
	/**
	 * @param t 被点击项的数据
	 * @param position 被点击项的位置
	 */
	void onItemClick(T t, int position);
}
