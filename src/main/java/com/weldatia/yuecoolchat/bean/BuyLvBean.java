/*
 * Holds one purchasable level: an int id, a name and a price kept as a String, plus a check flag
 * for selection state, all through plain getters and setters.
 */
package com.weldatia.yuecoolchat.bean;

/**
 * 可购买的等级档位。
 */
public class BuyLvBean {
    private int id;
    private String name;
    private String money;
    /** 界面上是否选中（本地） */
    private boolean check;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getMoney() { return money; }
    public void setMoney(String money) { this.money = money; }
    public boolean isCheck() { return check; }
    public void setCheck(boolean check) { this.check = check; }
}
