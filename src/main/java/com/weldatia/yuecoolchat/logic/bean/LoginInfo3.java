/*
 * Login request payload that extends the base login DTO with client and device fields. All values
 * are plain strings set by the caller and passed on as is, with no validation here.
 */
package com.weldatia.yuecoolchat.logic.bean;

import com.selsatec.framework.dto.LoginInfo2;

/**
 * 登录请求（RPC 1009）：在登录名和密码之外带上客户端版本、设备信息、系统类型、
 * 自动登录用的 token、设备标识和短信验证码。
 */
public class LoginInfo3 extends LoginInfo2 {

    /**
     * Version string of the running client, sent alongside the credentials.
     */
    private String clientVersion;
    /** 设备信息（JSON） */
    private String deviceInfo;
    /** 系统类型："0" 为 Android */
    private String osType;
    /** 自动登录时代替密码的 token */
    private String token;
    /**
     * Device identifier, separate from the JSON device description above.
     */
    private String deviceID;
    /** 短信验证码登录时的验证码 */
    private String vCode;

    public String getClientVersion() { return clientVersion; }
    public void setClientVersion(String clientVersion) { this.clientVersion = clientVersion; }
    public String getDeviceInfo() { return deviceInfo; }
    public void setDeviceInfo(String deviceInfo) { this.deviceInfo = deviceInfo; }
    public String getOsType() { return osType; }
    public void setOsType(String osType) { this.osType = osType; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getDeviceID() { return deviceID; }
    public void setDeviceID(String deviceID) { this.deviceID = deviceID; }
    /**
     * The accessors are named getvCode and setvCode, so bean-property tools see the property as
     * vCode.
     */
    public String getvCode() { return vCode; }
    public void setvCode(String vCode) { this.vCode = vCode; }
}
