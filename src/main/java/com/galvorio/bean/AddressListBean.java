/*
 * Holds one delivery address for JSON mapping, with province, city and county kept as separate
 * strings beside the detail line. PrescriptionListBean embeds one of these as its address.
 */
package com.galvorio.bean;

/**
 * 收货地址（address/getAddress 的一项）。
 */
public class AddressListBean {
    /**
     * id is a primitive int, so it reads 0 when the JSON has no id, while the string fields stay
     * null.
     */
    private int id;
    private String userId;
    private String name;
    private String tel;
    private String province;
    private String city;
    private String county;
    private String addressDetail;
    // 是否默认地址
    private boolean isDefault;
    // 服务端标记为已选中（当前使用）的地址
    private boolean isDeleted;
    // 列表中是否显示选中标记
    private boolean check;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public boolean isDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public boolean isCheck() {
        return check;
    }

    /**
     * check holds only the list's display state. It is separate from isDefault and isDeleted, so
     * setting it changes neither of them.
     */
    public void setCheck(boolean check) {
        this.check = check;
    }

}
