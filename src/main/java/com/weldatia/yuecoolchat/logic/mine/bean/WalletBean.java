/*
 * Holds the balance as text, so it is shown as sent and never rounded here.
 */
package com.weldatia.yuecoolchat.logic.mine.bean;

/**
 * 钱包余额（custAccountbase/getCustAccountbaseById）。
 */
public class WalletBean {
    private String amount;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
