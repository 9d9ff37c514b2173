/*
 * Wraps a list of product ids as Strings. The list is stored by reference and may be null.
 */
package com.shop.bean;

import java.util.List;

/**
 * 删除购物车商品时提交的货品 id 列表。
 */
public class ProductIdBean {
    private List<String> productIds;

    public List<String> getProductIds() {
        return productIds;
    }

    public void setProductIds(List<String> productIds) {
        this.productIds = productIds;
    }
}
