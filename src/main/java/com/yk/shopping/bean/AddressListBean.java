/*
 * Holds a list of address entries. Each entry stores contact, region and detail fields separately,
 * plus three boolean flags, each with a getter and setter.
 */
package com.yk.shopping.bean;

import java.io.Serializable;
import java.util.List;

/**
 * address/list 的返回：收货地址列表。
 */
public class AddressListBean {
    /**
     * Null until set. The outer class is not Serializable, so only individual entries can travel
     * in a Bundle or Intent.
     */
    private List<ListBean> list;

    /**
     * Serializable, so a single entry can be passed as an Intent or Bundle extra.
     */
    public static class ListBean implements Serializable {
        /**
         * A primitive int, so an entry that was never given an id reads as 0, not null.
         */
        private int id;
        private String name;
        private String tel;
        /**
         * Province, city and county are kept as separate strings, and nothing here joins them with
         * addressDetail. Any combined address text is built elsewhere.
         */
        private String province;
        private String city;
        private String county;
        private String addressDetail;
        /**
         * Its accessors are isIsDefault and setIsDefault; anything that maps fields by accessor
         * name sees those names, not isDefault.
         */
        private boolean isDefault;
        private boolean deleted;
        /**
         * Defaults to false. Nothing in this class sets it from the other fields, so it only
         * changes through setCheck.
         */
        private boolean check;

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

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCounty() {
            return county;
        }

        public void setCounty(String county) {
            this.county = county;
        }

        public String getAddressDetail() {
            return addressDetail;
        }

        public void setAddressDetail(String addressDetail) {
            this.addressDetail = addressDetail;
        }

        public boolean isIsDefault() {
            return isDefault;
        }

        public void setIsDefault(boolean isDefault) {
            this.isDefault = isDefault;
        }

        public boolean isDeleted() {
            return deleted;
        }

        public void setDeleted(boolean deleted) {
            this.deleted = deleted;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }
}
