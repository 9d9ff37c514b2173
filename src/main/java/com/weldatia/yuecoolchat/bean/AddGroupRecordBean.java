/*
 * Carries one group-join record: the ids and names of both sides, the group id, a numeric type,
 * timestamps as text and a description. Every String getter except getDescs turns null into an
 * empty string, so callers can show or compare those values without null checks.
 */
package com.weldatia.yuecoolchat.bean;

public class AddGroupRecordBean {
    private String id;
    private String gid;
    private String toUserid;
    private String toUserName;
    /**
     * Unlike toUserid, this user id is an int, so an unset record reads as 0 rather than as an
     * empty string.
     */
    private int userId;
    /**
     * An int with no initializer, so a record that is never given a type reads as 0.
     */
    private int type;//0申请，1确认，2拒绝
    private String userName;
    private String createTime;
    private String updateTime;
    private String descs;

    /**
     * Returns the stored value as is, so this is the one String getter here that can yield null.
     */
    public String getDescs() {
        return descs;
    }

    public void setDescs(String descs) {
        this.descs = descs;
    }

    public String getCreateTime() {
        return createTime == null ? "" : createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getGid() {
        return gid == null ? "" : gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToUserName() {
        return toUserName == null ? "" : toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public String getToUserid() {
        return toUserid == null ? "" : toUserid;
    }

    public void setToUserid(String toUserid) {
        this.toUserid = toUserid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUpdateTime() {
        return updateTime == null ? "" : updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName == null ? "" : userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
