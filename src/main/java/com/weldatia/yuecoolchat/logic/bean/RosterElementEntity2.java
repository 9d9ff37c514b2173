/*
 * Boxed Boolean, so an absent value stays null, distinct from an explicit false.
 */
package com.weldatia.yuecoolchat.logic.bean;

/**
 * 登录结果中的附加信息：login 为 false 表示账号已被要求下线（需强制退出）。
 */
public class RosterElementEntity2 {

    private Boolean login;

    public Boolean getLogin() { return login; }
    public void setLogin(Boolean login) { this.login = login; }
}
