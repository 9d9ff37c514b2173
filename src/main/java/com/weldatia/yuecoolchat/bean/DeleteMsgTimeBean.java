/*
 * Pairs a user id and a time with an isLast flag, all set in the only constructor. Both String
 * getters return an empty string for null, and the flag is read through isLast and written through
 * setLast.
 */
package com.weldatia.yuecoolchat.bean;

public class DeleteMsgTimeBean {
    private String userId;
    private String time;
    private boolean isLast;

    public DeleteMsgTimeBean(String userId, String time, boolean isLast) {
        this.userId = userId;
        this.time = time;
        this.isLast = isLast;
    }

    public String getUserId() {
        return userId == null ? "" : userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTime() {
        return time == null ? "" : time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean last) {
        isLast = last;
    }
}
