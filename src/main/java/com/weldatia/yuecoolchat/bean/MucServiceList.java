/*
 * Plain holder for one group service contact: uid, nickname, avatar file name and a String display
 * flag, with accessors only.
 */
package com.weldatia.yuecoolchat.bean;

/**
 * 群专属客服。
 */
public class MucServiceList {
    private String userUid;
    private String nickname;
    /**
     * Only the avatar's file name is kept here, not a full address.
     */
    private String userAvatarFileName;
    /** 是否显示在群聊页头部："1" 显示 */
    private String groupTabOn;

    public String getUserUid() { return userUid; }
    public void setUserUid(String userUid) { this.userUid = userUid; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getUserAvatarFileName() { return userAvatarFileName; }
    public void setUserAvatarFileName(String userAvatarFileName) { this.userAvatarFileName = userAvatarFileName; }
    /**
     * Returns the raw flag, null included. Only "1" is documented as shown, so callers must
     * compare the text themselves.
     */
    public String getGroupTabOn() { return groupTabOn; }
    public void setGroupTabOn(String groupTabOn) { this.groupTabOn = groupTabOn; }
}
