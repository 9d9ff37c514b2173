/*
 * Stands in for the chat server's temporary (stranger) chat body (com.x52im.rainbowchat.im.dto.MsgBody4Guest),
 * which can't be had; sent to the server as IM typeu 42 (t = receiver uid), delivered as typeu 43.
 */
package com.x52im.rainbowchat.im.dto;

public class MsgBody4Guest extends MsgBodyRoot
{
    /** 发送者昵称. */
    protected String nickName;

    public static MsgBody4Guest constructGuestChatMsgBody(int msgType, String srcUserUid, String srcNickname, String destUid, String originalMsg)
    {
        MsgBody4Guest body = new MsgBody4Guest();
        body.setTy(msgType);
        body.setF(srcUserUid);
        body.setNickName(srcNickname);
        body.setT(destUid);
        body.setM(originalMsg);
        return body;
    }

    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
}
