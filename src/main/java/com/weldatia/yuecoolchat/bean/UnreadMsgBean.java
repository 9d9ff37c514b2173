/*
 * Immutable label/count pair: both values are fixed at construction and exposed only through
 * getters.
 */
package com.weldatia.yuecoolchat.bean;

/**
 * 未读数事件：msg 为 "消息"（会话未读总数）或 "联系人"（新的朋友请求数）。
 */
public class UnreadMsgBean {
    private String msg;
    private int count;

    public UnreadMsgBean(String msg, int count) {
        this.msg = msg;
        this.count = count;
    }

    public String getMsg() { return msg; }
    public int getCount() { return count; }
}
