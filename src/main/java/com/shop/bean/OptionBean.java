/*
 * Holds one entry with an int id, a display name and an icon URL. The id reads 0 when unset.
 */
package com.shop.bean;

/**
 * 商城首页的分类入口。
 */
public class OptionBean {
    private int id;
    private String name;
    private String iconUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
