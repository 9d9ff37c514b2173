/*
 * Holds one article from JSON: a numeric id, the title as name, keywords, a picture URL, the HTML
 * body, a category string and the update time.
 */
package com.galvorio.bean;

/**
 * 资讯文章（也用来把课程图文内容交给 TextKnowActivity）：detail 是 HTML 正文，keywords 作作者一行显示。
 */
public class StockInfoBean {
    private int id;
    private String name;
    private String keywords;
    private String picUrl;
    /**
     * detail is raw HTML text, so showing it as markup needs an HTML-capable view rather than
     * plain text.
     */
    private String detail;
    private String category;
    /**
     * updateTime is kept as the server's text and is never parsed here.
     */
    private String updateTime;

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

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

}
