/*
 * Serializable pair of a friend's user id and nickname, with plain accessors and no validation, so
 * either value may be null.
 */
package com.weldatia.yuecoolchat.bean;

import java.io.Serializable;

/**
 * 好友的简要信息（id 与昵称）。
 */
public class Friend implements Serializable {
    private String userId;
    private String nickName;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
}
