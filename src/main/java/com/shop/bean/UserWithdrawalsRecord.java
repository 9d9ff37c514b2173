/*
 * Holds one withdrawal entry: an amount, a pay type, a status code and a time, all set from
 * outside.
 */
package com.shop.bean;

/**
 * 提现记录的一条。
 */
public class UserWithdrawalsRecord {
    private String operationAmount;
    private String payType;
    /**
     * A primitive int that reads 0 when absent. Nothing here maps the code to display text.
     */
    private int status;
    private String time;

    public String getOperationAmount() {
        return operationAmount;
    }

    public void setOperationAmount(String operationAmount) {
        this.operationAmount = operationAmount;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
