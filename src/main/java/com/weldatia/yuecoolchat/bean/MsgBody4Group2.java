/*
 * Extends the library's group message body with a bubble style number. constructGroupChatMsgBody
 * fills the inherited fields from its five arguments for sending, and parseFromSender rebuilds a
 * body from JSON with no decryption step, unlike the friend variant.
 */
package com.weldatia.yuecoolchat.bean;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.x52im.rainbowchat.im.dto.MsgBody4Group;

public class MsgBody4Group2 extends MsgBody4Group {
    private int airbubblesType;//气泡类型0原来气泡//1新年气泡//2质感气泡//3极简气泡//4斜杠气泡

    public int getAirbubblesType() {
        return airbubblesType;
    }

    public void setAirbubblesType(int airbubblesType) {
        this.airbubblesType = airbubblesType;
    }

    public static MsgBody4Group2 constructGroupChatMsgBody(int msgType, String srcUserUid, String srcNickname, String destGid, String originalMsg) {
        MsgBody4Group2 msgBody2 = new MsgBody4Group2();
        msgBody2.setF(srcUserUid);
        msgBody2.setNickName(srcNickname);
        msgBody2.setT(destGid);
        msgBody2.setM(originalMsg);
        msgBody2.setTy(msgType);
        return msgBody2;
    }

    /**
     * Returns null for malformed JSON, and Gson also gives null for null or empty input; a missing
     * airbubblesType reads as 0.
     */
    public static MsgBody4Group2 parseFromSender(String rawMessageContent) {
        MsgBody4Group2 msgBody2 = null;
        try {
            msgBody2 = new Gson().fromJson(rawMessageContent, MsgBody4Group2.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
        return msgBody2;
    }

}
