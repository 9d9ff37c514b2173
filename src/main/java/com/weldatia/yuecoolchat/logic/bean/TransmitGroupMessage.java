/*
 * One entry of a forwarded chat-history bundle, carrying sender, time, text and message type;
 * Serializable so the whole entry can be stored or passed on as one object.
 */
package com.weldatia.yuecoolchat.logic.bean;

import java.io.Serializable;

/**
 * 合并转发（聊天记录）中的一条消息。
 */
public class TransmitGroupMessage implements Serializable {

    private String sendId;
    /**
     * The sender's nickname is kept with the entry, so it can be shown without looking the sender
     * up again.
     */
    private String sendNickName;
    private long date;
    private String text;
    /** 消息类型（同聊天消息的 msgType） */
    private int type;

    public String getSendId() { return sendId; }
    public void setSendId(String sendId) { this.sendId = sendId; }
    public String getSendNickName() { return sendNickName; }
    public void setSendNickName(String sendNickName) { this.sendNickName = sendNickName; }
    public long getDate() { return date; }
    public void setDate(long date) { this.date = date; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
}
