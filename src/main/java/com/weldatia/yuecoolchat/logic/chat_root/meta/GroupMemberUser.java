/*
 * Plain serializable bean for one member of a chat group. It holds the member's uid, the g_id it
 * belongs to, a group-specific nickname beside the general nickname, and an avatar file name.
 * Every field is set and read only through its matching setter and getter.
 */
package com.weldatia.yuecoolchat.logic.chat_root.meta;

import java.io.Serializable;

/**
 * There is no explicit constructor, so the implicit no-argument one leaves every field null until
 * a setter runs.
 */
public class GroupMemberUser implements Serializable {
    private String user_uid;
    private String g_id;
    private String nickname_ingroup;
    private String nickname;
    private String userAvatarFileName;

    public String getUser_uid() {
        return user_uid;
    }

    public void setUser_uid(String user_uid) {
        this.user_uid = user_uid;
    }

    public String getG_id() {
        return g_id;
    }

    public void setG_id(String g_id) {
        this.g_id = g_id;
    }

    public String getNickname_ingroup() {
        return nickname_ingroup;
    }

    public void setNickname_ingroup(String nickname_ingroup) {
        this.nickname_ingroup = nickname_ingroup;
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
