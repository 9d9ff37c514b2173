/*
 * Carries only the reward integral returned after a payment, as a String, under the same field
 * name used in AliPayBean.OrderinfoBean.
 */
package com.shop.bean;

public class PaySuccessBean {

    private String rewardIntegral;

    public String getRewardIntegral() {
        return rewardIntegral;
    }

    public void setRewardIntegral(String rewardIntegral) {
        this.rewardIntegral = rewardIntegral;
    }
}
