/*
 * Carries a changed DynamicBean, a change flag and the item's list position from the page where
 * the change happened to the list that shows the item. Only pos can be changed after construction.
 */
package com.weldatia.yuecoolchat.utils;

import com.weldatia.yuecoolchat.dynamic.bean.DynamicBean;

/**
 * 动态（说说）变化事件：在详情等界面点赞、评论、删除后通知列表刷新对应的条目。
 */
public class DynamicEvent {

	private DynamicBean dynamicBean;
	/** 变化类型（由发送方约定） */
	private int flag;
	/** 条目在列表中的位置 */
	private int pos;

	/**
	 * pos stays 0 with this constructor, which a receiver cannot tell apart from the first item
	 * unless setPos is called.
	 */
	public DynamicEvent(DynamicBean dynamicBean, int flag) {
		this.dynamicBean = dynamicBean;
		this.flag = flag;
	}

	public DynamicEvent(DynamicBean dynamicBean, int flag, int pos) {
		this.dynamicBean = dynamicBean;
		this.flag = flag;
		this.pos = pos;
	}

	public DynamicBean getDynamicBean() {
		return dynamicBean;
	}

	public int getFlag() {
		return flag;
	}

	public int getPos() {
		return pos;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}
}
