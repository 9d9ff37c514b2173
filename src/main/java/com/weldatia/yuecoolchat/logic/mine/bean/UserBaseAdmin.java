/*
 * Has the same three string fields as the visibility-list user bean. The one-argument constructor
 * fills only userUid, which serves the "-1" and "-2" button placeholders whose name and avatar
 * stay null.
 */
package com.weldatia.yuecoolchat.logic.mine.bean;

/**
 * 群管理员 / 客服名单的一位用户；userUid 为 -1 / -2 时是列表末尾的「加」「减」按钮。
 */
public class UserBaseAdmin {
    private String userUid;
    private String nickname;
    private String userAvatarFileName;

    public UserBaseAdmin() {
    }

    public UserBaseAdmin(String userUid) {
        this.userUid = userUid;
    }

    public String getUserUid() {
        return userUid;
    }

    public void setUserUid(String userUid) {
        this.userUid = userUid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserAvatarFileName() {
        return userAvatarFileName;
    }

    public void setUserAvatarFileName(String userAvatarFileName) {
        this.userAvatarFileName = userAvatarFileName;
    }
}
