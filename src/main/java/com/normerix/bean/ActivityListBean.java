/*
 * A plain bean for one offline event as parsed from JSON, with a getter and setter for every field
 * and no logic.
 */
package com.normerix.bean;

/**
 * 线下活动。isActivityRegistration 1 表示本人已报名；content 为 HTML 详情。
 */
public class ActivityListBean {
    private int id;
    private String title;
    private String cover;
    private String content;
    private String address;
    /**
     * The start time is kept as the raw string from the data; no parsing happens in this class.
     */
    private String startTime;
    /**
     * The fee is also kept as a string, so any arithmetic needs an explicit conversion by the
     * caller.
     */
    private String money;
    // 已报名人数
    private int numberOfActivities;
    /**
     * Stored as an int flag rather than a boolean; values other than the registered one are not
     * interpreted here.
     */
    private int isActivityRegistration;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getNumberOfActivities() {
        return numberOfActivities;
    }

    public void setNumberOfActivities(int numberOfActivities) {
        this.numberOfActivities = numberOfActivities;
    }

    public int getIsActivityRegistration() {
        return isActivityRegistration;
    }

    public void setIsActivityRegistration(int isActivityRegistration) {
        this.isActivityRegistration = isActivityRegistration;
    }

}
