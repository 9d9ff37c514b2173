/*
 * Describes one pretty-number category with its id, name and the numbers offered in it; the nested
 * number type is also used by HandsomeNumberBean for paged lists. Prices are strings, so callers
 * parse them before comparing or summing.
 */
package com.weldatia.yuecoolchat.logic.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 靓号分类（lecturer/handsomeNumberCategory）及其下可购买的号码。
 */
public class PrettyNumberBean {
    private int id;
    private String name;
    /**
     * Neither set nor get copies the list, so changes made through the returned list show in this
     * bean.
     */
    private List<ReservedNumbersBean> reservedNumbers;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ReservedNumbersBean> getReservedNumbers() {
        return reservedNumbers;
    }

    public void setReservedNumbers(List<ReservedNumbersBean> reservedNumbers) {
        this.reservedNumbers = reservedNumbers;
    }

    /**
     * 一个可购买的靓号：money 现金价，integral 积分价。
     */
    public static class ReservedNumbersBean implements Serializable {
        /**
         * Serializable, unlike the outer category type, so a single number can be stored or passed
         * on its own.
         */
        private String id;
        private String number;
        private String money;
        private String integral;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getIntegral() {
            return integral;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }
    }
}
