/*
 * Callback for a click on one row of a place list, identified by position.
 */
package com.weldatia.yuecoolchat.logic.chat_root.sendlocation.utils;

/**
 * 位置（POI）列表项的点击监听。
 */
public interface LocationOnItemClickLisenter
{
	void onItemClick(int position);
}
