/*
 * Serializable record of one integral change. It carries the user ids on each side, Integer codes
 * for change type, pay type, status and type, a time and trade number kept as strings, and the
 * amounts. money and operationAmount are strings, while the balance and the four service charges
 * are Double. Every field is boxed, so any value the source did not fill in reads as null.
 */
package com.shop.bean;

import java.io.Serializable;

public class IntegralRecordBean implements Serializable {

    /**
     * An Integer code; callers have to compare it with equals or unbox it after a null check,
     * because comparing two Integers with == checks identity.
     */
    private Integer changeType;
    private Double currentBalance;
    private String descs;
    private Integer id;
    /**
     * This is one of four separate charge fields: integral, recommend, shop and system. A total
     * has to be summed by the caller, treating a null field as missing.
     */
    private Double integralServiceCharge;
    /**
     * Kept as a String, unlike currentBalance, so it has to be parsed before it can be compared
     * with or added to the Double fields.
     */
    private String money;
    private String operationAmount;
    private Integer payType;
    private Double recommendServiceCharge;
    private Double shopServiceCharge;
    private Integer status;
    private Double systemServiceCharge;
    /**
     * A plain string with no parsing here, so any date handling belongs to the caller.
     */
    private String time;
    /**
     * Integer here, while UserMyTeam.UserListsBean stores its userId as a String, so comparing the
     * two needs a conversion.
     */
    private Integer toUserId;
    private String tradeNo;
    private Integer type;
    private Integer userId;

    public Integer getChangeType() {
        return changeType;
    }

    public void setChangeType(Integer changeType) {
        this.changeType = changeType;
    }

    public Double getCurrentBalance() {
        return currentBalance;
    }

    public void setCurrentBalance(Double currentBalance) {
        this.currentBalance = currentBalance;
    }

    public String getDescs() {
        return descs;
    }

    public void setDescs(String descs) {
        this.descs = descs;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Double getIntegralServiceCharge() {
        return integralServiceCharge;
    }

    public void setIntegralServiceCharge(Double integralServiceCharge) {
        this.integralServiceCharge = integralServiceCharge;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getOperationAmount() {
        return operationAmount;
    }

    public void setOperationAmount(String operationAmount) {
        this.operationAmount = operationAmount;
    }

    public Integer getPayType() {
        return payType;
    }

    public void setPayType(Integer payType) {
        this.payType = payType;
    }

    public Double getRecommendServiceCharge() {
        return recommendServiceCharge;
    }

    public void setRecommendServiceCharge(Double recommendServiceCharge) {
        this.recommendServiceCharge = recommendServiceCharge;
    }

    public Double getShopServiceCharge() {
        return shopServiceCharge;
    }

    public void setShopServiceCharge(Double shopServiceCharge) {
        this.shopServiceCharge = shopServiceCharge;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Double getSystemServiceCharge() {
        return systemServiceCharge;
    }

    public void setSystemServiceCharge(Double systemServiceCharge) {
        this.systemServiceCharge = systemServiceCharge;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Integer getToUserId() {
        return toUserId;
    }

    public void setToUserId(Integer toUserId) {
        this.toUserId = toUserId;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
