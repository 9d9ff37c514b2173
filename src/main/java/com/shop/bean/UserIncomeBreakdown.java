/*
 * Holds one income entry: the user's id, name and avatar file name, a registration time, a
 * change-type code, descs text and an amount. Nothing is computed here.
 */
package com.shop.bean;

/**
 * 收益明细的一条记录。
 */
public class UserIncomeBreakdown {
    private String userId;
    private String name;
    private String userAvatarFileName;
    private String registerTime;
    /**
     * A primitive int, so a missing code reads as 0. This class does not define what the codes
     * mean.
     */
    private int changeType;
    private String descs;
    /**
     * Text rather than a number, so summing entries requires parsing each one and handling null or
     * non-numeric values.
     */
    private String money;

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

    public String getUserAvatarFileName() {
        return userAvatarFileName;
    }

    public void setUserAvatarFileName(String userAvatarFileName) {
        this.userAvatarFileName = userAvatarFileName;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public int getChangeType() {
        return changeType;
    }

    public void setChangeType(int changeType) {
        this.changeType = changeType;
    }

    public String getDescs() {
        return descs;
    }

    public void setDescs(String descs) {
        this.descs = descs;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
