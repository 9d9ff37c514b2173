/*
 * Holds one listing with ids, a nickname, an amount and a money value, all as Strings and all null
 * until set.
 */
package com.shop.bean;

/**
 * 积分市场上一条出售的积分。
 */
public class IntegralSellBean {
    private String id;
    private String userId;
    private String nickName;
    /**
     * Both amount and money are text. A unit price computed from them must parse both and guard
     * against a null or zero amount before dividing.
     */
    private String operationAmount;
    private String money;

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

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getOperationAmount() {
        return operationAmount;
    }

    public void setOperationAmount(String operationAmount) {
        this.operationAmount = operationAmount;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
