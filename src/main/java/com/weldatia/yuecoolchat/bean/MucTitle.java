/*
 * Describes one web-page tab of a group chat: display name, icon image address, target page
 * address and a String show flag, with accessors only.
 */
package com.weldatia.yuecoolchat.bean;

/**
 * 群页签（群聊页顶部的网页入口）。
 */
public class MucTitle {
    private String id;
    private String name;
    private String imgUrl;
    private String addressUrl;
    /** 是否显示："1" 显示 */
    private String groupTabOn;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getImgUrl() { return imgUrl; }
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
    public String getAddressUrl() { return addressUrl; }
    public void setAddressUrl(String addressUrl) { this.addressUrl = addressUrl; }
    /**
     * The flag stays text. Only "1" means shown, and null or any other value is passed through
     * unchanged for the caller to compare.
     */
    public String getGroupTabOn() { return groupTabOn; }
    public void setGroupTabOn(String groupTabOn) { this.groupTabOn = groupTabOn; }
}
