// Stands in for the AMap 3D map SDK's BitmapDescriptorFactory (com.amap.api.maps.model; the served
// 3dmap jar needs Android native libraries).
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }
}
