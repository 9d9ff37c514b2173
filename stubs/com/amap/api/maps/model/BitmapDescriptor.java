// Stands in for the AMap 3D map SDK's BitmapDescriptor (com.amap.api.maps.model; the served 3dmap
// jar needs Android native libraries): the image a marker is drawn with.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final Bitmap mBitmap;

    BitmapDescriptor(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }
}
