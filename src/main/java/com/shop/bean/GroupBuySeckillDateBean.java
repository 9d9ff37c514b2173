/*
 * Holds one date tab: a long date value (0 when unset), its display text, and a check flag that
 * stays false until set.
 */
package com.shop.bean;

/**
 * 团购/秒杀页的一个日期标签。
 */
public class GroupBuySeckillDateBean {
    private long date;
    private String dateStr;
    private boolean check;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
