/*
 * Plain holder for the uid, device text and OS type sent when logging out. Every field starts as
 * null and each setter stores its value as given, so any field left unset stays null.
 */
package com.selsatec.framework.dto;

import java.io.Serializable;

/**
 * 用户注销信息（提交给服务端的注销请求数据）。
 * 以 fastjson 序列化提交，JSON 键名取自 getter。
 */
public class LogoutInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	/** 注销用户的 uid */
	private String uid = null;
	/** 设备信息 */
	private String deviceInfo = null;
	/** 操作系统类型 */
	private String osType = null;

	public String getUid()
	{
		return uid;
	}

	public void setUid(String uid)
	{
		this.uid = uid;
	}

	public String getDeviceInfo()
	{
		return deviceInfo;
	}

	public void setDeviceInfo(String deviceInfo)
	{
		this.deviceInfo = deviceInfo;
	}

	public String getOsType()
	{
		return osType;
	}

	public void setOsType(String osType)
	{
		this.osType = osType;
	}
}
