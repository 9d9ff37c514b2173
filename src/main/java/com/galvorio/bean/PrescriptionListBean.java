/*
 * Holds one medicine order from JSON: the request text, extra notes, an image URL, the amount and
 * a status code. The delivery address is nested as one AddressListBean.
 */
package com.galvorio.bean;

/**
 * 开药订单。status "1" 待审核 "2" 待支付 "3" 已完成 "4" 已取消。
 */
public class PrescriptionListBean {
    private int id;
    private String orderId;
    private String userId;
    private String desc;
    private String supplement;
    private String imagaUrl;
    /**
     * money stays as the server's text, not a number.
     */
    private String money;
    /**
     * status is a string code, so compare it as text, such as "1".equals(getStatus()) for an order
     * awaiting review.
     */
    private String status;
    private String createTime;
    /**
     * address is a single object, unlike the list fields of ConsultationRecordBean, and is null
     * when the JSON has none.
     */
    private AddressListBean address;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getSupplement() {
        return supplement;
    }

    public void setSupplement(String supplement) {
        this.supplement = supplement;
    }

    public String getImagaUrl() {
        return imagaUrl;
    }

    public void setImagaUrl(String imagaUrl) {
        this.imagaUrl = imagaUrl;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public AddressListBean getAddress() {
        return address;
    }

    public void setAddress(AddressListBean address) {
        this.address = address;
    }

}
