/*
 * Extends the library's friend message body with bubble style, a burn-after-reading flag,
 * ordering, names and a mi value. constructFriendChatMsgBody assembles an outgoing body, while
 * parseFromSender turns received JSON into one and, for bodies not marked burn-after-reading,
 * replaces the getM value with its AES-decrypted form.
 */
package com.weldatia.yuecoolchat.bean;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.x52im.rainbowchat.im.dto.MsgBody4Friend;
import com.weldatia.yuecoolchat.utils.AESUtil;

public class MsgBody4Friend2 extends MsgBody4Friend {
    private int airbubblesType;//气泡类型0原来气泡//1新年气泡//2质感气泡//3极简气泡//4斜杠气泡
    private int isReadDel;//是否阅后即焚0否//1是
    private int order;//订单排序
    private String myName;
    private String toName;
    private String nickname;
    private int mi;//mi=1服务器端不存储消息

    public int getAirbubblesType() {
        return airbubblesType;
    }

    public int getMi() {
        return mi;
    }

    public void setMi(int mi) {
        this.mi = mi;
    }

    public void setAirbubblesType(int airbubblesType) {
        this.airbubblesType = airbubblesType;
    }

    public int getIsReadDel() {
        return isReadDel;
    }

    public void setIsReadDel(int isReadDel) {
        this.isReadDel = isReadDel;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getMyName() {
        return myName;
    }

    public void setMyName(String myName) {
        this.myName = myName;
    }

    public String getToName() {
        return toName;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * The four arguments go into the inherited fields through their setters; the added fields stay
     * at 0 or null, so such a body does not count as burn-after-reading.
     */
    public static MsgBody4Friend2 constructFriendChatMsgBody(String srcUserUid, String destUserUid, String originalMsg, int msgType) {
        MsgBody4Friend2 msgBody2 = new MsgBody4Friend2();
        msgBody2.setF(srcUserUid);
        msgBody2.setT(destUserUid);
        msgBody2.setM(originalMsg);
        msgBody2.setTy(msgType);
        return msgBody2;
    }

    public static MsgBody4Friend2 parseFromSender(String msgBodyStr) {
        MsgBody4Friend2 msgBody2 = null;
        try {
            msgBody2 = new Gson().fromJson(msgBodyStr, MsgBody4Friend2.class);
            // 非阅后即焚消息的内容以收方uid为密钥加密
            if (msgBody2 != null && msgBody2.isReadDel != 1) {
                String decrypt = AESUtil.decrypt(msgBody2.getM(), msgBody2.getT());
                // When the decrypt result is null or empty, the getM value is left as it was
                // received.
                if (!StringUtils.isEmpty(decrypt)) {
                    msgBody2.setM(decrypt);
                }
            }
        } catch (JsonSyntaxException e) {
            // Only malformed JSON maps to null here; null or empty input also ends as null from
            // Gson and skips the decrypt branch.
            return null;
        }
        return msgBody2;
    }

}
