/*
 * Holds a response code plus the strings trade_no and payurl with plain accessors; the underscore
 * in trade_no carries into getTrade_no and setTrade_no.
 */
package com.weldatia.yuecoolchat.logic.mine.bean;

public class GroupUpdateBean {
    private int code;
    private String trade_no;
    private String payurl;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getTrade_no() {
        return trade_no;
    }

    public void setTrade_no(String trade_no) {
        this.trade_no = trade_no;
    }

    public String getPayurl() {
        return payurl;
    }

    public void setPayurl(String payurl) {
        this.payurl = payurl;
    }
}
