/*
 * Holds two boolean flags, userId and toUserId, each read and written through plain accessors and
 * false until set.
 */
package com.weldatia.yuecoolchat.bean;

public class AddFriend {
    private boolean userId;

    private boolean toUserId;


    public boolean isUserId() {
        return userId;
    }

    public void setUserId(boolean userId) {
        this.userId = userId;
    }

    public boolean isToUserId() {
        return toUserId;
    }

    public void setToUserId(boolean toUserId) {
        this.toUserId = toUserId;
    }
}
