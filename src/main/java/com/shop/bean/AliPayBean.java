/*
 * Holds a payment reply: the aliPay string and a nested orderinfo holding order figures. All
 * values are kept as strings, so callers have to parse any number before doing arithmetic with it.
 */
package com.shop.bean;

public class AliPayBean {

    /**
     * aliPay : string
     * orderinfo : {"rewardIntegral":"string","discountedPrice":"string"}
     */

    private String aliPay;
    /**
     * Null until set; code that reads from it needs a null check first.
     */
    private OrderinfoBean orderinfo;

    public String getAliPay() {
        return aliPay;
    }

    public void setAliPay(String aliPay) {
        this.aliPay = aliPay;
    }

    public OrderinfoBean getOrderinfo() {
        return orderinfo;
    }

    public void setOrderinfo(OrderinfoBean orderinfo) {
        this.orderinfo = orderinfo;
    }

    /**
     * Besides the two fields named in the sample above, this class also carries integral. All
     * three are Strings, so a value such as "10" has to be parsed before it can be added or
     * compared.
     */
    public static class OrderinfoBean {
        private String rewardIntegral;
        private String discountedPrice;
        private String integral;

        public String getDiscountedPrice() {
            return discountedPrice;
        }

        public void setDiscountedPrice(String discountedPrice) {
            this.discountedPrice = discountedPrice;
        }

        public String getIntegral() {
            return integral;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

        public String getRewardIntegral() {
            return rewardIntegral;
        }

        public void setRewardIntegral(String rewardIntegral) {
            this.rewardIntegral = rewardIntegral;
        }
    }
}
