/*
 * Collects what an order screen shows: two order numbers, a status code and its text, timestamps,
 * consignee details, goods name and three prices, points, the chosen product variant and the shop.
 * Every value is set from outside, and no method derives one from another. So orderStatusText is
 * not computed from orderStatus, and discountedPrice is not computed from the other prices. It
 * implements Serializable, so serializing an instance also needs goodsProduct, the shopkeeper list
 * and BusinessBean to be serializable.
 */
package com.shop.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 下单/订单详情里的订单信息。
 */
public class OrderInfoBean implements Serializable {
    /**
     * The two order-number fields are independent, and nothing here links orderSn to orderSnAll.
     */
    private String orderSn;
    private String orderSnAll;
    /**
     * A primitive int, so an unset status reads as 0. Only whoever sets orderStatusText keeps it
     * in step with this code.
     */
    private int orderStatus;
    private String orderStatusText;
    /**
     * Both times are Strings, so comparing them or measuring the gap between them means parsing
     * both first.
     */
    private String addTime;
    private String cancelTheOrderTime;
    private String consignee;
    private String mobile;
    private String address;
    private String goodsName;
    /**
     * All three prices are text. A difference such as goodsPrice minus actualGoodsPrice must be
     * parsed before subtracting, and null or non-numeric values must be handled.
     */
    private String goodsPrice;
    private String actualGoodsPrice;
    private String discountedPrice;
    /**
     * An Integer, so it is null when absent. Unbox it only after a null check.
     */
    private Integer integral;
    /**
     * The selected variant, held by reference. Changing it through this getter also changes the
     * object that was set.
     */
    private ProductListBean goodsProduct;
    private String shopId;
    private String shopName;
    /**
     * A primitive boolean, false when unset.
     */
    private boolean status;
    private List<BusinessBean> shopkeeperList;

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getOrderSnAll() {
        return orderSnAll;
    }

    public void setOrderSnAll(String orderSnAll) {
        this.orderSnAll = orderSnAll;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderStatusText() {
        return orderStatusText;
    }

    public void setOrderStatusText(String orderStatusText) {
        this.orderStatusText = orderStatusText;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getCancelTheOrderTime() {
        return cancelTheOrderTime;
    }

    public void setCancelTheOrderTime(String cancelTheOrderTime) {
        this.cancelTheOrderTime = cancelTheOrderTime;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getActualGoodsPrice() {
        return actualGoodsPrice;
    }

    public void setActualGoodsPrice(String actualGoodsPrice) {
        this.actualGoodsPrice = actualGoodsPrice;
    }

    public String getDiscountedPrice() {
        return discountedPrice;
    }

    public void setDiscountedPrice(String discountedPrice) {
        this.discountedPrice = discountedPrice;
    }

    public Integer getIntegral() {
        return integral;
    }

    public void setIntegral(Integer integral) {
        this.integral = integral;
    }

    public ProductListBean getGoodsProduct() {
        return goodsProduct;
    }

    public void setGoodsProduct(ProductListBean goodsProduct) {
        this.goodsProduct = goodsProduct;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<BusinessBean> getShopkeeperList() {
        return shopkeeperList;
    }

    public void setShopkeeperList(List<BusinessBean> shopkeeperList) {
        this.shopkeeperList = shopkeeperList;
    }
}
