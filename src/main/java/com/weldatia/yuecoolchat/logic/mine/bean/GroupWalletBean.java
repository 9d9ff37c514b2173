/*
 * Plain data holder for one wallet record: gname, gid, userId and several amount and frozen
 * values. Every amount is a String, so callers must parse before doing arithmetic, and an unset
 * one reads as null.
 */
package com.weldatia.yuecoolchat.logic.mine.bean;

public class GroupWalletBean {
    /**
     * gname
     * amount
     * frozen
     * gid
     * horsemenWallet
     * integral
     * integralFrozen
     * recommendAmount
     * recommendFrozen
     * shopAmount
     * shopFrozen
     * userId
     */

    private String gname;
    /**
     * amount and frozen, like the integral, recommend and shop pairs below, are kept as text;
     * passing a null or non-numeric value to a parser such as new BigDecimal(String) throws.
     */
    private String amount;
    private String frozen;
    /**
     * gid is a String while userId is an int, so the two ids need conversion before they can be
     * compared.
     */
    private String gid;
    /**
     * horsemenWallet stands alone with no frozen counterpart, unlike the four paired amounts.
     */
    private String horsemenWallet;
    private String integral;
    private String integralFrozen;
    private String recommendAmount;
    private String recommendFrozen;
    private String shopAmount;
    private String shopFrozen;
    /**
     * Primitive int, so a missing userId reads as 0.
     */
    private int userId;

    public String getGname() {
        return gname;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getFrozen() {
        return frozen;
    }

    public void setFrozen(String frozen) {
        this.frozen = frozen;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getHorsemenWallet() {
        return horsemenWallet;
    }

    public void setHorsemenWallet(String horsemenWallet) {
        this.horsemenWallet = horsemenWallet;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getIntegralFrozen() {
        return integralFrozen;
    }

    public void setIntegralFrozen(String integralFrozen) {
        this.integralFrozen = integralFrozen;
    }

    public String getRecommendAmount() {
        return recommendAmount;
    }

    public void setRecommendAmount(String recommendAmount) {
        this.recommendAmount = recommendAmount;
    }

    public String getRecommendFrozen() {
        return recommendFrozen;
    }

    public void setRecommendFrozen(String recommendFrozen) {
        this.recommendFrozen = recommendFrozen;
    }

    public String getShopAmount() {
        return shopAmount;
    }

    public void setShopAmount(String shopAmount) {
        this.shopAmount = shopAmount;
    }

    public String getShopFrozen() {
        return shopFrozen;
    }

    public void setShopFrozen(String shopFrozen) {
        this.shopFrozen = shopFrozen;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
