/*
 * A plain data holder for one upgrade package with getters and setters only and no checks. Each
 * field stays null or 0 until set.
 */
package com.weldatia.yuecoolchat.logic.mine.bean;

/**
 * 群升级套餐（groupBase 升级列表的一项）。
 */
public class GroupUpgradeListBean {
    private String id;
    private String name;
    /**
     * num is an int, while money and bonusPoints are strings, so prices keep the server's exact
     * text and are never rounded here.
     */
    private int num;
    private String money;
    private String bonusPoints;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getBonusPoints() {
        return bonusPoints;
    }

    public void setBonusPoints(String bonusPoints) {
        this.bonusPoints = bonusPoints;
    }
}
