/*
 * Map screen for picking an address from POI search results. init configures the AMap location
 * dot, registers the activity as the map's LocationSource and starts a high-accuracy
 * AMapLocationClient. Each successful fix is forwarded to the map and stored as province, city,
 * district and street, and it triggers a POI search when that address changes. Typing in the
 * search box also triggers a search. Results arrive in onPoiSearched and refill the list. Tapping
 * an item records it, and the confirm button returns it to the caller. The MapView's lifecycle
 * calls are forwarded from the activity's own lifecycle methods.
 */
package com.yk.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.poisearch.PoiSearch;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.yk.shopping.R;
import com.yk.shopping.R2;
import com.yk.shopping.adapter.LocationPOIListAdapter;
import com.yk.shopping.base.BaseActivity;

import java.util.ArrayList;

/**
 * 获取地址
 */
public class GetLocationActivity extends BaseActivity implements LocationSource, AMapLocationListener,
        PoiSearch.OnPoiSearchListener {

    @BindView(R2.id.iv_back)
    ImageView ivBack;

    @BindView(R2.id.et_search)
    EditText etSearch;

    @BindView(R2.id.map_view)
    MapView mapView;

    @BindView(R2.id.rv_address)
    RecyclerView rvAddress;

    @BindView(R2.id.iv_clear)
    ImageView ivClear;

    /**
     * Passed to setResult as the result code rather than RESULT_OK, so the caller must compare
     * resultCode with this value.
     */
    private static final int CHOOSE_ADDRESS = 39;
    private AMap mAMap;
    private MyLocationStyle myLocationStyle;
    /**
     * Supplied by the map in activate; until then onLocationChanged ignores every fix.
     */
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClientOption mLocationOption;
    private AMapLocationClient mLocationClient;
    /**
     * Stays null until the user taps a list item; complete refuses to return while it is null.
     */
    private PoiItem currentPoiItem;
    private LocationPOIListAdapter locationPOIListAdapter;
    // 省、市、区、街道
    private String province;
    /**
     * These stay null until the first successful fix, and concatenating them before then gives the
     * text "nullnullnullnull", which is why the search watcher checks province for null.
     */
    private String city;
    private String district;
    private String street;

    @Override
    public int setInflateId() {
        return R.layout.activity_get_location;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on mapView already being bound once super.onCreate returns; the MapView must
        // receive onCreate before its map is used.
        mapView.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void initToolbar() throws Exception {
        ivBack.setOnClickListener(v -> finish());
    }

    @Override
    public void init() throws Exception {
        // 地图相关
        mAMap = mapView.getMap();
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(4);//连续定位、且将视角移动到地图中心点，定位点依照设备方向旋转，并且会跟随设备移动。
        myLocationStyle.interval(2000);//2s定位一次，设置定位间隔,单位毫秒,默认为2000ms
        mAMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        mAMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        // 依次切换定位蓝点模式
        myLocationStyle.myLocationType(0);
        // Each myLocationType call overwrites the previous type on the same style object, so only
        // the last value, 7, remains set on it.
        myLocationStyle.myLocationType(1);
        myLocationStyle.myLocationType(2);
        myLocationStyle.myLocationType(3);
        myLocationStyle.myLocationType(5);
        myLocationStyle.myLocationType(6);
        myLocationStyle.myLocationType(7);
        // 设置定位资源
        mAMap.setLocationSource(this);
        // 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        mAMap.setMyLocationEnabled(true);
        // 设置定位的类型为定位模式 ，可以由定位、跟随或地图根据面向方向旋转几种
        mAMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        // The null check means only one location client is created per activity instance, even if
        // init runs again.
        if (mLocationClient == null) {
            //初始化定位
            mLocationClient = new AMapLocationClient(this);
            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            //设置定位回调监听
            mLocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            // Starts the updates that are delivered to onLocationChanged; onDestroy stops them.
            mLocationClient.startLocation();
        }

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes a box that holds only spaces count as empty.
                String trim = s.toString().trim();
                // Clearing the search box falls back to searching the last located province, city,
                // district and street, once a location fix has arrived.
                if (TextUtils.isEmpty(trim) && province == null) {
                    return;
                }
                // For example, typing " cafe " searches "cafe", and clearing the box after a fix
                // of province P, city C, district D and street S searches "PCDS".
                searchAddress(TextUtils.isEmpty(trim) ? province + city + district + street : trim);
            }
        });

        // recyclerView
        rvAddress.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The adapter starts empty; onPoiSearched replaces its list with each batch of results.
        locationPOIListAdapter = new LocationPOIListAdapter(this, new ArrayList<>());
        // A tap only records the item; nothing is returned until the confirm button calls
        // complete.
        locationPOIListAdapter.setLocationOnItemClickListener((item, position) -> {
            currentPoiItem = item;
        });

        rvAddress.setAdapter(locationPOIListAdapter);

    }

    /**
     * 搜索地址
     */
    public void searchAddress(String address) {
        // The keyword is the only constraint passed; the category and city arguments are empty
        // strings.
        PoiSearch.Query query = new PoiSearch.Query(address, "", "");
        query.setPageSize(30);// 设置每页最多返回多少条poiitem
        query.setPageNum(1);//设置查询页码
        // If constructing the search throws AMapException, the error is only printed and the list
        // keeps its previous contents.
        try {
            PoiSearch poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            // Results come back in onPoiSearched. When searches overlap, each one replaces the
            // list, so the last to arrive is what is shown.
            poiSearch.searchPOIAsyn();//异步搜索
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R2.id.id_get_location_true)
    public void complete() {
        if (currentPoiItem == null) {
            ToastUtils.showShort("请选择地址");
            return;
        }
        // The launching intent is reused to carry the result; the key "data" matches
        // AppConfig.DATA.
        Intent intent = getIntent();
        intent.putExtra("data", currentPoiItem);
        setResult(CHOOSE_ADDRESS, intent);
        finish();
    }

    // 定位激活  定位实现
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // The map calls this once the location source is enabled, which gives onLocationChanged a
        // listener to forward fixes to.
        mListener = listener;
    }

    //接收异步返回的定位结果
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                //显示系统小蓝点
                mListener.onLocationChanged(amapLocation);
                // The old address is captured before the fields are overwritten. On the first fix
                // it is "nullnullnullnull", so the first successful fix always counts as changed.
                String lastAddress = province + city + district + street;
                province = amapLocation.getProvince();
                city = amapLocation.getCity();
                district = amapLocation.getDistrict();
                street = amapLocation.getStreet();
                Log.e("定位 == ", province + "\n" + city + "\n" + district + "\n\n" + street);
                // A fix starts a fresh POI search only when the located address changed and the
                // search box is empty, so a typed search is kept.
                String address = province + city + district + street;
                // Example: repeated fixes on the same street produce the same string and start no
                // search; moving to a new street searches again, but only if the box is empty.
                if (!address.equals(lastAddress) && TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                    searchAddress(address);
                }
            } else {
                // A failed fix is only logged; the address fields keep their last good values.
                Log.e("AmapErr", "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo());
            }
        }
    }

    /**
     * 定位 停止
     */
    @Override
    public void deactivate() {
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // i is the search status code; a null result or a non-success code leaves the previously
        // shown list untouched.
        if (poiResult == null || i != AMapException.CODE_AMAP_SUCCESS) {
            return;
        }
        // 搜索结果返回体
        Log.e("搜索地址 == ", new Gson().toJson(poiResult.getPois()));

        ArrayList<PoiItem> poiItems = poiResult.getPois();

        // Replaces the whole list. The selection in currentPoiItem is kept even if the item is no
        // longer shown.
        locationPOIListAdapter.setList(poiItems);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Stopping and destroying the client ends location callbacks once the activity is gone.
        if (null != mLocationClient) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
    }
}
