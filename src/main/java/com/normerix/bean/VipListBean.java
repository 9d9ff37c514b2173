/*
 * Holds one purchasable membership tier as a mutable bean: the data fields plus a check flag for
 * UI selection, all through plain getters and setters.
 */
package com.normerix.bean;

/**
 * 可开通的会员档位（lecturer/vipCategoryList）。
 */
public class VipListBean {
    private int id;
    /**
     * Separate from id; nothing in this class relates the two.
     */
    private int categoryId;
    private String name;
    /**
     * The price is kept as text; callers must parse it if they need a number.
     */
    private String money;
    private String content;
    // 是否选中
    private boolean check;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

}
