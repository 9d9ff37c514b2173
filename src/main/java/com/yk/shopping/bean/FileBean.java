/*
 * Holds the single image address string returned by an upload.
 */
package com.yk.shopping.bean;

/**
 * storage/upload 的返回：上传后的图片地址。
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
