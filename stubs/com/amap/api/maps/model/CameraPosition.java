// Stands in for the AMap 3D map SDK's CameraPosition (com.amap.api.maps.model; the served 3dmap
// jar needs Android native libraries): where the map looks (its centre) and at which zoom level.
package com.amap.api.maps.model;

public final class CameraPosition {

    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }
}
