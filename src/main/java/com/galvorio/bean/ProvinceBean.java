/*
 * Holds a province as an area code and a name. It has the same two fields as SelectCityBean but no
 * check flag.
 */
package com.galvorio.bean;

/**
 * 省份。
 */
public class ProvinceBean {
    private String areaCode;
    private String name;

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

}
