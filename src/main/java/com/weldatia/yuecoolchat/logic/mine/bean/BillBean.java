/*
 * Holds one month's bill: two totals and the list of individual records. All fields start as null
 * until their setters run, and the class does no checks or conversion.
 */
package com.weldatia.yuecoolchat.logic.mine.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 账单（custAccountbase/getConsumeRecordList）：当月收入 / 支出合计和记录列表。
 */
public class BillBean {
    /**
     * The totals are strings, not numbers, so their decimal formatting is exactly what the server
     * sent.
     */
    private String inCharge;
    private String outCharge;
    /**
     * No empty list is created here, so this stays null unless set; check it before iterating.
     */
    private List<ConsumeRecordSimpleVoListBean> consumeRecordSimpleVoList;

    public String getInCharge() {
        return inCharge;
    }

    public void setInCharge(String inCharge) {
        this.inCharge = inCharge;
    }

    public String getOutCharge() {
        return outCharge;
    }

    public void setOutCharge(String outCharge) {
        this.outCharge = outCharge;
    }

    public List<ConsumeRecordSimpleVoListBean> getConsumeRecordSimpleVoList() {
        return consumeRecordSimpleVoList;
    }

    public void setConsumeRecordSimpleVoList(List<ConsumeRecordSimpleVoListBean> consumeRecordSimpleVoList) {
        this.consumeRecordSimpleVoList = consumeRecordSimpleVoList;
    }

    /**
     * 一条收支记录。type 为交易类型（4/5 红包，7/8 转账 …），changeType 1 收入、2 支出。
     */
    public static class ConsumeRecordSimpleVoListBean implements Serializable {
        /**
         * Only this record class implements Serializable, not BillBean. A single record can go
         * into a Bundle or Intent extra as it is, but the whole bill cannot. Its fields are all
         * Strings and ints, which serialize without extra work.
         */
        private String userId;
        private String orderId;
        private String tradeNo;
        private int type;
        private int changeType;
        private int status;
        /**
         * The amount is kept as text, so no rounding happens in this class.
         */
        private String money;
        private String descs;
        private String time;
        private String toNickName;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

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

        public String getToNickName() {
            return toNickName;
        }

        public void setToNickName(String toNickName) {
            this.toNickName = toNickName;
        }
    }
}
