/*
 * Pairs one order's header information with the list of goods lines in that order. Both stay null
 * until set.
 */
package com.shop.bean;

import java.util.List;

public class OrderDetailsBean {

    private OrderInfoBean orderInfo;

    /**
     * Uses the same GoodsBean type as AddGoodsBean, so one goods type serves both the order view
     * and the add-goods payload.
     */
    private List<GoodsBean> orderGoods;

    public List<GoodsBean> getOrderGoods() {
        return orderGoods;
    }

    public void setOrderGoods(List<GoodsBean> orderGoods) {
        this.orderGoods = orderGoods;
    }

    public OrderInfoBean getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfoBean orderInfo) {
        this.orderInfo = orderInfo;
    }


}
