/*
 * Data holder for a charge summary: outCharge and inCharge strings plus a list of
 * ConsumeRecordSimpleVoListBean records. Getters for the String and List fields turn null into an
 * empty value, so readers can iterate or display without null checks, while setters store whatever
 * is passed, including null.
 */
package com.weldatia.yuecoolchat.logic.mine.bean;

import java.util.ArrayList;
import java.util.List;

public class LVUpBean {

    private String outCharge;
    private String inCharge;
    private List<ConsumeRecordSimpleVoListBean> consumeRecordSimpleVoList;

    /**
     * When the field is null a new empty ArrayList is returned but not stored, so adding to it
     * leaves the bean unchanged: get().add(x) then get().size() still gives 0. Records only attach
     * through setConsumeRecordSimpleVoList.
     */
    public List<ConsumeRecordSimpleVoListBean> getConsumeRecordSimpleVoList() {
        return consumeRecordSimpleVoList==null? new ArrayList<>() : consumeRecordSimpleVoList;
    }

    public void setConsumeRecordSimpleVoList(List<ConsumeRecordSimpleVoListBean> consumeRecordSimpleVoList) {
        this.consumeRecordSimpleVoList = consumeRecordSimpleVoList;
    }

    public String getOutCharge() {
        return outCharge==null? "" : outCharge;
    }

    public void setOutCharge(String outCharge) {
        this.outCharge = outCharge;
    }

    public String getInCharge() {
        return inCharge==null? "" : inCharge;
    }

    public void setInCharge(String inCharge) {
        this.inCharge = inCharge;
    }

    /**
     * One record in the list. Its String getters apply the same null-to-"" rule; its int fields
     * default to 0 and its Object fields return null as stored.
     */
    public static class ConsumeRecordSimpleVoListBean {
        private int id;
        private String tradeNo;
        private int userId;
        private String toUserId;
        /**
         * money is text; a missing amount reads as "", which numeric parsers reject, so it must be
         * checked before summing.
         */
        private String money;
        private int type;
        private String descs;
        private int payType;
        private int status;
        private int changeType;
        /**
         * toUserAvatar, orderId, toNickName and timestamp are Object-typed with no null guard,
         * unlike the String fields, so callers must check for null and the runtime type before
         * use.
         */
        private Object toUserAvatar;
        private Object orderId;
        private Object toNickName;
        private Object timestamp;
        /**
         * time is a guarded String kept separately from the Object timestamp above; setting one
         * does not change the other.
         */
        private String time;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTradeNo() {
            return tradeNo==null? "" : tradeNo;
        }

        public void setTradeNo(String tradeNo) {
            this.tradeNo = tradeNo;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getToUserId() {
            return toUserId==null? "" : toUserId;
        }

        public void setToUserId(String toUserId) {
            this.toUserId = toUserId;
        }

        public String getMoney() {
            return money==null? "" : money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getDescs() {
            return descs==null? "" : descs;
        }

        public void setDescs(String descs) {
            this.descs = descs;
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

        public int getChangeType() {
            return changeType;
        }

        public void setChangeType(int changeType) {
            this.changeType = changeType;
        }

        public Object getToUserAvatar() {
            return toUserAvatar;
        }

        public void setToUserAvatar(Object toUserAvatar) {
            this.toUserAvatar = toUserAvatar;
        }

        public Object getOrderId() {
            return orderId;
        }

        public void setOrderId(Object orderId) {
            this.orderId = orderId;
        }

        public Object getToNickName() {
            return toNickName;
        }

        public void setToNickName(Object toNickName) {
            this.toNickName = toNickName;
        }

        public Object getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(Object timestamp) {
            this.timestamp = timestamp;
        }

        public String getTime() {
            return time==null? "" : time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
