/*
 * Extends the library add-friend request body with three extra String fields, so one payload can
 * carry a forced flag, a group id and an inviter id. Each field is a plain getter/setter pair with
 * no checks or defaults.
 */
package com.weldatia.yuecoolchat.bean;

import com.x52im.rainbowchat.im.dto.CMDBody4AddFriendRequest;

/**
 * 加好友/加群请求（IM typeu 5 / 53）：在加好友请求上增加是否强制、群 id 和邀请人。
 */
public class CMDBody4AddFriendRequestGai extends CMDBody4AddFriendRequest {
    /** 是否强制（无需对方确认） */
    private String isForced;
    /** 加群请求时的群 id */
    private String groupUid;
    /** 加群请求时的邀请人 uid */
    private String inviteUid;

    /**
     * isForced is a String, not a boolean, and null means it was never set; nothing here turns it
     * into a flag.
     */
    public String getIsForced() { return isForced; }
    public void setIsForced(String isForced) { this.isForced = isForced; }
    public String getGroupUid() { return groupUid; }
    public void setGroupUid(String groupUid) { this.groupUid = groupUid; }
    public String getInviteUid() { return inviteUid; }
    public void setInviteUid(String inviteUid) { this.inviteUid = inviteUid; }
}
