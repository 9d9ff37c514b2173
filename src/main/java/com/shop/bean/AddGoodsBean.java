/*
 * Groups one goods record with its specification list and product list into a single Serializable
 * object, so all three travel together. Java serialization of a filled instance only succeeds if
 * GoodsBean, SpecificationsBean and ProductListBean are serializable as well.
 */
package com.shop.bean;

import java.io.Serializable;
import java.util.List;

public class AddGoodsBean implements Serializable {


    private GoodsBean goods;
    /**
     * Specifications and products are separate lists, and nothing here links an entry of one to an
     * entry of the other.
     */
    private List<SpecificationsBean> specifications;
    private List<ProductListBean> products;

    public GoodsBean getGoods() {
        return goods;
    }

    public void setGoods(GoodsBean goods) {
        this.goods = goods;
    }

    public List<SpecificationsBean> getSpecifications() {
        return specifications;
    }

    public void setSpecifications(List<SpecificationsBean> specifications) {
        this.specifications = specifications;
    }

    public List<ProductListBean> getProducts() {
        return products;
    }

    public void setProducts(List<ProductListBean> products) {
        this.products = products;
    }

}
