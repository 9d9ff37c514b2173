/*
 * Holds one wallet entry with plain accessors. It implements Serializable and has only Strings and
 * ints, so a whole entry can be put into an Intent or Bundle.
 */
package com.weldatia.yuecoolchat.logic.mine.bean;

import java.io.Serializable;

/**
 * 钱包明细一条（custAccountbase/getConsumeRecordById）。
 */
public class WalletDetailedBean implements Serializable {
    private String tradeNo;
    private int type;
    /**
     * WalletDetailedAdapter shows a minus sign only when this is 2, and a plus for every other
     * value.
     */
    private int changeType;
    private int payType;
    private int status;
    /**
     * money and currentBalance are strings, so amounts keep the server's formatting and the
     * adapter appends money directly after the sign.
     */
    private String money;
    private String currentBalance;
    /**
     * When this is empty or null, the adapter shows a label derived from type instead.
     */
    private String descs;
    private String time;

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getChangeType() {
        return changeType;
    }

    public void setChangeType(int changeType) {
        this.changeType = changeType;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCurrentBalance() {
        return currentBalance;
    }

    public void setCurrentBalance(String currentBalance) {
        this.currentBalance = currentBalance;
    }

    public String getDescs() {
        return descs;
    }

    public void setDescs(String descs) {
        this.descs = descs;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
