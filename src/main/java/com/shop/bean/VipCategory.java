/*
 * Holds a single String, voiceBroadcast, which is null until set.
 */
package com.shop.bean;

/**
 * 会员类别，带语音播报内容。
 */
public class VipCategory {
    private String voiceBroadcast;

    public String getVoiceBroadcast() {
        return voiceBroadcast;
    }

    public void setVoiceBroadcast(String voiceBroadcast) {
        this.voiceBroadcast = voiceBroadcast;
    }
}
