/*
 * Holds one record: user and shop names and avatars, a car code, a creation time and an int
 * status. There is no behaviour beyond getters and setters.
 */
package com.shop.bean;

/**
 * 洗车核销记录。
 */
public class WriteOffRecordBean {
    private String userName;
    private String userAvatar;
    private String shopName;
    private String shopAvatar;
    private String carCode;
    /**
     * A String, so sorting records by it compares text unless it is parsed first.
     */
    private String createTime;
    /**
     * A primitive int, so a missing status reads as 0, which cannot be told apart from an explicit
     * 0.
     */
    private int status;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopAvatar() {
        return shopAvatar;
    }

    public void setShopAvatar(String shopAvatar) {
        this.shopAvatar = shopAvatar;
    }

    public String getCarCode() {
        return carCode;
    }

    public void setCarCode(String carCode) {
        this.carCode = carCode;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
