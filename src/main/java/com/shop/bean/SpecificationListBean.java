/*
 * Pairs one group name with its list of SpecificationsBean values. Both are plain fields, and the
 * list is kept by reference and may be null.
 */
package com.shop.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一组规格（名称和它的规格值）。
 */
public class SpecificationListBean implements Serializable {
    private String name;
    private List<SpecificationsBean> valueList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<SpecificationsBean> getValueList() {
        return valueList;
    }

    public void setValueList(List<SpecificationsBean> valueList) {
        this.valueList = valueList;
    }
}
