// Stands in for the AMap 3D map SDK's AMap (com.amap.api.maps; the served 3dmap jar needs Android
// native libraries): the state of a plain MapView. It keeps the camera (centre and zoom, on the
// Web Mercator projection), the markers, the info window adapter and the my-location layer, and
// calls the app's listeners: camera changes (after each move, and while the map is dragged), map
// clicks, the location source (activated while the my-location layer is on) and screenshots.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the map's state in memory in place of the native SDK's renderer, and MapView asks it where
 * to draw markers, the grid and the user's location. A camera move turns a CameraUpdate into a
 * CameraPosition, using a Web Mercator world 256 dp wide at zoom 0 that doubles with each zoom
 * level, with zoom held between 3 and 19. The result is stored, and the listener calls are posted
 * to the main looper, so tests hear them only after that looper runs. A fit to a box waits in
 * mPendingBoundsUpdate until MapView calls onSizeKnown with a non-zero size. Drags and clicks come
 * from MapView through dragBy, dragFinished and click, not from the SDK's gesture handling.
 */
public class AMap {

    public static final int LOCATION_TYPE_LOCATE = 1;

    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 19f;
    private static final float LOCATE_ZOOM = 17f;
    private static final int TILE_SIZE_DP = 256;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);

        void onMapScreenShot(Bitmap bitmap, int status);
    }

    private final MapView mMapView;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings mUiSettings = new UiSettings();
    private final List<Marker> mMarkers = new ArrayList<>();

    private CameraPosition mCamera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
    /** A move to fit a box, waiting for the view to have a size. */
    private CameraUpdate mPendingBoundsUpdate;

    private OnCameraChangeListener mCameraChangeListener;
    private OnMapClickListener mMapClickListener;
    private InfoWindowAdapter mInfoWindowAdapter;

    private LocationSource mLocationSource;
    private boolean mMyLocationEnabled;
    private boolean mLocationSourceActive;
    private int mMyLocationType = 4;
    private boolean mLocatedOnce;
    private LatLng mMyLocation;

    private final Marker.Host mMarkerHost = new Marker.Host() {
        @Override
        public void onMarkerChanged(Marker marker) {
            mMapView.invalidate();
            mMapView.requestLayout();
        }

        @Override
        public void showInfoWindow(Marker marker) {
            mMapView.showInfoWindow(marker);
        }
    };

    private final LocationSource.OnLocationChangedListener mLocationListener = new LocationSource.OnLocationChangedListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location == null || !mLocationSourceActive) {
                return;
            }
            mMyLocation = new LatLng(location.getLatitude(), location.getLongitude());
            boolean follow = mMyLocationType >= 2 && mMyLocationType <= 4;
            if (follow || (mMyLocationType == LOCATION_TYPE_LOCATE && !mLocatedOnce)) {
                mLocatedOnce = true;
                moveCamera(CameraUpdateFactory.newLatLngZoom(mMyLocation, Math.max(mCamera.zoom, LOCATE_ZOOM)));
            } else {
                mMapView.invalidate();
            }
        }
    };

    AMap(MapView mapView) {
        mMapView = mapView;
    }

    // ---- camera ----

    public void moveCamera(CameraUpdate update) {
        if (update.bounds != null && (mMapView.getWidth() == 0 || mMapView.getHeight() == 0)) {
            mPendingBoundsUpdate = update;
            return;
        }
        mCamera = apply(update);
        mMapView.invalidate();
        mMapView.requestLayout();
        final CameraPosition moved = mCamera;
        mMainHandler.post(() -> {
            if (mCameraChangeListener != null) {
                mCameraChangeListener.onCameraChange(moved);
                mCameraChangeListener.onCameraChangeFinish(moved);
            }
        });
    }

    /** Moves the camera as moveCamera does; the plain map shows no animation. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    CameraPosition camera() {
        return mCamera;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mCameraChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mMapClickListener = listener;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    // ---- markers ----

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(mMarkerHost, options);
        mMarkers.add(marker);
        mMapView.invalidate();
        return marker;
    }

    /** Adds the markers; with moveToCenter the camera fits them all. */
    public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
        ArrayList<Marker> added = new ArrayList<>();
        com.amap.api.maps.model.LatLngBounds.Builder bounds = new com.amap.api.maps.model.LatLngBounds.Builder();
        for (MarkerOptions o : options) {
            Marker m = addMarker(o);
            added.add(m);
            if (m.getPosition() != null) {
                bounds.include(m.getPosition());
            }
        }
        if (moveToCenter && !added.isEmpty() && added.get(0).getPosition() != null) {
            moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 0));
        }
        return added;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        mInfoWindowAdapter = adapter;
    }

    // ---- my location ----

    public void setLocationSource(LocationSource source) {
        if (mLocationSourceActive && mLocationSource != null && mLocationSource != source) {
            mLocationSourceActive = false;
            mLocationSource.deactivate();
        }
        mLocationSource = source;
        updateLocationSource();
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
        updateLocationSource();
        mMapView.invalidate();
    }

    /** The style's type is read when it is set. */
    public void setMyLocationStyle(MyLocationStyle style) {
        mMyLocationType = style.getMyLocationType();
    }

    public void setMyLocationType(int type) {
        mMyLocationType = type;
    }

    private void updateLocationSource() {
        if (mLocationSource == null) {
            return;
        }
        if (mMyLocationEnabled && !mLocationSourceActive) {
            mLocationSourceActive = true;
            mLocatedOnce = false;
            mLocationSource.activate(mLocationListener);
        } else if (!mMyLocationEnabled && mLocationSourceActive) {
            mLocationSourceActive = false;
            mLocationSource.deactivate();
        }
    }

    // ---- screenshot ----

    /** Draws the map as it is now into a bitmap; status 1 means the map was fully drawn. */
    public void getMapScreenShot(final OnMapScreenShotListener listener) {
        mMainHandler.post(() -> {
            int w = Math.max(1, mMapView.getWidth());
            int h = Math.max(1, mMapView.getHeight());
            // The bitmap holds only what MapView draws itself, with no map tiles, unlike the SDK's
            // screenshot of the rendered map; status is 1 on every call.
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mMapView.draw(new Canvas(bitmap));
            listener.onMapScreenShot(bitmap, 1);
        });
    }

    // ---- for MapView ----

    List<Marker> markers() {
        return mMarkers;
    }

    InfoWindowAdapter infoWindowAdapter() {
        return mInfoWindowAdapter;
    }

    LatLng myLocationToDraw() {
        return mMyLocationEnabled ? mMyLocation : null;
    }

    void onSizeKnown() {
        if (mPendingBoundsUpdate != null && mMapView.getWidth() > 0 && mMapView.getHeight() > 0) {
            CameraUpdate pending = mPendingBoundsUpdate;
            mPendingBoundsUpdate = null;
            moveCamera(pending);
        }
    }

    void restoreCamera(CameraPosition camera) {
        mCamera = camera;
    }

    /** The map point under a point of the view. */
    LatLng fromScreen(float x, float y) {
        double ws = worldSize(mCamera.zoom);
        double[] c = toWorld(mCamera.target, ws);
        return fromWorld(c[0] + x - mMapView.getWidth() / 2.0, c[1] + y - mMapView.getHeight() / 2.0, ws);
    }

    /** The point of the view where a map point is drawn. */
    PointF toScreen(LatLng latLng) {
        double ws = worldSize(mCamera.zoom);
        double[] c = toWorld(mCamera.target, ws);
        double[] p = toWorld(latLng, ws);
        return new PointF((float) (p[0] - c[0] + mMapView.getWidth() / 2.0),
                (float) (p[1] - c[1] + mMapView.getHeight() / 2.0));
    }

    /** Where, within the first step pixels of the view, the lines of a map-fixed grid begin. */
    float[] gridStart(int step) {
        double[] c = toWorld(mCamera.target, worldSize(mCamera.zoom));
        double x = mMapView.getWidth() / 2.0 - c[0];
        double y = mMapView.getHeight() / 2.0 - c[1];
        return new float[]{(float) (((x % step) + step) % step), (float) (((y % step) + step) % step)};
    }

    /** Moves the centre by a drag of dx, dy pixels; the listener hears the move. */
    void dragBy(float dx, float dy) {
        LatLng target = fromScreen(mMapView.getWidth() / 2f - dx, mMapView.getHeight() / 2f - dy);
        mCamera = new CameraPosition(target, mCamera.zoom, mCamera.tilt, mCamera.bearing);
        mMapView.invalidate();
        mMapView.requestLayout();
        if (mCameraChangeListener != null) {
            mCameraChangeListener.onCameraChange(mCamera);
        }
    }

    void dragFinished() {
        if (mCameraChangeListener != null) {
            mCameraChangeListener.onCameraChangeFinish(mCamera);
        }
    }

    void click(float x, float y) {
        if (mMapClickListener != null) {
            mMapClickListener.onMapClick(fromScreen(x, y));
        }
    }

    void destroy() {
        if (mLocationSourceActive && mLocationSource != null) {
            mLocationSourceActive = false;
            mLocationSource.deactivate();
        }
        mMarkers.clear();
        mMainHandler.removeCallbacksAndMessages(null);
    }

    // ---- projection ----

    private CameraPosition apply(CameraUpdate update) {
        if (update.bounds == null) {
            LatLng target = update.target != null ? update.target : mCamera.target;
            return new CameraPosition(target, clampZoom(update.zoom), mCamera.tilt, mCamera.bearing);
        }
        double ws0 = worldSize(0);
        double[] sw = toWorld(update.bounds.southwest, ws0);
        double[] ne = toWorld(update.bounds.northeast, ws0);
        double spanX = Math.abs(ne[0] - sw[0]);
        double spanY = Math.abs(sw[1] - ne[1]);
        double availW = Math.max(1, mMapView.getWidth() - 2 * update.padding);
        double availH = Math.max(1, mMapView.getHeight() - 2 * update.padding);
        float zoom = MAX_ZOOM;
        if (spanX > 0 || spanY > 0) {
            double scale = Math.min(spanX > 0 ? availW / spanX : Double.MAX_VALUE,
                    spanY > 0 ? availH / spanY : Double.MAX_VALUE);
            zoom = (float) (Math.log(scale) / Math.log(2));
        }
        LatLng center = fromWorld((sw[0] + ne[0]) / 2, (sw[1] + ne[1]) / 2, ws0);
        return new CameraPosition(center, clampZoom(zoom), mCamera.tilt, mCamera.bearing);
    }

    private static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    private double worldSize(float zoom) {
        float density = mMapView.getResources().getDisplayMetrics().density;
        return TILE_SIZE_DP * density * Math.pow(2, zoom);
    }

    private static double[] toWorld(LatLng p, double ws) {
        double x = (p.longitude + 180) / 360 * ws;
        double sin = Math.sin(Math.toRadians(p.latitude));
        sin = Math.max(-0.9999, Math.min(0.9999, sin));
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * ws;
        return new double[]{x, y};
    }

    private static LatLng fromWorld(double x, double y, double ws) {
        double lng = x / ws * 360 - 180;
        double n = Math.PI - 2 * Math.PI * y / ws;
        double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(lat, lng);
    }
}
