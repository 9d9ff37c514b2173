/*
 * Models one page of orders as the server returns it. The paging counters total, page and pages
 * sit beside a list of order rows. Each row carries its order numbers, a status code with its
 * display text, and a time and price as strings. Each row also holds the goods it contains as
 * GoodsBean items and a HandleOptionBean whose flags say which actions the row offers. The classes
 * only hold values, and nothing here checks that page lies within pages or that total matches the
 * list size.
 */
package com.yk.shopping.bean;

import com.shop.bean.GoodsBean;
import java.util.List;

/**
 * order/list、order/shopList 的返回：分页的订单列表。
 */
public class OrderListBean {
    /**
     * total counts orders on every page, while list holds only the current page's rows, so total
     * can be larger than list.size().
     */
    private int total;
    /**
     * page is the number of this list's page and pages the count of pages. Whether numbering
     * starts at 0 or 1 is set by the server, not here.
     */
    private int page;
    private int pages;
    private List<ListBean> list;

    /**
     * One order row as sent in the list.
     */
    public static class ListBean {
        private int id;
        /**
         * orderSn and orderAllSn are two separate order numbers, both plain strings, and nothing
         * here links one to the other.
         */
        private String orderSn;
        private String orderAllSn;
        /**
         * orderStatus is the code and orderStatusText the label to show. Both are separate
         * strings, and nothing here maps one to the other.
         */
        private String orderStatus;
        private String orderStatusText;
        private String orderTime;
        /**
         * The price stays a string as sent, so it shows without rounding but must be parsed before
         * any arithmetic.
         */
        private String actualPrice;
        private List<GoodsBean> goodsList;
        /**
         * This is null if the response leaves it out, so check it before reading flags through
         * isPay, isCancel and the other getters.
         */
        private HandleOptionBean handleOption;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getOrderSn() {
            return orderSn;
        }

        public void setOrderSn(String orderSn) {
            this.orderSn = orderSn;
        }

        public String getOrderAllSn() {
            return orderAllSn;
        }

        public void setOrderAllSn(String orderAllSn) {
            this.orderAllSn = orderAllSn;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getOrderStatusText() {
            return orderStatusText;
        }

        public void setOrderStatusText(String orderStatusText) {
            this.orderStatusText = orderStatusText;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public void setOrderTime(String orderTime) {
            this.orderTime = orderTime;
        }

        public String getActualPrice() {
            return actualPrice;
        }

        public void setActualPrice(String actualPrice) {
            this.actualPrice = actualPrice;
        }

        public List<GoodsBean> getGoodsList() {
            return goodsList;
        }

        public void setGoodsList(List<GoodsBean> goodsList) {
            this.goodsList = goodsList;
        }

        public HandleOptionBean getHandleOption() {
            return handleOption;
        }

        public void setHandleOption(HandleOptionBean handleOption) {
            this.handleOption = handleOption;
        }
    }

    /**
     * Each flag switches one action on an order row. All default to false, so a flag the response
     * leaves out reads as false.
     */
    public static class HandleOptionBean {
        private boolean pay;
        private boolean cancel;
        private boolean delete;
        private boolean confirm;
        private boolean refund;
        private boolean comment;

        public boolean isPay() {
            return pay;
        }

        public void setPay(boolean pay) {
            this.pay = pay;
        }

        public boolean isCancel() {
            return cancel;
        }

        public void setCancel(boolean cancel) {
            this.cancel = cancel;
        }

        public boolean isDelete() {
            return delete;
        }

        public void setDelete(boolean delete) {
            this.delete = delete;
        }

        public boolean isConfirm() {
            return confirm;
        }

        public void setConfirm(boolean confirm) {
            this.confirm = confirm;
        }

        public boolean isRefund() {
            return refund;
        }

        public void setRefund(boolean refund) {
            this.refund = refund;
        }

        public boolean isComment() {
            return comment;
        }

        public void setComment(boolean comment) {
            this.comment = comment;
        }
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }
}
