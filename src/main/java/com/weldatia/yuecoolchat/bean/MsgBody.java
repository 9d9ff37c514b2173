/*
 * Parses a message-body JSON string into an object that exposes only pcTypeMsg; other JSON fields
 * are dropped.
 */
package com.weldatia.yuecoolchat.bean;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * 消息体中只取电脑端消息标识（pcTypeMsg）时用的解析对象。
 */
public class MsgBody {
    private String pcTypeMsg;

    public String getPcTypeMsg() { return pcTypeMsg; }
    public void setPcTypeMsg(String pcTypeMsg) { this.pcTypeMsg = pcTypeMsg; }

    /**
     * Gson returns null for null or empty input and throws JsonSyntaxException for malformed JSON.
     * Both cases give an empty MsgBody with a null pcTypeMsg, so the result is never null.
     */
    public static MsgBody parseFromSender(String msgBodyStr) {
        try {
            MsgBody b = new Gson().fromJson(msgBodyStr, MsgBody.class);
            return b == null ? new MsgBody() : b;
        } catch (JsonSyntaxException e) {
            return new MsgBody();
        }
    }
}
