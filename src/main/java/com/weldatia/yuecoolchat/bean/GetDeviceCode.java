/*
 * Bundles a device flag, a numeric id, a phone and a userCornet value. Both String getters return
 * an empty string when unset, while id and device start at 0 and false.
 */
package com.weldatia.yuecoolchat.bean;

//获取设备验证码
public class GetDeviceCode {
    private boolean device;
    private int id;
    private String phone;
    private String userCornet;

    public String getUserCornet() {
        return userCornet == null ? "" : userCornet;
    }

    public void setUserCornet(String userCornet) {
        this.userCornet = userCornet;
    }

    public String getPhone() {
        return phone == null ? "" : phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isDevice() {
        return device;
    }

    public void setDevice(boolean device) {
        this.device = device;
    }
}
