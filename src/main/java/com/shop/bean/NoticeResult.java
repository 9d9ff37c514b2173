/*
 * Describes one notice: an image URL, the goods id it points to, and two independent flags.
 */
package com.shop.bean;

/**
 * 首页公告：图片和关联的商品。
 */
public class NoticeResult {
    /**
     * An Integer, so it may be null, unlike the primitive flags that default to false. Check it
     * before unboxing.
     */
    private Integer goodsId;
    private String imgUrl;
    /**
     * groupon and seckill are separate booleans, and nothing here stops both from being true.
     */
    private boolean groupon;
    private boolean seckill;

    public Integer getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(Integer goodsId) {
        this.goodsId = goodsId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public boolean isGroupon() {
        return groupon;
    }

    public void setGroupon(boolean groupon) {
        this.groupon = groupon;
    }

    public boolean isSeckill() {
        return seckill;
    }

    public void setSeckill(boolean seckill) {
        this.seckill = seckill;
    }
}
