/*
 * Carries one chosen place between screens. Because it is Serializable, it can be put into an
 * Intent or Bundle as an extra. All five fields are plain values with getters and setters and no
 * checks.
 */
package com.yk.shopping.bean;

import java.io.Serializable;

/**
 * 选中的位置：标题、地址、经纬度和区域编码。
 */
public class LocationMeta implements Serializable {
    private String locationTitle;
    private String locationContent;
    /**
     * Latitude and longitude default to 0.0 when never set, so these fields alone cannot tell an
     * unset location from one at 0,0.
     */
    private double latitude;
    private double longitude;
    /**
     * The adcode is kept as text, so leading zeros pass through unchanged.
     */
    private String adcode;

    public String getLocationTitle() {
        return locationTitle;
    }

    public void setLocationTitle(String locationTitle) {
        this.locationTitle = locationTitle;
    }

    public String getLocationContent() {
        return locationContent;
    }

    public void setLocationContent(String locationContent) {
        this.locationContent = locationContent;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }
}
