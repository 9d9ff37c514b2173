/*
 * Stands in for the shared user DTO of the chat server (com.x52im.rainbowchat.http.logic.dto.RosterElementEntity),
 * which can't be had. A plain bean (serialised with gson/fastjson): the fields are the members the
 * app calls; the JSON names are the field names.
 */
package com.x52im.rainbowchat.http.logic.dto;

import java.io.Serializable;
import java.util.Observer;

public class RosterElementEntity implements Serializable
{
    /** 在线状态值：在线. */
    public static final int LIVE_STATUS_ONLINE = 1;
    /** 在线状态值：离线. */
    public static final int LIVE_STATUS_OFFLINE = 0;

    /** 好友在线状态变化时被通知的观察者：data 为 String[]{nickname, liveStatus, user_uid}. */
    private static Observer liveStatusChangeObs = null;

    protected String user_uid;
    protected String user_mail;
    protected String nickname;
    protected String user_sex;
    protected String register_time;
    protected String latest_login_time;
    protected String userAvatarFileName;
    protected String whatsUp;
    protected String userDesc;
    protected String token;
    protected String maxFriend;
    protected int liveStatus;
    protected String ex1;
    protected String ex10;
    protected String ex13;
    protected String ex14;
    protected String ex15;

    public static void setLiveStatusChangeObs(Observer obs)
    {
        liveStatusChangeObs = obs;
    }

    public String getUser_uid() { return user_uid; }
    public void setUser_uid(String user_uid) { this.user_uid = user_uid; }
    public String getUser_mail() { return user_mail; }
    public void setUser_mail(String user_mail) { this.user_mail = user_mail; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getUser_sex() { return user_sex; }
    public void setUser_sex(String user_sex) { this.user_sex = user_sex; }
    public String getRegister_time() { return register_time; }
    public void setRegister_time(String register_time) { this.register_time = register_time; }
    public String getLatest_login_time() { return latest_login_time; }
    public void setLatest_login_time(String latest_login_time) { this.latest_login_time = latest_login_time; }
    public String getUserAvatarFileName() { return userAvatarFileName; }
    public void setUserAvatarFileName(String userAvatarFileName) { this.userAvatarFileName = userAvatarFileName; }
    public String getWhatsUp() { return whatsUp; }
    public void setWhatsUp(String whatsUp) { this.whatsUp = whatsUp; }
    public String getUserDesc() { return userDesc; }
    public void setUserDesc(String userDesc) { this.userDesc = userDesc; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getMaxFriend() { return maxFriend; }
    public void setMaxFriend(String maxFriend) { this.maxFriend = maxFriend; }

    /** 性别：user_sex 为 "1" 时是男. */
    public boolean isMan()
    {
        return "1".equals(user_sex);
    }

    public int getLiveStatus() { return liveStatus; }

    /** 设置在线状态，并通知在线状态观察者. */
    public void setLiveStatus(int liveStatus)
    {
        this.liveStatus = liveStatus;
        Observer obs = liveStatusChangeObs;
        if (obs != null)
            obs.update(null, new String[]{nickname, String.valueOf(liveStatus), user_uid});
    }

    public boolean isOnline()
    {
        return liveStatus == LIVE_STATUS_ONLINE;
    }

    public void online()
    {
        setLiveStatus(LIVE_STATUS_ONLINE);
    }

    public void offline()
    {
        setLiveStatus(LIVE_STATUS_OFFLINE);
    }

    public String getEx1() { return ex1; }
    public void setEx1(String ex1) { this.ex1 = ex1; }
    public String getEx10() { return ex10; }
    public void setEx10(String ex10) { this.ex10 = ex10; }
    public String getEx13() { return ex13; }
    public void setEx13(String ex13) { this.ex13 = ex13; }
    public String getEx14() { return ex14; }
    public void setEx14(String ex14) { this.ex14 = ex14; }
    public String getEx15() { return ex15; }
    public void setEx15(String ex15) { this.ex15 = ex15; }
}
