/*
 * Immutable one-int event; getInstance builds a new object on every call rather than returning a
 * shared instance.
 */
package com.weldatia.yuecoolchat.logic.bean;

/**
 * EventBus 消息：带一个整数（如被删除收藏在列表中的位置）。
 */
public class MessageEvent {
    private final int message;

    private MessageEvent(int message) {
        this.message = message;
    }

    public static MessageEvent getInstance(int message) {
        return new MessageEvent(message);
    }

    public int getMessage() {
        return message;
    }
}
