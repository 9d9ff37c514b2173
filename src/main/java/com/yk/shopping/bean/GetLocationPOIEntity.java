/*
 * A PoiItem that also carries a display string chosen by the caller; all other POI data is handled
 * by PoiItem.
 */
package com.yk.shopping.bean;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

/**
 * 带有自定义显示地址的 POI：列表里显示 contentForShow，而不是省市区加详细地址。
 */
public class GetLocationPOIEntity extends PoiItem {
    private String contentForShow;

    /**
     * The first four arguments go straight to PoiItem. contentForShow has no setter, so it stays
     * fixed after construction.
     */
    public GetLocationPOIEntity(String id, LatLonPoint point, String title, String snippet, String contentForShow) {
        super(id, point, title, snippet);
        this.contentForShow = contentForShow;
    }

    public String getContentForShow() {
        return contentForShow;
    }
}
