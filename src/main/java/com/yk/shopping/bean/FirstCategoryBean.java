/*
 * A Serializable category record with an int id, a name, a picture address and two boolean flags,
 * each with a getter and setter.
 */
package com.yk.shopping.bean;

import java.io.Serializable;

/**
 * 商品分类（一级或二级）。
 */
public class FirstCategoryBean implements Serializable {
    /**
     * A primitive int, so an unset id reads as 0.
     */
    private int id;
    private String name;
    private String picUrl;
    /**
     * Both flags default to false and change only through their setters. check does not depend on
     * recommend or any other field.
     */
    private boolean check;
    private boolean recommend;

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

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }
}
