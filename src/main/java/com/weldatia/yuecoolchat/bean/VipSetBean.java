/*
 * Gathers a user's settings into one mutable record. Each setting is an int (the hide options,
 * customer service, advertising filtering and high speed channel), and the user id is a String.
 */
package com.weldatia.yuecoolchat.bean;

public class VipSetBean {

    private String userId;
    private int hideId;
    private int hideTime;
    private int hideMessageRead;

    /**
     * These ints are stored without range checks, and any value set is returned unchanged.
     */
    private int customerService;
    private int advertisingFiltering;
    private int highSpeedChannel;

    /**
     * The only getter that guards against null: it returns "" when no user id was set, while the
     * int getters read 0 until set.
     */
    public String getUserId() {
        return userId == null ? "" : userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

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

    public int getCustomerService() {
        return customerService;
    }

    public void setCustomerService(int customerService) {
        this.customerService = customerService;
    }

    public int getAdvertisingFiltering() {
        return advertisingFiltering;
    }

    public void setAdvertisingFiltering(int advertisingFiltering) {
        this.advertisingFiltering = advertisingFiltering;
    }

    public int getHighSpeedChannel() {
        return highSpeedChannel;
    }

    public void setHighSpeedChannel(int highSpeedChannel) {
        this.highSpeedChannel = highSpeedChannel;
    }
}
