/*
 * Holds one banner entry read from JSON: a numeric id, a type string and the image URL to load.
 */
package com.galvorio.bean;

/**
 * 轮播图的一项。
 */
public class ConsultationBannerBean {
    private int id;
    private String type;
    private String imgUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

}
