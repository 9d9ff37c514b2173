/*
 * Holds one category as an id, a display name and an image address. imgUrl is a plain string that
 * can go straight to GlideEngine, whose load methods take any Object.
 */
package com.yk.shopping.bean;

/**
 * 商家服务分类。
 */
public class ShopClassifyBean {
    private int id;
    private String name;
    private String imgUrl;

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

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
