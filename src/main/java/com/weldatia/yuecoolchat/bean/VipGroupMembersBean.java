/*
 * Holds one group member's per-user state as mutable fields: the user id, status, owner and admin
 * flags, three hide settings, and the handsome_number and user_cornet pair. The only logic is a
 * null guard in getUser_cornet.
 */
package com.weldatia.yuecoolchat.bean;

public class VipGroupMembersBean {
    /**
     * Explicitly initialized to 0, which is also the int default, so a fresh bean reads 0 here
     * just as it does for hideTime and hideMessageRead.
     */
    private int hideId = 0;

    public int getHideId() {
        return hideId;
    }

    public void setHideId(int hideId) {
        this.hideId = hideId;
    }

    public int getHideTime() {
        return hideTime;
    }

    public void setHideTime(int hideTime) {
        this.hideTime = hideTime;
    }

    public int getHideMessageRead() {
        return hideMessageRead;
    }

    public void setHideMessageRead(int hideMessageRead) {
        this.hideMessageRead = hideMessageRead;
    }

    private int userId;
    private int status;
    private int groupOwner;
    private int isAdmin;

    private int hideTime;
    private int hideMessageRead;

    public int getGroupOwner() {
        return groupOwner;
    }

    public void setGroupOwner(int groupOwner) {
        this.groupOwner = groupOwner;
    }

    public int getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
    }

    private boolean handsome_number;
    private String user_cornet;

    public boolean isHandsome_number() {
        return handsome_number;
    }

    public void setHandsome_number(boolean handsome_number) {
        this.handsome_number = handsome_number;
    }

    /**
     * Returns "" when unset, so callers can put the value into text without a null check.
     */
    public String getUser_cornet() {
        return user_cornet == null ? "" : user_cornet;
    }

    public void setUser_cornet(String user_cornet) {
        this.user_cornet = user_cornet;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
