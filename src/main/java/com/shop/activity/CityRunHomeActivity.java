/*
 * Lets the user choose pickup and delivery points for an errand order on an AMap map, then opens
 * the order submission screen once both sides have an address. On start it reads the last stored
 * coordinates and address from SPUtils, moves the camera there and pins a marker at a fixed screen
 * position. Each camera change sends an asynchronous reverse-geocode query, and
 * onRegeocodeSearched writes the first nearby POI into the take or receive side chosen by
 * isHelpSend. Address pickers launched from click return through onActivityResult, which fills the
 * matching LocationBean, and each lifecycle override forwards its call to the MapView.
 */
package com.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.blankj.utilcode.util.SPUtils;
import com.shop.bean.LocationBean;
import com.zenverio.im.R;
import com.weldatia.yuecoolchat.logic.chat_root.meta.LocationMeta;

import java.util.List;

/**
 * The activity is its own info window adapter, camera listener and geocode listener, so the
 * callbacks below share its fields directly.
 */
public class CityRunHomeActivity extends Activity implements AMap.InfoWindowAdapter,
        AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener {

    /**
     * These fields are package-visible, not private, because the binding class in this package
     * assigns them directly.
     */
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.ivHelpSend)
    ImageView ivHelpSend;
    @BindView(R.id.tvHelpTake)
    CheckedTextView tvHelpTake;
    @BindView(R.id.ivHelpTake)
    ImageView ivHelpTake;
    @BindView(R.id.ivTake)
    ImageView ivTake;
    @BindView(R.id.viewLineTake)
    View viewLineTake;
    @BindView(R.id.ivDottedLine)
    ImageView ivDottedLine;
    @BindView(R.id.ivReceive)
    ImageView ivReceive;
    @BindView(R.id.tvReceiveAddress)
    TextView tvReceiveAddress;
    @BindView(R.id.clTakeReceive)
    ConstraintLayout clTakeReceive;
    @BindView(R.id.viewServiceFlow)
    View viewServiceFlow;
    @BindView(R.id.tvServiceFlow)
    TextView tvServiceFlow;
    @BindView(R.id.tvCommonQuestion)
    TextView tvCommonQuestion;
    @BindView(R.id.tvFlowOne)
    TextView tvFlowOne;
    @BindView(R.id.tvFlowTwo)
    TextView tvFlowTwo;
    @BindView(R.id.tvFlowThree)
    TextView tvFlowThree;
    @BindView(R.id.tvFlowFour)
    TextView tvFlowFour;
    @BindView(R.id.tvTakeAddress)
    TextView tvTakeAddress;
    @BindView(R.id.tvTakePhone)
    TextView tvTakePhone;
    @BindView(R.id.tvHelpSend)
    CheckedTextView tvHelpSend;
    @BindView(R.id.tvReceivePhone)
    TextView tvReceivePhone;

    ///////////////////////
    private static final int CHOOSE_ADDRESS_TAKE = 39;
    /**
     * Request codes for the address picker; onActivityResult switches on them to decide which side
     * the returned location fills.
     */
    private static final int CHOOSE_ADDRESS_RECEIVE = 40;

    /**
     * True while the send tab is active and decides which side a reverse-geocoded address updates;
     * it starts true, matching the take side that init fills.
     */
    private boolean isHelpSend = true;
    /**
     * 取件地址
     */
    private LocationBean takeLocationBean = new LocationBean();
    /**
     * 收件地址
     */
    private LocationBean receiveLocationBean = new LocationBean();
    ////////////////////////

    private MapView mapView;
    private AMap aMap;
    private Marker marker;

    private GeocodeSearch geocoderSearch;
    private LatLng currentTarget;
    /**
     * Latest address text, coming from preferences, a picker result or a geocode; setTabSelected
     * copies it into whichever side is selected.
     */
    private String currentAddress;
    private String takeAddress;
    private String receiveAddress;

    private MarkerOptions markerOption;
    private TextView tvInfoWindowContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_run_home);
        ButterKnife.bind(this);

        mapView = findViewById(R.id.map);
        // Must run before init, which calls getMap and moves the camera on this view.
        mapView.onCreate(savedInstanceState);//此方法为固定写法
        init();
    }

    private LatLng latlng;

    /**
     * 初始化AMap对象
     */
    private void init() {
        // The stored lat and lon strings must parse as doubles; an absent or malformed value makes
        // parseDouble throw, and onCreate then fails.
        String lon = SPUtils.getInstance().getString("lon");
        String lat = SPUtils.getInstance().getString("lat");
        currentAddress = SPUtils.getInstance().getString("locationInfo");
        double aLon = Double.parseDouble(lon);
        double aLat = Double.parseDouble(lat);

        Log.e("aDouble Lon 当前位置", aLon + "");
        Log.e("aDouble Lat 当前位置", aLat + "");

        latlng = new LatLng(aLat, aLon);

        // Map setup runs only while aMap is still unset, so listeners and the marker are added
        // once.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap = mapView.getMap();
            // A bounds built from a single point centres the camera on that point; 12 is the
            // padding handed to newLatLngBounds.
            LatLngBounds bounds = new LatLngBounds.Builder().include(latlng).build();
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 12));
            aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式

            aMap.setOnCameraChangeListener(this);
            // On AMapException only the stack trace is printed, and setup continues with
            // geocoderSearch left unset.
            try {
                geocoderSearch = new GeocodeSearch(this);
                geocoderSearch.setOnGeocodeSearchListener(this);
            } catch (AMapException e) {
                e.printStackTrace();
            }

            addMarkerInScreenCenter();
        }

        // The take side starts at the stored location, which matches the initial send mode.
        takeAddress = currentAddress;
        takeLocationBean.setAddress(takeAddress);
        takeLocationBean.setLat(aLat);
        takeLocationBean.setLon(aLon);
        tvTakeAddress.setText(takeAddress);
    }

    /**
     * viewTake and viewReceive open the same picker, passing 1 or 2 together with the request
     * code; the chosen location comes back in onActivityResult.
     */
    @OnClick({R.id.ivBack, R.id.tvHelpSend, R.id.tvHelpTake, R.id.viewTake, R.id.viewReceive})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvHelpSend:
                setTabSelected(true, false);
                break;
            case R.id.tvHelpTake:
                setTabSelected(false, true);
                break;
            case R.id.viewTake:
                TakeReceiveAddressActivity.startActivity(this, TakeReceiveAddressActivity.class,
                        1, CHOOSE_ADDRESS_TAKE);
                break;
            case R.id.viewReceive:
                TakeReceiveAddressActivity.startActivity(this, TakeReceiveAddressActivity.class,
                        2, CHOOSE_ADDRESS_RECEIVE);
                break;
            default:
                break;
        }
    }

    /**
     * Styles the chosen tab with dark text at size 18 and a visible indicator, and the other with
     * gray text at size 16 and no indicator, then moves currentAddress to the selected side. With
     * helpSend true the take bean is kept, and the receive side gets a new empty bean and blank
     * text. With helpTake true the previous receive bean is kept, the take side is emptied, and
     * the receive text shows currentAddress.
     */
    public void setTabSelected(boolean helpSend, boolean helpTake) {
        isHelpSend = helpSend;

        tvHelpSend.setTextColor(getResources().getColor(helpSend ? R.color.b_222222 : R.color.gray_666));
        tvHelpSend.setTextSize(helpSend ? 18 : 16);
        ivHelpSend.setVisibility(helpSend ? View.VISIBLE : View.GONE);

        tvHelpTake.setTextColor(getResources().getColor(helpTake ? R.color.b_222222 : R.color.gray_666));
        tvHelpTake.setTextSize(helpTake ? 18 : 16);
        ivHelpTake.setVisibility(helpTake ? View.VISIBLE : View.GONE);

        LocationBean locationBeanTemp = helpSend ? takeLocationBean : receiveLocationBean;
        takeLocationBean = helpSend ? locationBeanTemp : new LocationBean();
        takeAddress = helpSend ? currentAddress : "";
        tvTakeAddress.setText(takeAddress);

        receiveLocationBean = helpTake ? locationBeanTemp : new LocationBean();
        receiveAddress = helpTake ? currentAddress : "";
        tvReceiveAddress.setText(receiveAddress);
    }

    /**
     * 	在屏幕中心添加一个Marker
     */
    private void addMarkerInScreenCenter() {
        // Holds half the display width in pixels (for example 540 on a 1080-pixel-wide display)
        // and is used as the marker's x, so the marker sits horizontally centred.
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth()/2;
        markerOption = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                        R.drawable.ic_location)))
                .position(latlng)
                .title("标题" + latlng.latitude)
                .snippet("详细信息" + latlng.longitude)
                .draggable(false);
        // setPositionByPixels fixes the marker at screen pixels (x at the centre, y 250 from the
        // top) instead of at the latlng it was created with, so panning moves the map under it.
        // showInfoWindow then asks getInfoWindow for the view.
        marker = aMap.addMarker(markerOption);
        marker.setPositionByPixels(screenWidth,250);
        marker.showInfoWindow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null Intent ends handling here, before any extra is read.
        if (data == null) {
            return;
        }

        switch (requestCode) {
            case CHOOSE_ADDRESS_TAKE:
                // The picker returns a LocationMeta under the "data" extra; its title becomes
                // currentAddress, and its coordinates fill the take bean.
                LocationMeta locationMeta = (LocationMeta)data.getSerializableExtra("data");

                currentAddress = locationMeta.getLocationTitle();
                tvTakeAddress.setText(currentAddress);
                takeLocationBean.setAddress(currentAddress);
                takeLocationBean.setLon(locationMeta.getLongitude());
                takeLocationBean.setLat(locationMeta.getLatitude());

                // Submission starts only once the other side shows text. For example, choosing a
                // pickup while the receive field already holds an address opens
                // SubmitCityRunOrderActivity with both beans straight away.
                if (!TextUtils.isEmpty(tvReceiveAddress.getText().toString())) {
                    SubmitCityRunOrderActivity.startActivity(this, SubmitCityRunOrderActivity.class,
                            takeLocationBean, receiveLocationBean);
                }
                break;
            case CHOOSE_ADDRESS_RECEIVE:
                LocationMeta locationMeta2 = (LocationMeta)data.getSerializableExtra("data");

                currentAddress = locationMeta2.getLocationTitle();
                tvReceiveAddress.setText(currentAddress);
                receiveLocationBean.setAddress(currentAddress);
                receiveLocationBean.setLon(locationMeta2.getLongitude());
                receiveLocationBean.setLat(locationMeta2.getLatitude());

                // Mirror of the take case: a non-empty take text triggers submission after a
                // receive address is chosen.
                if (!TextUtils.isEmpty(tvTakeAddress.getText().toString())) {
                    SubmitCityRunOrderActivity.startActivity(this, SubmitCityRunOrderActivity.class,
                            takeLocationBean, receiveLocationBean);
                }
                break;
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Each MapView lifecycle call mirrors the activity's own call, which the map view relies
        // on to manage its rendering and saved state.
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * 自定义infowinfow窗口
     * 如果要对整个infowindow不做处理，则直接返回null
     * 否则，需要在 render(marker, view); 方法中处理
     */
    @Override
    public View getInfoWindow(Marker marker) {
        // Inflated once and reused for every marker; render only caches the content TextView in
        // tvInfoWindowContent.
        if (infoWindow == null) {
            infoWindow = LayoutInflater.from(this).inflate(R.layout.map_info_window, null);
        }
        render(marker, infoWindow);
        return infoWindow;
    }

    View infoWindow = null;


    /**
     * 自定义infowinfow窗口
     * 如果要对整个infowindow不做处理，则直接返回null
     * 如果要修改 弹出窗口的背景图等，在这里设置
     */
    @Override
    public View getInfoContents(Marker marker) {
        // Returning null here is enough because getInfoWindow already supplies the whole window.
        return null;
    }

    /**
     * 自定义infowindow窗口,当然也可以把这段代码 放到 getInfoContents方法里面
     * @param marker
     * @param view
     */
    public void render(Marker marker, View view) {
        tvInfoWindowContent = (TextView) view.findViewById(R.id.tvInfoContent);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Fires repeatedly while the camera moves. Each call sends a reverse-geocode query for the
        // camera target within a 200 radius using AMap coordinates, and the results arrive in
        // onRegeocodeSearched.
        LatLng target = cameraPosition.target;
        LatLonPoint point =
                new LatLonPoint(target.latitude, target.longitude);
        RegeocodeQuery query = new RegeocodeQuery(point,
                200.0f, GeocodeSearch.AMAP);
        //异步查询
        geocoderSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        currentTarget = cameraPosition.target;
    }

    /**
     * 逆地址编码
     * @param result
     * @param rCode
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Only rCode 1000 with a non-null result is used; a missing or empty POI list returns
        // without changing anything.
        if (rCode == 1000) {
            if (result != null ) {
                com.amap.api.services.geocoder.RegeocodeAddress address =
                        result.getRegeocodeAddress();
                List<PoiItem> pois = address.getPois();
                if (pois == null || pois.isEmpty()) return;
                // The first POI's title becomes the address, but the coordinates come from the
                // query point, so the bean keeps the camera target's position rather than the
                // POI's.
                PoiItem poiItem = pois.get(0);
                String currentAddress = poiItem.getTitle();
                RegeocodeQuery regeocodeQuery = result.getRegeocodeQuery();
                double currentLatitude = regeocodeQuery.getPoint().getLatitude();
                double currentLongitude = regeocodeQuery.getPoint().getLongitude();

                if (!TextUtils.isEmpty(currentAddress)) {
                    this.currentAddress = currentAddress;

                    // Send mode updates the take address, and take mode updates the receive
                    // address.
                    if (isHelpSend) {
                        tvTakeAddress.setText(currentAddress);
                        takeLocationBean.setAddress(currentAddress);
                        takeLocationBean.setLon(currentLongitude);
                        takeLocationBean.setLat(currentLatitude);
                    } else {
                        tvReceiveAddress.setText(currentAddress);
                        receiveLocationBean.setAddress(currentAddress);
                        receiveLocationBean.setLon(currentLongitude);
                        receiveLocationBean.setLat(currentLatitude);
                    }
                }
            }
        }
    }

    /**
     * Forward geocoding is never requested here, so this callback does nothing.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }
}
