/*
 * Name/phone pair for an uploaded phone contact. The no-arg constructor leaves both fields null so
 * they can be filled through the setters.
 */
package com.weldatia.yuecoolchat.bean;

/**
 * 上传的手机通讯录联系人。
 */
public class MyContacts {
    private String name;
    private String phone;

    public MyContacts() {
    }

    public MyContacts(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
}
