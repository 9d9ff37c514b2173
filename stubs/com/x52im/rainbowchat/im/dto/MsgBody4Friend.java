/*
 * Stands in for the chat server's one-to-one message body (com.x52im.rainbowchat.im.dto.MsgBody4Friend),
 * which can't be had; sent as IM typeu 3. m2 marks a copy of the user's own message from another device.
 */
package com.x52im.rainbowchat.im.dto;

public class MsgBody4Friend extends MsgBodyRoot
{
    protected String m2;

    public static MsgBody4Friend constructFriendChatMsgBody(String srcUserUid, String destUserUid, String originalMsg, int msgType)
    {
        MsgBody4Friend body = new MsgBody4Friend();
        body.setF(srcUserUid);
        body.setT(destUserUid);
        body.setM(originalMsg);
        body.setTy(msgType);
        return body;
    }

    public String getM2() { return m2; }
    public void setM2(String m2) { this.m2 = m2; }
}
