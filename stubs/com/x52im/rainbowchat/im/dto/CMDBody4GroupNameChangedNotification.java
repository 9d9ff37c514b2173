/*
 * Stands in for the chat server's group-renamed notice body (com.x52im.rainbowchat.im.dto.CMDBody4GroupNameChangedNotification),
 * which can't be had; received as IM typeu 51.
 */
package com.x52im.rainbowchat.im.dto;

import com.google.gson.Gson;

import java.io.Serializable;

public class CMDBody4GroupNameChangedNotification implements Serializable
{
    private String gid;
    private String nnewGroupName;
    private String notificationContent;

    public String getGid() { return gid; }
    public void setGid(String gid) { this.gid = gid; }
    public String getNnewGroupName() { return nnewGroupName; }
    public void setNnewGroupName(String nnewGroupName) { this.nnewGroupName = nnewGroupName; }
    public String getNotificationContent() { return notificationContent; }
    public void setNotificationContent(String notificationContent) { this.notificationContent = notificationContent; }

    @Override
    public String toString()
    {
        return new Gson().toJson(this);
    }
}
