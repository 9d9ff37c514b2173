/*
 * Stands in for the chat server's add-friend command body (com.x52im.rainbowchat.im.dto.CMDBody4AddFriendRequest),
 * which can't be had; sent to the server ("0") as IM typeu 5.
 */
package com.x52im.rainbowchat.im.dto;

import java.io.Serializable;

public class CMDBody4AddFriendRequest implements Serializable
{
    private String localUserUid;
    private String friendUserUid;
    private String desc;

    public String getLocalUserUid() { return localUserUid; }
    public void setLocalUserUid(String localUserUid) { this.localUserUid = localUserUid; }
    public String getFriendUserUid() { return friendUserUid; }
    public void setFriendUserUid(String friendUserUid) { this.friendUserUid = friendUserUid; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
}
