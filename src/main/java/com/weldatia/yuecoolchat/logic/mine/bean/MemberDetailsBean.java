/*
 * Two fields with plain accessors. status is an int and defaults to 0, the non-member value, when
 * never set; endTime is kept as text.
 */
package com.weldatia.yuecoolchat.logic.mine.bean;

/**
 * 会员详情（lecturer/memberDetails）：status 0 非会员，1 VIP，2 SVIP；endTime 到期时间。
 */
public class MemberDetailsBean {
    private int status;
    private String endTime;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
