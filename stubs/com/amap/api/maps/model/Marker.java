// Stands in for the AMap 3D map SDK's Marker (com.amap.api.maps.model; the served 3dmap jar needs
// Android native libraries): a marker on a MapView. It stands on its position, or, after
// setPositionByPixels, at a fixed point of the view while the map moves under it.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class Marker {

    /** What a marker needs from the map that holds it. */
    public interface Host {
        void onMarkerChanged(Marker marker);

        void showInfoWindow(Marker marker);
    }

    private final Host mHost;
    private LatLng mPosition;
    private final String mTitle;
    private final String mSnippet;
    private final Bitmap mIcon;
    private final float mAnchorU;
    private final float mAnchorV;
    private boolean mVisible = true;
    private int mPixelX = -1;
    private int mPixelY = -1;

    public Marker(Host host, MarkerOptions options) {
        mHost = host;
        mPosition = options.position;
        mTitle = options.title;
        mSnippet = options.snippet;
        mIcon = options.icon == null ? null : options.icon.getBitmap();
        mAnchorU = options.anchorU;
        mAnchorV = options.anchorV;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setPosition(LatLng position) {
        mPosition = position;
        mPixelX = -1;
        mPixelY = -1;
        mHost.onMarkerChanged(this);
    }

    public void setPositionByPixels(int x, int y) {
        mPixelX = x;
        mPixelY = y;
        mHost.onMarkerChanged(this);
    }

    /** True when the marker is pinned to a point of the view (setPositionByPixels). */
    public boolean isPinnedToScreen() {
        return mPixelX >= 0 && mPixelY >= 0;
    }

    public int getPixelX() {
        return mPixelX;
    }

    public int getPixelY() {
        return mPixelY;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }

    public Bitmap getIcon() {
        return mIcon;
    }

    public float getAnchorU() {
        return mAnchorU;
    }

    public float getAnchorV() {
        return mAnchorV;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
        mHost.onMarkerChanged(this);
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void showInfoWindow() {
        mHost.showInfoWindow(this);
    }
}
