/*
 * Everything except check is fixed at construction. Only the selection flag can change, so a list
 * can toggle the chosen amount without rebuilding its items.
 */
package com.weldatia.yuecoolchat.logic.mine.bean;

/**
 * 充值页的一个金额选项：num 数值，money 显示文字（如「10元」），check 是否选中。
 */
public class MyWalletStarEntity {
    private String num;
    private String money;
    private boolean check;

    public MyWalletStarEntity(String num, String money, boolean check) {
        this.num = num;
        this.money = money;
        this.check = check;
    }

    public String getNum() {
        return num;
    }

    public String getMoney() {
        return money;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
