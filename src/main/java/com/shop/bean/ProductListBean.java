/*
 * Describes one purchasable variant: its ids, the specification values that select it, three
 * prices, a stock figure, an image, and two flags. It is a plain Serializable holder, also used as
 * OrderInfoBean's goodsProduct.
 */
package com.shop.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 货品：一种规格组合的价格、库存和图片。
 */
public class ProductListBean implements Serializable {
    /**
     * id and goodsId are Integer, so either can be null. Comparing two of them with == tests
     * identity rather than value, so use equals.
     */
    private Integer id;
    private Integer goodsId;
    /**
     * Matching a selection to this variant means comparing these values. List.equals also requires
     * the same order.
     */
    private List<String> specifications;
    private String price;
    private String discountPrice;
    private String vipPrice;
    /**
     * Stock is a String, so treating it as a count requires parsing it, with null or non-numeric
     * text handled.
     */
    private String number;
    private String url;
    /**
     * deleted and status are primitive booleans, both false when absent.
     */
    private boolean deleted;
    private boolean status;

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

    public List<String> getSpecifications() {
        return specifications;
    }

    public void setSpecifications(List<String> specifications) {
        this.specifications = specifications;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(String vipPrice) {
        this.vipPrice = vipPrice;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
