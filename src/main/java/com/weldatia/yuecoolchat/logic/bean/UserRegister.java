/*
 * Extends UserRegisterDTO with four extra String fields sent at registration, each exposed through
 * a plain getter and setter.
 */
package com.weldatia.yuecoolchat.logic.bean;

import com.x52im.rainbowchat.http.logic.dto.UserRegisterDTO;

public class UserRegister extends UserRegisterDTO {
    private String vCode;
    private String user_phone;//注册的手机号
    private String reCommunicationNumber;//邀请码
    private String userCornet;

    /**
     * Returns "" instead of null, so an unset vCode reads as empty. The other three getters return
     * null when their field is unset.
     */
    public String getvCode() {
        return vCode==null?"":vCode;
    }

    public void setvCode(String vCode) {
        this.vCode = vCode;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getReCommunicationNumber() {
        return reCommunicationNumber;
    }

    public void setReCommunicationNumber(String reCommunicationNumber) {
        this.reCommunicationNumber = reCommunicationNumber;
    }

    public String getUserCornet() {
        return userCornet;
    }

    public void setUserCornet(String userCornet) {
        this.userCornet = userCornet;
    }
}
