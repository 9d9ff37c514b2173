/*
 * A plain holder for the order reply: a code, a message and two order-id strings. All are set
 * through setters with no checks.
 */
package com.weldatia.yuecoolchat.logic.mine.bean;

/**
 * 新生快捷充值下单 / 确认的返回（xinsheng/placeAnOrder、placeAnOrderConfirm）。
 */
public class NewRechargeBean {
    /**
     * Defaults to 0 when absent, and this class attaches no meaning to any value.
     */
    private int code;
    private String msg;
    private String merOrderId;
    private String ncountOrderId;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMerOrderId() {
        return merOrderId;
    }

    public void setMerOrderId(String merOrderId) {
        this.merOrderId = merOrderId;
    }

    public String getNcountOrderId() {
        return ncountOrderId;
    }

    public void setNcountOrderId(String ncountOrderId) {
        this.ncountOrderId = ncountOrderId;
    }
}
