/*
 * Data holder with gName, gId, nickname, userUid and status; the one-argument constructor sets
 * only userUid. Each String getter turns a null field into "", so all four always return non-null
 * text, while status defaults to 0.
 */
package com.weldatia.yuecoolchat.logic.mine.bean;

public class JRedBean {
    private String gName;
    private String gId;
    private String nickname;
    private String userUid;
    private int status;

    public JRedBean() {
    }
    public JRedBean(String userUid) {
        this.userUid = userUid;
    }

    /**
     * The accessor names keep the lower-case g of the field, as getgName and setgName.
     */
    public String getgName() {
        return gName==null? "" : gName;
    }

    public void setgName(String gName) {
        this.gName = gName;
    }

    public String getgId() {
        return gId==null? "" : gId;
    }

    public void setgId(String gId) {
        this.gId = gId;
    }

    public String getNickname() {
        return nickname==null? "" : nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserUid() {
        return userUid==null? "" : userUid;
    }

    public void setUserUid(String userUid) {
        this.userUid = userUid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
