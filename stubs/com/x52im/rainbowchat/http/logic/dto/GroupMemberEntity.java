/*
 * Stands in for the shared group-member DTO of the chat server (com.x52im.rainbowchat.http.logic.dto.GroupMemberEntity),
 * which can't be had. A plain bean with the members the app calls (JSON names = field names).
 */
package com.x52im.rainbowchat.http.logic.dto;

import java.io.Serializable;

public class GroupMemberEntity implements Serializable
{
    private String g_id;
    private String user_uid;
    private String nickname;
    private String nickname_ingroup;
    private String userAvatarFileName;
    /** 界面选择状态. */
    private boolean selected;

    public String getG_id() { return g_id; }
    public void setG_id(String g_id) { this.g_id = g_id; }
    public String getUser_uid() { return user_uid; }
    public void setUser_uid(String user_uid) { this.user_uid = user_uid; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getNickname_ingroup() { return nickname_ingroup; }
    public void setNickname_ingroup(String nickname_ingroup) { this.nickname_ingroup = nickname_ingroup; }
    public String getUserAvatarFileName() { return userAvatarFileName; }
    public void setUserAvatarFileName(String userAvatarFileName) { this.userAvatarFileName = userAvatarFileName; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
