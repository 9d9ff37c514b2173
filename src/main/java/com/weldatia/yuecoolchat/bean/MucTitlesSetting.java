/*
 * One named on/off setting for group tabs, where groupTabOn holds the raw String switch value ("1"
 * is on).
 */
package com.weldatia.yuecoolchat.bean;

/**
 * 群页签总开关设置项。
 */
public class MucTitlesSetting {
    private String id;
    private String name;
    /** 开关："1" 开 */
    private String groupTabOn;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getGroupTabOn() { return groupTabOn; }
    public void setGroupTabOn(String groupTabOn) { this.groupTabOn = groupTabOn; }
}
