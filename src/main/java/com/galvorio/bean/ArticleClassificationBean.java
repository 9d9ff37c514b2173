/*
 * Holds one article category as a label and value pair, both strings, read from JSON.
 */
package com.galvorio.bean;

/**
 * 资讯分类：dictLabel 是分类名，dictValue 是查询文章时传的 category。
 */
public class ArticleClassificationBean {
    private String dictLabel;
    private String dictValue;

    public String getDictLabel() {
        return dictLabel;
    }

    public void setDictLabel(String dictLabel) {
        this.dictLabel = dictLabel;
    }

    public String getDictValue() {
        return dictValue;
    }

    public void setDictValue(String dictValue) {
        this.dictValue = dictValue;
    }

}
