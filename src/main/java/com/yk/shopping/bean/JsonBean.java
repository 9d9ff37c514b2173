/*
 * Holds one province: its name and a list of cities, each city with its own name and a list of
 * district names as plain strings. getName and getPickerViewText both return the same province
 * name.
 */
package com.yk.shopping.bean;

import java.util.List;

/**
 * assets/province.json 的一个省：省名（name）和它的城市（city，每个城市带区县 area）。
 */
public class JsonBean {
    private String name;
    private List<CityBean> city;

    public static class CityBean {
        private String name;
        /**
         * Districts are bare names with no codes, kept in the order the data lists them.
         */
        private List<String> area;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getArea() {
            return area;
        }

        public void setArea(List<String> area) {
            this.area = area;
        }
    }

    public String getName() {
        return name;
    }

    /**
     * 地区选择器里显示的文字：省名。
     */
    public String getPickerViewText() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityBean> getCityList() {
        return city;
    }

    public void setCityList(List<CityBean> city) {
        this.city = city;
    }
}
