/*
 * Wraps the shopping cart as a list of BusinessBean entries in cartList, which stays null until
 * setCartList is called.
 */
package com.shop.bean;

import java.util.List;

public class BuyCarBean {
    public List<BusinessBean> getCartList() {
        return cartList;
    }

    public void setCartList(List<BusinessBean> cartList) {
        this.cartList = cartList;
    }

    private List<BusinessBean> cartList;
}
