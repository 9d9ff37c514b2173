/*
 * Groups a group id, a user id and a time set in the only constructor, with no no-argument
 * constructor; every getter returns an empty string in place of null.
 */
package com.weldatia.yuecoolchat.bean;

public class DeleteGroupBean {
    private String gid;
    private String userId;
    private String time;

    public DeleteGroupBean(String gid, String userId, String time) {
        this.gid = gid;
        this.userId = userId;
        this.time = time;
    }

    public String getTime() {
        return time == null ? "" : time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getGid() {
        return gid == null ? "" : gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getUserId() {
        return userId == null ? "" : userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
