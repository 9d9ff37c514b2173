/*
 * Holds one tracking result: three header Strings and a list of DataBean entries, each pairing a
 * time string with its context text. Nothing is parsed or validated.
 */
package com.shop.bean;

import java.util.List;

/**
 * 物流查询结果：快递公司、单号、收货地址和物流轨迹。
 */
public class LogisticsOrderNoBean {
    private String com;
    private String nu;
    private String address;
    /**
     * Entries stay in the order they were set, and no sorting by time happens here. The list may
     * be null.
     */
    private List<DataBean> data;

    /**
     * time is a String, so ordering entries chronologically requires parsing it.
     */
    public static class DataBean {
        private String time;
        private String context;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getContext() {
            return context;
        }

        public void setContext(String context) {
            this.context = context;
        }
    }

    public String getCom() {
        return com;
    }

    public void setCom(String com) {
        this.com = com;
    }

    public String getNu() {
        return nu;
    }

    public void setNu(String nu) {
        this.nu = nu;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }
}
