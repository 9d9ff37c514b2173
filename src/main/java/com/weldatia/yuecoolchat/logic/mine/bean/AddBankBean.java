/*
 * Holds a result code and an ncountOrderId string with plain accessors; code reads 0 and
 * ncountOrderId reads null until set.
 */
package com.weldatia.yuecoolchat.logic.mine.bean;

public class AddBankBean {
    private int code;
    private String ncountOrderId;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getNcountOrderId() {
        return ncountOrderId;
    }

    public void setNcountOrderId(String ncountOrderId) {
        this.ncountOrderId = ncountOrderId;
    }
}
