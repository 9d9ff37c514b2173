/*
 * Plain holder for a login name and password, both null until set. The getters return exactly what
 * was last stored, with no trimming or checks.
 */
package com.selsatec.framework.dto;

import java.io.Serializable;

/**
 * 用户登录信息（提交给服务端的登录请求数据）。
 * 以 fastjson 序列化提交，JSON 键名取自 getter。
 */
public class LoginInfo2 implements Serializable
{
	private static final long serialVersionUID = 1L;

	/** 登录名 */
	private String loginName = null;
	/** 登录密码 */
	private String loginPsw = null;

	public String getLoginName()
	{
		return loginName;
	}

	public void setLoginName(String loginName)
	{
		this.loginName = loginName;
	}

	public String getLoginPsw()
	{
		return loginPsw;
	}

	public void setLoginPsw(String loginPsw)
	{
		this.loginPsw = loginPsw;
	}
}
