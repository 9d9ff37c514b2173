/*
 * Contract for list items that report the index heading they are filed under.
 */
package com.weldatia.yuecoolchat.logic.chat_friend.meta;

/**
 * 用于提取索引首字母的接口
 */
public interface Abbreviated {

    String getInitial();
}
