/*
 * Stands in for the chat server's answer-to-a-friend-request body (com.x52im.rainbowchat.im.dto.CMDBody4ProcessFriendRequest),
 * which can't be had; sent to the server ("0") as IM typeu 8 (accept) or 9 (reject).
 */
package com.x52im.rainbowchat.im.dto;

import java.io.Serializable;

public class CMDBody4ProcessFriendRequest implements Serializable
{
    /** 发起加好友请求的用户. */
    private String srcUserUid;
    /** 处理请求的本地用户. */
    private String localUserUid;
    private String localUserNickName;

    public String getSrcUserUid() { return srcUserUid; }
    public void setSrcUserUid(String srcUserUid) { this.srcUserUid = srcUserUid; }
    public String getLocalUserUid() { return localUserUid; }
    public void setLocalUserUid(String localUserUid) { this.localUserUid = localUserUid; }
    public String getLocalUserNickName() { return localUserNickName; }
    public void setLocalUserNickName(String localUserNickName) { this.localUserNickName = localUserNickName; }
}
