/*
 * Holds a province or city row for the two picker columns. MyDoctorDetailActivity turns a returned
 * one into its cityId and cityName.
 */
package com.galvorio.bean;

/**
 * 省或市：areaCode 是地区编码（选市时作 cityId），name 是名称。
 */
public class SelectCityBean {
    private String areaCode;
    private String name;
    // 列表中是否选中
    private boolean check;

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

}
