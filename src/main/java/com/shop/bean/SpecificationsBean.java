/*
 * Holds one specification value with its ids, the group name it belongs to, an optional image URL
 * and a deleted flag. It is a Serializable element of SpecificationListBean's value list.
 */
package com.shop.bean;

import java.io.Serializable;

/**
 * 一个规格值。
 */
public class SpecificationsBean implements Serializable {
    /**
     * The ids are Integer and may be null. Compare them with equals rather than ==.
     */
    private Integer id;
    private Integer goodsId;
    /**
     * This text can be matched against SpecificationListBean's name to place the value in a group,
     * but nothing here enforces that link.
     */
    private String specification;
    private String value;
    private String picUrl;
    /**
     * A primitive boolean, false when unset.
     */
    private boolean deleted;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(Integer goodsId) {
        this.goodsId = goodsId;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }
}
