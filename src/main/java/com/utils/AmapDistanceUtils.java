/*
 * Computes the great-circle distance between two coordinates with the haversine formula on a
 * sphere of radius 6378137 m, rounded to whole meters. For example, one degree of latitude along a
 * meridian gives R·π/180 ≈ 111319.49, which rounds to 111319.
 */
package com.utils;

import com.amap.api.maps.model.LatLng;

/**
 * 两个经纬度点之间的地面距离。
 */
public class AmapDistanceUtils {
    private static final double EARTH_RADIUS = 6378137.0;

    /**
     * 按大圆距离计算，单位为米，四舍五入到整数。
     */
    public static Long measureDistance(LatLng start, LatLng end) {
        double lat1 = Math.toRadians(start.latitude);
        double lat2 = Math.toRadians(end.latitude);
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(end.longitude - start.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // Clamping sqrt(h) to 1 keeps asin inside its domain when floating-point error pushes h
        // just above 1 for nearly antipodal points.
        double distance = 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
        return Math.round(distance);
    }
}
