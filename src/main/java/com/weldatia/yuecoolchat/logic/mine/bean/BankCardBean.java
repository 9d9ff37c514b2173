/*
 * Plain Serializable data holder for one card entry; WithdrawalAccountAdapter shows only its
 * getYinhangkahao value. Every field has a plain getter and setter with no checks, so unset
 * Strings and Object fields read as null, ints as 0 and state as false.
 */
package com.weldatia.yuecoolchat.logic.mine.bean;

import java.io.Serializable;

/**
 * Implementing Serializable lets whole instances be written out, for example as an Intent extra;
 * an Object field holding a value that is not Serializable would make that write throw
 * NotSerializableException.
 */
public class BankCardBean implements Serializable {

    private int id;
    private int userId;
    private Object usercode;
    private String userphone;
    private String xsuserid;
    private String yhxingming;
    private String shenfenzhenghao;
    private String yinhangkahao;
    private String yhphone;
    private String ordercode;
    /**
     * bankid through bindcardagrno are typed Object and accept any value, so callers must check
     * the runtime type before casting.
     */
    private Object bankid;
    private Object bankcode;
    private Object bankname;
    private Object banklogo;
    private Object bindcardagrno;
    /**
     * A primitive boolean, so an absent value reads as false rather than null.
     */
    private boolean state;
    /**
     * createdate is kept as raw text; no date parsing happens in this class.
     */
    private String createdate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public Object getUsercode() {
        return usercode;
    }

    public void setUsercode(Object usercode) {
        this.usercode = usercode;
    }

    public String getUserphone() {
        return userphone;
    }

    public void setUserphone(String userphone) {
        this.userphone = userphone;
    }

    public String getXsuserid() {
        return xsuserid;
    }

    public void setXsuserid(String xsuserid) {
        this.xsuserid = xsuserid;
    }

    public String getYhxingming() {
        return yhxingming;
    }

    public void setYhxingming(String yhxingming) {
        this.yhxingming = yhxingming;
    }

    public String getShenfenzhenghao() {
        return shenfenzhenghao;
    }

    public void setShenfenzhenghao(String shenfenzhenghao) {
        this.shenfenzhenghao = shenfenzhenghao;
    }

    public String getYinhangkahao() {
        return yinhangkahao;
    }

    public void setYinhangkahao(String yinhangkahao) {
        this.yinhangkahao = yinhangkahao;
    }

    public String getYhphone() {
        return yhphone;
    }

    public void setYhphone(String yhphone) {
        this.yhphone = yhphone;
    }

    public String getOrdercode() {
        return ordercode;
    }

    public void setOrdercode(String ordercode) {
        this.ordercode = ordercode;
    }

    public Object getBankid() {
        return bankid;
    }

    public void setBankid(Object bankid) {
        this.bankid = bankid;
    }

    public Object getBankcode() {
        return bankcode;
    }

    public void setBankcode(Object bankcode) {
        this.bankcode = bankcode;
    }

    public Object getBankname() {
        return bankname;
    }

    public void setBankname(Object bankname) {
        this.bankname = bankname;
    }

    public Object getBanklogo() {
        return banklogo;
    }

    public void setBanklogo(Object banklogo) {
        this.banklogo = banklogo;
    }

    public Object getBindcardagrno() {
        return bindcardagrno;
    }

    public void setBindcardagrno(Object bindcardagrno) {
        this.bindcardagrno = bindcardagrno;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }
}
