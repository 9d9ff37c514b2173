/*
 * Holds one instructor's profile as a mutable bean of string fields with plain getters and
 * setters; nothing here validates or derives a value.
 */
package com.normerix.bean;

/**
 * 讲师。positionId 为职称（显示用文字）。
 */
public class TeacherBean {
    private String userId;
    private String name;
    /**
     * Despite its name, this holds display text per the class comment, so do not parse it as a
     * numeric id.
     */
    private String positionId;
    private String userDesc;
    private String beGoodAt;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }

    public String getBeGoodAt() {
        return beGoodAt;
    }

    public void setBeGoodAt(String beGoodAt) {
        this.beGoodAt = beGoodAt;
    }

}
