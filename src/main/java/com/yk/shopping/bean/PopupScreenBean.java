/*
 * One entry of a choice list: the text shown and whether it is marked. check starts false, and
 * nothing here keeps only one entry checked.
 */
package com.yk.shopping.bean;

/**
 * 排序弹窗里的一项。
 */
public class PopupScreenBean {
    private String screen;
    private boolean check;

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
