/*
 * Carries one group-buy or flash-sale item: display fields, two prices, three member counts and a
 * start/expiry window. It has no behaviour beyond getters and setters. It implements Serializable
 * and is the element type of GoodsDetailsBean's groupon list.
 */
package com.shop.bean;

import java.io.Serializable;

/**
 * 团购/秒杀商品。
 */
public class GroupBuySeckillBean implements Serializable {
    private int id;
    private String name;
    private String picUrl;
    private String retailPrice;
    private String counterPrice;
    /**
     * The three counts are Integer rather than int, so each is null when absent. Unboxing one, as
     * in grouponMember > 0, throws NullPointerException if it was never set.
     */
    private Integer grouponMember;
    private Integer discountMember;
    private Integer numberOfPeople;
    /**
     * Held as text, so any progress value must be parsed here, with null handled.
     */
    private String percentageOfSalesVolume;
    /**
     * Start and expiry are unparsed Strings. Ordering them, or checking whether the window is
     * open, needs the caller to parse both in one format.
     */
    private String startTime;
    private String expireTime;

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

    public String getRetailPrice() {
        return retailPrice;
    }

    public void setRetailPrice(String retailPrice) {
        this.retailPrice = retailPrice;
    }

    public String getCounterPrice() {
        return counterPrice;
    }

    public void setCounterPrice(String counterPrice) {
        this.counterPrice = counterPrice;
    }

    public Integer getGrouponMember() {
        return grouponMember;
    }

    public void setGrouponMember(Integer grouponMember) {
        this.grouponMember = grouponMember;
    }

    public Integer getDiscountMember() {
        return discountMember;
    }

    public void setDiscountMember(Integer discountMember) {
        this.discountMember = discountMember;
    }

    public Integer getNumberOfPeople() {
        return numberOfPeople;
    }

    public void setNumberOfPeople(Integer numberOfPeople) {
        this.numberOfPeople = numberOfPeople;
    }

    public String getPercentageOfSalesVolume() {
        return percentageOfSalesVolume;
    }

    public void setPercentageOfSalesVolume(String percentageOfSalesVolume) {
        this.percentageOfSalesVolume = percentageOfSalesVolume;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }
}
