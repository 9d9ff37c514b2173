/*
 * Plain serializable holder for one product's identity, text, pictures, prices and stock, with a
 * getter and setter for each field and no logic. Prices, number and integral are all stored as
 * text, so arithmetic on them needs a parse first. productId is an int that reads 0 when unset.
 */
package com.shop.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商品：上架时提交的商品，也是购物车、订单里的一件商品。
 */
public class GoodsBean implements Serializable {
    private String id;
    private String userId;
    /**
     * name and goodsName are separate fields; setting one leaves the other unchanged.
     */
    private String name;
    private String goodsName;
    private String brief;
    private String categoryId;
    private String detail;
    private String picUrl;
    /**
     * May be null when unset. The getter returns the stored list itself, so edits made through it
     * change this bean.
     */
    private List<String> gallery;
    /**
     * A boolean here, unlike the text status in BusinessBean.
     */
    private boolean status;
    private String unit;
    private String counterPrice;
    private String retailPrice;
    /**
     * vipPrice, retailPrice and counterPrice are independent strings, and none of them is derived
     * from another.
     */
    private String vipPrice;
    /**
     * A whole-number parse fails on decimal text: CommonUtils.getIntValue("12.50") hits the parse
     * exception and returns 0, not 12.
     */
    private String price;
    /**
     * Stored as text; getIntValue(" 3 ") gives 3 after trimming, and null or blank gives 0.
     */
    private String number;
    private String integral;
    /**
     * A primitive int, unlike the text id, so a missing productId reads as 0.
     */
    private int productId;
    private String salesVolume;
    private String shopName;
    /**
     * Follows the same rule as gallery: null when unset and shared by reference.
     */
    private List<String> specifications;
    /**
     * Kept as text, with no format enforced here.
     */
    private String updateTime;
    /**
     * A per-item flag that callers set and read; nothing in this class links it to BusinessBean's
     * check.
     */
    private boolean parentChecked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public List<String> getGallery() {
        return gallery;
    }

    public void setGallery(List<String> gallery) {
        this.gallery = gallery;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getCounterPrice() {
        return counterPrice;
    }

    public void setCounterPrice(String counterPrice) {
        this.counterPrice = counterPrice;
    }

    public String getRetailPrice() {
        return retailPrice;
    }

    public void setRetailPrice(String retailPrice) {
        this.retailPrice = retailPrice;
    }

    public String getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(String vipPrice) {
        this.vipPrice = vipPrice;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getSalesVolume() {
        return salesVolume;
    }

    public void setSalesVolume(String salesVolume) {
        this.salesVolume = salesVolume;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public List<String> getSpecifications() {
        return specifications;
    }

    public void setSpecifications(List<String> specifications) {
        this.specifications = specifications;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isParentChecked() {
        return parentChecked;
    }

    public void setParentChecked(boolean parentChecked) {
        this.parentChecked = parentChecked;
    }
}
