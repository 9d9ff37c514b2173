/*
 * Holds the chosen goods item as strings only: the two ids, name, picture, specification text,
 * price and quantity, each with a getter and setter.
 */
package com.yk.shopping.bean;

/**
 * 在商品详情里选好规格后要加入购物车或下单的货品。
 */
public class IntentGoodsBean {
    /**
     * id and goodsId are separate fields, and both are strings. Nothing here links one to the
     * other, so callers must set each one explicitly.
     */
    private String id;
    private String goodsId;
    private String name;
    private String pic;
    private String specification;
    /**
     * Price and quantity are strings. Totals need both parsed first, and an unset field is null
     * rather than 0.
     */
    private String price;
    private String num;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
