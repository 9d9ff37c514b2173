/*
 * Holds the outer layer of a reply. data stays raw text so it can be parsed into whatever bean the
 * request expects, such as OrderListBean.
 */
package com.yk.shopping.http;

/**
 * 接口返回的外层数据：errno 为 0 表示成功，errmsg 为提示信息，data 为业务数据（JSON 文本）。
 */
public class ResponseBean {
    /**
     * errno defaults to 0 when the field is absent, which reads the same as success.
     */
    private int errno;
    private String errmsg;
    private String data;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
