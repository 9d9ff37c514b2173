/*
 * Serializable record of integral figures: an id, creation and update times kept as strings, a
 * deleted flag, an exchange rate, and integral, market value and unsettled amounts. Every numeric
 * field is a boxed type, so an unset value reads as null. Unboxing a null value into a primitive
 * throws NullPointerException.
 */
package com.shop.bean;

import java.io.Serializable;

public class IntegralBean implements Serializable {

    private String id;
    private String createTime;
    /**
     * A primitive, so it reads false when never set, unlike the boxed fields below.
     */
    private boolean deleted;
    private String updateTime;
    /**
     * Float, while the other amounts are Double. Combining them in one expression widens the rate
     * to double.
     */
    private Float exchangeRate;
    private Double integral;
    private Double marketValue;
    /**
     * Null when not set, so check it before using it in a sum such as integral plus noSettlement.
     */
    private Double noSettlement;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public Float getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(Float exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public Double getIntegral() {
        return integral;
    }

    public void setIntegral(Double integral) {
        this.integral = integral;
    }

    public Double getMarketValue() {
        return marketValue;
    }

    public void setMarketValue(Double marketValue) {
        this.marketValue = marketValue;
    }

    public Double getNoSettlement() {
        return noSettlement;
    }

    public void setNoSettlement(Double noSettlement) {
        this.noSettlement = noSettlement;
    }
}
