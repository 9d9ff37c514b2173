/*
 * One membership tier with id, category, name, money and integral values, plus a local check flag
 * for the selection state in the UI.
 */
package com.weldatia.yuecoolchat.bean;

/**
 * 会员档位（也用作打赏金额选项）。
 */
public class MyVipBean {
    private int id;
    private int categoryId;
    private String name;
    /**
     * money and integral are kept as Strings as received, so any arithmetic on them needs a parse
     * first.
     */
    private String money;
    private String integral;
    /** 界面上是否选中（本地） */
    private boolean check;

    public MyVipBean() {
    }

    /**
     * Sets only id, money and check; categoryId stays 0 and name and integral stay null, which
     * suits simple amount options that only need a price and a selected state.
     */
    public MyVipBean(int id, String money, boolean check) {
        this.id = id;
        this.money = money;
        this.check = check;
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getCategoryId() { return categoryId; }
    public void setCategoryId(int categoryId) { this.categoryId = categoryId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getMoney() { return money; }
    public void setMoney(String money) { this.money = money; }
    public String getIntegral() { return integral; }
    public void setIntegral(String integral) { this.integral = integral; }
    public boolean isCheck() { return check; }
    public void setCheck(boolean check) { this.check = check; }
}
