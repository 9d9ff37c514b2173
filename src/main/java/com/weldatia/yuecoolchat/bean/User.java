/*
 * Serializable user summary that keeps userId and userUid as two separate fields; neither is
 * derived from the other and both may be null.
 */
package com.weldatia.yuecoolchat.bean;

import java.io.Serializable;

/**
 * 用户的简要信息（如黑名单列表项）。
 */
public class User implements Serializable {
    private String userId;
    private String userUid;
    private String nickName;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUserUid() { return userUid; }
    public void setUserUid(String userUid) { this.userUid = userUid; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
}
