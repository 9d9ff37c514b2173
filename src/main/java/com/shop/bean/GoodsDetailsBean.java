/*
 * Gathers everything a goods-detail screen needs into one object: an InfoBean for the goods,
 * name/value Attributes, group-buy or flash-sale entries with a type code, and the product and
 * specification lists that describe purchasable variants. No method derives one value from
 * another. Each getter returns the stored reference, and each setter replaces it, so the lists are
 * shared with whoever set them rather than copied. The nested types and the element types of all
 * five lists implement Serializable, so a filled instance serializes as long as the list objects
 * themselves do.
 */
package com.shop.bean;

import java.io.Serializable;
import java.util.List;

/**
 * goods/detail 的返回：商品信息、参数、规格、货品与团购/秒杀信息。
 */
public class GoodsDetailsBean implements Serializable {
    /**
     * Null until set. Within this class, InfoBean is the only holder of the goods' name, prices
     * and shop, so check it before reading any of them.
     */
    private InfoBean info;
    private List<Attributes> attributes;
    /**
     * May be null if never set. Read it together with grouponType.
     */
    private List<GroupBuySeckillBean> groupon;
    /**
     * Primitive int, so an absent value reads as 0 rather than null, and it cannot be told apart
     * from an explicit 0.
     */
    private int grouponType;
    /**
     * Each entry carries its own price and stock, and these can differ from the summary prices
     * held in InfoBean.
     */
    private List<ProductListBean> productList;
    private List<SpecificationListBean> specificationList;

    /**
     * Summary of the goods: identity, category, texts, images and shop. Prices and sales volume
     * are Strings, so any arithmetic or comparison must parse them first and must cope with null
     * or non-numeric text.
     */
    public static class InfoBean implements Serializable {
        private int id;
        private String userId;
        private String name;
        private String brief;
        private int categoryId;
        private String categoryName;
        private String detail;
        private String picUrl;
        /**
         * Kept apart from picUrl. It may be null, which callers must handle separately from an
         * empty list.
         */
        private List<String> gallery;
        private String unit;
        private String counterPrice;
        private String retailPrice;
        private String vipPrice;
        private String salesVolume;
        private String shopName;
        private String detailedAddress;
        /**
         * Both flags are primitive booleans, so a missing value reads as false.
         */
        private boolean status;
        private boolean isOnSale;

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

        public String getBrief() {
            return brief;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public List<String> getGallery() {
            return gallery;
        }

        public void setGallery(List<String> gallery) {
            this.gallery = gallery;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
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

        public String getSalesVolume() {
            return salesVolume;
        }

        public void setSalesVolume(String salesVolume) {
            this.salesVolume = salesVolume;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getDetailedAddress() {
            return detailedAddress;
        }

        public void setDetailedAddress(String detailedAddress) {
            this.detailedAddress = detailedAddress;
        }

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        /**
         * The getter is named isIsOnSale because the field itself starts with "is". Bean
         * introspection derives the property name isOnSale from this getter and from setIsOnSale.
         */
        public boolean isIsOnSale() {
            return isOnSale;
        }

        public void setIsOnSale(boolean isOnSale) {
            this.isOnSale = isOnSale;
        }
    }

    /**
     * One attribute name paired with its value. Both are plain Strings, with no validation or
     * trimming.
     */
    public static class Attributes implements Serializable {
        private String attribute;
        private String value;

        public String getAttribute() {
            return attribute;
        }

        public void setAttribute(String attribute) {
            this.attribute = attribute;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public List<Attributes> getAttributes() {
        return attributes;
    }

    public void setAttributes(List<Attributes> attributes) {
        this.attributes = attributes;
    }

    public List<GroupBuySeckillBean> getGroupon() {
        return groupon;
    }

    public void setGroupon(List<GroupBuySeckillBean> groupon) {
        this.groupon = groupon;
    }

    public int getGrouponType() {
        return grouponType;
    }

    public void setGrouponType(int grouponType) {
        this.grouponType = grouponType;
    }

    public List<ProductListBean> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductListBean> productList) {
        this.productList = productList;
    }

    public List<SpecificationListBean> getSpecificationList() {
        return specificationList;
    }

    public void setSpecificationList(List<SpecificationListBean> specificationList) {
        this.specificationList = specificationList;
    }
}
