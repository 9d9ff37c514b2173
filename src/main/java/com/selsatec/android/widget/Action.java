package com.selsatec.android.widget;

/**
 * 一个可执行的动作（回调），如确认对话框中用户点“确定”后要做的事。
 */
public interface Action
{
	/**
	 * 执行动作。
	 *
	 * @param sender 触发者携带的数据（可为 null）
	 */
	void actionPerformed(Object sender);
}
