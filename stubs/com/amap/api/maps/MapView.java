// Stands in for the AMap 3D map SDK's MapView (com.amap.api.maps; the served 3dmap jar needs
// Android native libraries, so no map tiles are drawn here). A plain map: a light background with
// a grid that moves with the camera, the markers (their icon, or a red pin) at their positions,
// the user's location as a blue dot, and one info window at a time above its marker. Dragging
// pans the camera, a tap is a map click. The camera survives onSaveInstanceState / onCreate.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

public class MapView extends FrameLayout {

    private static final String STATE_LAT = "amap_camera_lat";
    private static final String STATE_LNG = "amap_camera_lng";
    private static final String STATE_ZOOM = "amap_camera_zoom";

    private final AMap mMap;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mTouchSlop;

    private Marker mInfoWindowMarker;
    private View mInfoWindow;

    private float mDownX;
    private float mDownY;
    private float mLastX;
    private float mLastY;
    private boolean mDragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setClickable(true);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMap = new AMap(this);
    }

    public AMap getMap() {
        return mMap;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_ZOOM)) {
            mMap.restoreCamera(new CameraPosition(
                    new LatLng(savedInstanceState.getDouble(STATE_LAT), savedInstanceState.getDouble(STATE_LNG)),
                    savedInstanceState.getFloat(STATE_ZOOM), 0f, 0f));
        }
    }

    /**
     * This is empty in this stub, while the SDK's MapView resumes its map rendering here and
     * pauses it in onPause.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = mMap.camera();
        outState.putDouble(STATE_LAT, camera.target.latitude);
        outState.putDouble(STATE_LNG, camera.target.longitude);
        outState.putFloat(STATE_ZOOM, camera.zoom);
    }

    public void onDestroy() {
        mMap.destroy();
        hideInfoWindow();
    }

    // ---- info window ----

    void showInfoWindow(Marker marker) {
        hideInfoWindow();
        AMap.InfoWindowAdapter adapter = mMap.infoWindowAdapter();
        View window = adapter != null ? adapter.getInfoWindow(marker) : null;
        if (window == null) {
            View contents = adapter != null ? adapter.getInfoContents(marker) : null;
            window = contents != null ? boxed(contents) : defaultInfoWindow(marker);
        }
        if (window == null) {
            return;
        }
        if (window.getParent() instanceof ViewGroup) {
            ((ViewGroup) window.getParent()).removeView(window);
        }
        mInfoWindowMarker = marker;
        mInfoWindow = window;
        addView(window, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private void hideInfoWindow() {
        if (mInfoWindow != null) {
            removeView(mInfoWindow);
        }
        mInfoWindow = null;
        mInfoWindowMarker = null;
    }

    private View defaultInfoWindow(Marker marker) {
        if (marker.getTitle() == null && marker.getSnippet() == null) {
            return null;
        }
        TextView tv = new TextView(getContext());
        tv.setTextColor(Color.parseColor("#222222"));
        tv.setText(marker.getSnippet() == null ? marker.getTitle()
                : marker.getTitle() == null ? marker.getSnippet() : marker.getTitle() + "\n" + marker.getSnippet());
        return boxed(tv);
    }

    private View boxed(View contents) {
        LinearLayout box = new LinearLayout(getContext());
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setStroke(dp(1), Color.parseColor("#CCCCCC"));
        bg.setCornerRadius(dp(4));
        box.setBackground(bg);
        int pad = dp(8);
        box.setPadding(pad, pad, pad, pad);
        box.addView(contents);
        return box;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mInfoWindow != null && mInfoWindowMarker != null) {
            PointF p = markerPoint(mInfoWindowMarker);
            int w = mInfoWindow.getMeasuredWidth();
            int h = mInfoWindow.getMeasuredHeight();
            int l = (int) (p.x - w / 2f);
            int t = (int) (p.y - iconHeight(mInfoWindowMarker) * mInfoWindowMarker.getAnchorV()) - h;
            mInfoWindow.layout(l, t, l + w, t + h);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mMap.onSizeKnown();
    }

    // ---- drawing ----

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.parseColor("#F2EFE9"));

        // A grid fixed to the map, so moves of the camera show.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1);
        mPaint.setColor(Color.parseColor("#DDD8CE"));
        int step = dp(64);
        float[] start = mMap.gridStart(step);
        float startX = start[0];
        float startY = start[1];
        for (float x = startX; x < getWidth(); x += step) {
            canvas.drawLine(x, 0, x, getHeight(), mPaint);
        }
        for (float y = startY; y < getHeight(); y += step) {
            canvas.drawLine(0, y, getWidth(), y, mPaint);
        }

        for (Marker marker : mMap.markers()) {
            if (!marker.isVisible() || (marker.getPosition() == null && !marker.isPinnedToScreen())) {
                continue;
            }
            PointF p = markerPoint(marker);
            Bitmap icon = marker.getIcon();
            if (icon != null) {
                canvas.drawBitmap(icon, p.x - icon.getWidth() * marker.getAnchorU(),
                        p.y - icon.getHeight() * marker.getAnchorV(), null);
            } else {
                float r = dp(8);
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(Color.parseColor("#E53935"));
                canvas.drawCircle(p.x, p.y - r, r, mPaint);
                canvas.drawLine(p.x, p.y - r, p.x, p.y, mPaint);
            }
        }

        LatLng me = mMap.myLocationToDraw();
        if (me != null) {
            PointF p = mMap.toScreen(me);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(p.x, p.y, dp(9), mPaint);
            mPaint.setColor(Color.parseColor("#1E88E5"));
            canvas.drawCircle(p.x, p.y, dp(7), mPaint);
        }
    }

    private PointF markerPoint(Marker marker) {
        if (marker.isPinnedToScreen()) {
            return new PointF(marker.getPixelX(), marker.getPixelY());
        }
        return mMap.toScreen(marker.getPosition());
    }

    private int iconHeight(Marker marker) {
        return marker.getIcon() != null ? marker.getIcon().getHeight() : dp(16);
    }

    // ---- touch ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only drags and taps are read here, from the first pointer, so unlike the SDK's map a
        // pinch never changes the zoom.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = event.getX();
                mDownY = mLastY = event.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.hypot(event.getX() - mDownX, event.getY() - mDownY) > mTouchSlop) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mDragging) {
                    mMap.dragBy(event.getX() - mLastX, event.getY() - mLastY);
                    mLastX = event.getX();
                    mLastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mMap.dragFinished();
                } else {
                    mMap.click(event.getX(), event.getY());
                    performClick();
                }
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mMap.dragFinished();
                }
                mDragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }
}
