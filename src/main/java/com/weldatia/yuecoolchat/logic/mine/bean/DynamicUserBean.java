/*
 * A plain holder for one user on the visibility list. The one-argument constructor sets only
 * userUid, which suits the "-1" and "-2" button placeholders whose name and avatar stay null.
 */
package com.weldatia.yuecoolchat.logic.mine.bean;

/**
 * 动态可见范围名单的一位用户（user/getMyDynamicUser）；userUid 为 -1 / -2 时是列表末尾的「加」「减」按钮。
 */
public class DynamicUserBean {
    /**
     * The uid is a string, so placeholders are matched as the text "-1" or "-2", not as numbers.
     */
    private String userUid;
    private String nickname;
    private String userAvatarFileName;

    public DynamicUserBean() {
    }

    public DynamicUserBean(String userUid) {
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
