/*
 * Carries the mail and password Strings as returned by the exchange, with plain accessors and no
 * checks.
 */
package com.weldatia.yuecoolchat.bean;

/**
 * 微信登录换取的本系统账号（user/wechatcode 的结果）。
 */
public class WxBean {
    private String userMail;
    private String userPsw;

    public String getUserMail() { return userMail; }
    public void setUserMail(String userMail) { this.userMail = userMail; }
    public String getUserPsw() { return userPsw; }
    public void setUserPsw(String userPsw) { this.userPsw = userPsw; }
}
