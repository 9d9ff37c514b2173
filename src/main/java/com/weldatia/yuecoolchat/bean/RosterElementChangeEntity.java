/*
 * Extends the library's roster entry with hide settings, a person-or-group status, a remark, a
 * handsomeNumber and a userCornet value, each through plain accessors. All int fields start at 0,
 * so an unset entry hides at once and counts as a person, and only getUserCornet turns null into
 * an empty string.
 */
package com.weldatia.yuecoolchat.bean;

import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;

// 非好友聊天隐藏相关属性
public class RosterElementChangeEntity extends RosterElementEntity {
    private int hideId;//唯一标识
    /**
     * As an int of milliseconds it tops out at 2147483647, about 24.8 days, so longer delays
     * cannot be stored.
     */
    private int hideTime;//隐藏时间 0表示立即隐藏  大于0表示一定时间后隐藏 单位毫秒
    private int status;//群和人 0表示人  1表示群
    private int hideMessageRead;// 消息隐藏 0表示消息隐藏   2表示消息不隐藏
    private String remark;//冗余字段
    private int handsomeNumber;
    private String userCornet;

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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getHandsomeNumber() {
        return handsomeNumber;
    }

    public String getUserCornet() {
        return userCornet == null ? "" : userCornet;
    }

    public void setUserCornet(String userCornet) {
        this.userCornet = userCornet;
    }

    public void setHandsomeNumber(int handsomeNumber) {
        this.handsomeNumber = handsomeNumber;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
