/*
 * Holds one page of goods: total, page and pages describe the paging, and list holds the entries
 * of this page. Each entry stores its id as an int but its prices, sales figures and rating as
 * strings, with plain getters and setters for every field.
 */
package com.yk.shopping.bean;

import java.util.List;

/**
 * goods/list、shop/shopList 的返回：分页的商品列表。
 */
public class GoodsListBean {
    /**
     * The three paging numbers are primitive ints, so any that the data omits read as 0. Callers
     * comparing page with pages to decide whether more data exists will then see 0 and 0.
     */
    private int total;
    private int page;
    private int pages;
    /**
     * Null until set. It holds only the current page's entries, not all of the total.
     */
    private List<ListBean> list;

    public static class ListBean {
        /**
         * id is an int that defaults to 0 when absent, while userId is kept as a string.
         */
        private int id;
        private String userId;
        private String name;
        private String picUrl;
        private String shopName;
        /**
         * The three prices are kept as text exactly as received. Any comparison, sorting or
         * arithmetic has to parse them first and handle null or non-numeric values.
         */
        private String counterPrice;
        private String retailPrice;
        private String vipPrice;
        /**
         * sales, salesVolume and favorableRate are separate strings. Nothing here derives one from
         * another, so each must be read on its own.
         */
        private String sales;
        private String salesVolume;
        private String favorableRate;
        /**
         * A primitive boolean, so it reads false when absent.
         */
        private boolean status;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getCounterPrice() {
            return counterPrice;
        }

        public void setCounterPrice(String counterPrice) {
            this.counterPrice = counterPrice;
        }

        public String getRetailPrice() {
            return retailPrice;
        }

        public void setRetailPrice(String retailPrice) {
            this.retailPrice = retailPrice;
        }

        public String getVipPrice() {
            return vipPrice;
        }

        public void setVipPrice(String vipPrice) {
            this.vipPrice = vipPrice;
        }

        public String getSales() {
            return sales;
        }

        public void setSales(String sales) {
            this.sales = sales;
        }

        public String getSalesVolume() {
            return salesVolume;
        }

        public void setSalesVolume(String salesVolume) {
            this.salesVolume = salesVolume;
        }

        public String getFavorableRate() {
            return favorableRate;
        }

        public void setFavorableRate(String favorableRate) {
            this.favorableRate = favorableRate;
        }

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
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
