/*
 * One cell of the publish grid: a type code plus an optional file address, both changeable after
 * construction.
 */
package com.weldatia.yuecoolchat.dynamic.bean;

/**
 * 发布页九宫格里的一格：-1 加号，1 图片，2 视频，3 预览。
 */
public class DynamicPostBean {
    private int type;
    private String url;

    /**
     * Leaves url null, which suits cells that carry no file, such as the add cell (-1).
     */
    public DynamicPostBean(int type) {
        this.type = type;
    }

    public DynamicPostBean(int type, String url) {
        this.type = type;
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
