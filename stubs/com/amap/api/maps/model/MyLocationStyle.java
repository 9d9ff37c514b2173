// Stands in for the AMap 3D map SDK's MyLocationStyle (com.amap.api.maps.model; the served 3dmap
// jar needs Android native libraries): how the map follows the user's location. Types 1 (locate
// once) and 2, 3, 4 (follow) move the map to each fix; 0, 5, 6, 7 only show it.
package com.amap.api.maps.model;

public final class MyLocationStyle {

    private int mType = 4;
    private long mInterval = 2000;

    public MyLocationStyle myLocationType(int type) {
        mType = type;
        return this;
    }

    public int getMyLocationType() {
        return mType;
    }

    public MyLocationStyle interval(long millis) {
        mInterval = millis;
        return this;
    }
}
