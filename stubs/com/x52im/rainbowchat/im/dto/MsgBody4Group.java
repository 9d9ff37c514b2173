/*
 * Stands in for the chat server's group message body (com.x52im.rainbowchat.im.dto.MsgBody4Group),
 * which can't be had; sent to the server as IM typeu 44 (t = group id), fanned out as typeu 45.
 */
package com.x52im.rainbowchat.im.dto;

public class MsgBody4Group extends MsgBodyRoot
{
    /** 发送者在群里的昵称. */
    protected String nickName;

    public static MsgBody4Group constructGroupChatMsgBody(int msgType, String srcUserUid, String srcNickname, String destGid, String originalMsg)
    {
        MsgBody4Group body = new MsgBody4Group();
        body.setTy(msgType);
        body.setF(srcUserUid);
        body.setNickName(srcNickname);
        body.setT(destGid);
        body.setM(originalMsg);
        return body;
    }

    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
}
