/*
 * One uploaded-file result holding the file address as a String, with plain accessors.
 */
package com.weldatia.yuecoolchat.dynamic.bean;

/**
 * storage/upload 返回的一个文件。
 */
public class FileBean {
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
