/*
 * Stands in for the shared registration DTO of the chat server (com.x52im.rainbowchat.http.logic.dto.UserRegisterDTO),
 * which can't be had. A plain bean with the members the app calls (JSON names = field names).
 */
package com.x52im.rainbowchat.http.logic.dto;

import java.io.Serializable;

public class UserRegisterDTO implements Serializable
{
    private String nickname;
    private String user_mail;
    private String user_psw;
    private String user_sex;

    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getUser_mail() { return user_mail; }
    public void setUser_mail(String user_mail) { this.user_mail = user_mail; }
    public String getUser_psw() { return user_psw; }
    public void setUser_psw(String user_psw) { this.user_psw = user_psw; }
    public String getUser_sex() { return user_sex; }
    public void setUser_sex(String user_sex) { this.user_sex = user_sex; }
}
