/*
 * Stores one address with a contact name and phone plus latitude and longitude. It implements
 * Serializable and has no behaviour beyond getters and setters.
 */
package com.shop.bean;

import java.io.Serializable;

/**
 * 跑腿订单的取件/收件地址。
 */
public class LocationBean implements Serializable {
    private String name;
    private String phone;
    private String address;
    /**
     * lat and lon are primitive doubles, so an unset location reads as 0.0, 0.0. That is a valid
     * coordinate, and these fields alone cannot tell it apart from a real one.
     */
    private double lat;
    private double lon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}
