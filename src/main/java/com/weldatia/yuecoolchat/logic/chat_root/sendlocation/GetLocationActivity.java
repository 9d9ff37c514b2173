/*
 * Lets the user pick a place on an AMap map and returns it to the caller as a LocationMeta. Once
 * location permission is granted, GetMyselfLocationWrapper gets a fix. That fix starts a nearby
 * POI search, centers the camera and places a marker. When the user pans the map and it settles,
 * the camera center is reverse-geocoded; typing in the search box runs a keyword POI search
 * instead. Both paths fill the list owned by GetLocationPOIListUIWrapper and select row 0, which
 * enables the send button. Sending saves and uploads a map screenshot preview, then finishes with
 * RESULT_OK; isSearchData, currentSelectedPoiItem and the page counters are shared by all these
 * callbacks.
 */
package com.weldatia.yuecoolchat.logic.chat_root.sendlocation;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.logic.chat_root.meta.LocationMeta;
import com.weldatia.yuecoolchat.logic.chat_root.sendlocation.impl.GetLocationPOIListUIWrapper;
import com.weldatia.yuecoolchat.logic.chat_root.sendlocation.impl.GetMyselfLocationWrapper;
import com.weldatia.yuecoolchat.logic.chat_root.sendlocation.utils.LocationOnItemClickLisenter;
import com.weldatia.yuecoolchat.logic.chat_root.sendlocation.utils.LocationUtils;
import com.weldatia.yuecoolchat.permission.PermissionManager;
import com.weldatia.yuecoolchat.utils.BroadcastToolKits;
import com.weldatia.yuecoolchat.utils.ToolKits;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 高德地图选中地点
 */
public class GetLocationActivity extends DataLoadableActivity implements PoiSearch.OnPoiSearchListener {

    private static final String TAG = GetLocationActivity.class.getSimpleName();

    /**
     * One listener shared by the search, back-to-my-location and send buttons; it dispatches on
     * the clicked view's id.
     */
    private View.OnClickListener mOnClickListener;

    private MapView mMapView;
    private AMap mAMap;

    private ImageView mIvBackMySelfLocation;  //回到我的定位界面
    private Button mBtnOK;

    private ImageView mIvCenterPin; //地图中心的插针

    /**
     * Bounces the center pin up 80 px and back over 800 ms; it is started each time a user camera
     * move triggers a new address lookup.
     */
    private ObjectAnimator mCentPinAnimator;

    private GetLocationPOIListUIWrapper getLocationPOIListUIWrapper;
    private GetMyselfLocationWrapper getMyselfLocationWrapper;

    /**
     * Created lazily by refleshDefaultLocationMark and moved on later fixes; it is hidden just
     * before the send screenshot.
     */
    private Marker mMyselfLocationMarker;

    private MyOnPoiSearchLintener mMyOnPoiSearchListener;

    private GeocodeSearch.OnGeocodeSearchListener mMyOnGeocodeSearchListener;

    /**
     * The item placed at the head of the list. It is set from the own fix, from a reverse-geocode
     * result, or from the SearchLocationActivity result.
     */
    private PoiItem currentSelectedPoiItem;

    /**
     * mQuery is the latest query; MyOnPoiSearchLintener compares each result's query with it and
     * drops results from older searches.
     */
    private PoiSearch mPoiSearch;
    private PoiSearch.Query mQuery;
    /**
     * Page count from the last keyword result; doGetAddressListBySearchQuery stops paging once
     * searchNowPageNum goes past it.
     */
    private int searchAllPageNum; //总页数
    private int searchNowPageNum; //当前页数
    /**
     * Gates the reverse geocode in onCameraChangeFinish. It is set false before each programmatic
     * camera move, so that move's finish is skipped and the list just built stays. The finish
     * handler then sets it back to true, and a map tap also sets it true.
     */
    private boolean isSearchData = false;
    /**
     * Updated from each user camera settle and reused by moveMapCamera, so programmatic jumps keep
     * the user's zoom level.
     */
    private float zoom = 14;  //地图的放大倍数
    private EditText etSearch;
    private ImageView ivClear;
    private Button mIvSearch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Location is started only from the permission-granted callback in initPermission; a
        // denial shows a hint in the list area instead.
        initPermission();
    }

    @Override
    public void onResume() {
        super.onResume();
        // AMap's MapView needs the activity lifecycle forwarded to it: resume, pause, save state
        // and destroy.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops location updates before the map and the wrapper are torn down.
        getMyselfLocationWrapper.stopLocation();

        mMapView.onDestroy();
        mPoiSearch = null;
        getMyselfLocationWrapper.onDestroy();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        customeTitleBarResId = R.id.chatting_get_location_activity_titleBar;

        setContentView(R.layout.chatting_get_location_activity2);

        setTitle("选择位置");

        // The left title button acts as the search entry and is hidden here; its click branch
        // opens SearchLocationActivity for request 1011.
        mIvSearch=getCustomeTitleBar().getLeftGeneralButton();
        mBtnOK = getCustomeTitleBar().getRightGeneralButton();
        mBtnOK.setVisibility(View.VISIBLE);
        WidgetUtils.setMargins(mBtnOK, 0, 0, ToolKits.dip2px(this, 15), 0);
        WidgetUtils.setHeight(mBtnOK, ToolKits.dip2px(this, 32));
        WidgetUtils.setWidth(mBtnOK, ToolKits.dip2px(this, 52));
        mBtnOK.setText("发送");
        // Send stays disabled until the list adapter reports a selected row through
        // afterAdapterSetSelectPosition.
        _setOkButtonEnable(false);
        mIvSearch.setVisibility(View.GONE);

        mMapView = (MapView) findViewById(R.id.chatting_get_location_activity_map);
        mIvBackMySelfLocation = (ImageView) findViewById(R.id.chatting_get_location_activity_iv_back_myself_location);
        mIvCenterPin = (ImageView) findViewById(R.id.chatting_get_location_activity_iv_center_pin);
        etSearch =(EditText)findViewById(R.id.etSearch);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // After trimming, blank text returns to the own-location nearby list; any other
                // text runs a fresh keyword search with no city and no bound. For example, text of
                // only spaces trims to empty and calls doWhenMyselfLocationSucess, which does
                // nothing if there is no fix yet.
                String key =s.toString().trim();
                if(TextUtils.isEmpty(key)){
                    doWhenMyselfLocationSucess();
                }else{
                    doGetAddressListBySearchQuery(true, key, "", null);
                }
            }
        });
        ivClear =(ImageView) findViewById(R.id.ivClear);
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires the watcher above, so clearing the box reverts to the
                // own-location results.
                etSearch.setText("");
            }
        });
        // 初始化地址列表
        getLocationPOIListUIWrapper = new GetLocationPOIListUIWrapper(this) {
            @Override
            protected void afterAdapterSetSelectPosition() {
                int i = mAddressListAdapter.getSelectPositon();
                _setOkButtonEnable(i >= 0);
            }
        };

        getMyselfLocationWrapper = new GetMyselfLocationWrapper(this, false) {
            // Called by the wrapper once a fix is available; the whole own-location flow starts
            // here.
            protected void whenLocationSucess() {
                doWhenMyselfLocationSucess();
            }

            // Location hints from the wrapper are shown in the list area, where search hints also
            // appear.
            protected void showHint(final String hint) {
                getLocationPOIListUIWrapper.showHintContent(hint);
            }
        };

        // MapView.onCreate must run before getMap, because the map settings below act on the
        // returned AMap.
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setMyLocationButtonEnabled(false); // 设置默认定位按钮是否显示,非必需设置。
        mAMap.getUiSettings().setScaleControlsEnabled(true); // 设置比例尺显示
        // The built-in blue dot is off; the own position is drawn by the custom marker in
        // refleshDefaultLocationMark.
        mAMap.setMyLocationEnabled(false);// 设置为false表示不显示定位按钮 同时不显示小蓝点
        mAMap.getUiSettings().setTiltGesturesEnabled(true);//开启手势扭动地图，控制地图倾斜角度 摄像头倾斜操作

        mCentPinAnimator = ObjectAnimator.ofFloat(mIvCenterPin, "translationY", 0, -80, 0);
        mCentPinAnimator.setDuration(800);
    }

    @Override
    protected DataFromServer queryData(String... params) {
        return null;
    }

    @Override
    protected void refreshToView(Object retVal) {

    }

    @Override
    protected void initListeners() {

        mAMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {

                // Reverse-geocodes the settled camera center only when a fix exists and
                // isSearchData is armed. The GPS icon turns black because the view is no longer
                // centered on the user, and the zoom is saved for later jumps.
                if (getMyselfLocationWrapper.getCurrentLocation() != null && cameraPosition != null && isSearchData) {
                    mIvBackMySelfLocation.setImageResource(R.drawable.chatting_location_gps_black);
                    zoom = cameraPosition.zoom;
                    LatLng latLng = cameraPosition.target;
                    doGetAddressListByLatLong(latLng.latitude, latLng.longitude);
                    startCenterPinAnimator();
                }
                //地图的放大和缩小结束后为true
                if (!isSearchData) {
                    isSearchData = true;
                }
            }
        });

        //对地图单击事件的监听
        mAMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A tap re-arms the lookup, so the camera change that follows reverse-geocodes its
                // center.
                isSearchData = true;
            }
        });

        mMyOnPoiSearchListener = new MyOnPoiSearchLintener();

        mMyOnGeocodeSearchListener = new GeocodeSearch.OnGeocodeSearchListener() {

            //逆地理编码方法和查询回调 经纬度转详细地址返回值
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                Log.w(TAG, ">>>>>>>>>>> onRegeocodeSearched 返回了，i=" + rCode);

                // Only code 1000 counts as success; any other code is shown as its description in
                // the hint area.
                if (rCode == 1000) {

                    if (regeocodeResult != null) {
                        getLocationPOIListUIWrapper.showContent(GetLocationPOIListUIWrapper.ContentType.data);

                        // The geocoded address of the center becomes the head item, and the
                        // surrounding POIs follow it.
                        currentSelectedPoiItem = LocationUtils.changeToPoiItem(regeocodeResult);

                        // 清除原来的列表内容
                        List<PoiItem> poiItems = getLocationPOIListUIWrapper.getListDatas();
                        if (poiItems != null)
                            poiItems.clear();

                        poiItems.addAll(regeocodeResult.getRegeocodeAddress().getPois());

                        if (currentSelectedPoiItem != null) {
                            poiItems.add(0, currentSelectedPoiItem);
                        }

                        getLocationPOIListUIWrapper.notifyDataSetChanged();

                        // Selecting row 0, the center's own address, enables send through
                        // afterAdapterSetSelectPosition.
                        getLocationPOIListUIWrapper.getAddressListAdapter().setSelectPosition(
                                0);

                    } else
                        getLocationPOIListUIWrapper.showHintContent("返回的结果为空");
                } else {
                    getLocationPOIListUIWrapper.showHintContent(LocationUtils.getSearchResponseErrorCodeDesc(rCode));
                }
            }

            // 地址和经纬度转换
            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

            }
        };

        // Tapping a row only moves the map to that POI; the list and its selection are left as
        // they are.
        getLocationPOIListUIWrapper.getAddressListAdapter()
                .setOnItemClickLisenter(new LocationOnItemClickLisenter() {
                    @Override
                    public void onItemClick(int position) {
                        try {
                            //点击item时改地图中心
                            isSearchData = false;;
                            mIvBackMySelfLocation.setImageResource(R.drawable.chatting_location_gps_black);
                            PoiItem poiItem = getLocationPOIListUIWrapper.getListDatas().get(position);
                            moveMapCamera(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude());
                        } catch (Exception e) {
                            Log.w(TAG, e);
                            // Any failure, such as an index outside the list or a POI without a
                            // point, is logged and shown as a generic toast.
                            Toast.makeText(GetLocationActivity.this, "未知错误！", Toast.LENGTH_LONG).show();
                        }
                    }
                });

        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<PoiItem> listData = getLocationPOIListUIWrapper.getListDatas();

                switch (v.getId()) {
                    case R.id.chatting_get_location_activity_iv_back_myself_location:
                        // A red icon marks the view as centered on the user; pans and row taps
                        // turn it back to black.
                        mIvBackMySelfLocation.setImageResource(R.drawable.chatting_location_gps_red);
                        // With no fix yet, locating restarts and whenLocationSucess finishes the
                        // job later; with a fix, the own-location flow is rerun at once.
                        if (getMyselfLocationWrapper.getCurrentLocation() == null) { //尚未定位时重新开始定位
                            getMyselfLocationWrapper.startLocation();
                        } else {
                            doWhenMyselfLocationSucess();
                        }
                        break;
                    case R.id.widget_title_right_generalBtn:

                        // The adapter's selected row becomes the result extra "selected_location".
                        LocationMeta lm = getLocationPOIListUIWrapper.getAddressListAdapter().getSelectedItem();

                        Log.w(TAG, "【位置截图】AAAAAA");
                        // The preview file name is stored in the meta before the screenshot, so
                        // the receiver gets the name even if saving or upload fails later.
                        final String fileName = LocationUtils.generateLocationPreviewFileName();
                        lm.setPrewviewImgFileName(fileName);

                        //保存地图截图
                        if (fileName != null) {
                            // The own-position marker is hidden so it does not appear in the
                            // preview image.
                            if (mMyselfLocationMarker != null)
                                mMyselfLocationMarker.setVisible(false);
                            // The screenshot arrives asynchronously. The "CCCCC" log and the break
                            // run before it, and the result is set and the activity finished only
                            // inside this callback.
                            mAMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
                                @Override
                                public void onMapScreenShot(Bitmap bitmap, int i) {
                                    Log.w(TAG, "【位置截图】BBBBB");

                                    // saveMapScreenShot returns an array of a Boolean success flag
                                    // and the scaled preview File; the upload goes ahead only when
                                    // the array is non-null, the flag is true and the File is
                                    // non-null.
                                    Object[] results = LocationUtils.saveMapScreenShot(bitmap, i, lm.getLocationTitle(), fileName);
                                    if (results != null) {
                                        boolean rsBool = (boolean) results[0];
                                        File scaledLocationPreviewFile = (File) results[1];
                                        if (rsBool) {
                                            if (scaledLocationPreviewFile != null) {
                                                // The preview name is broadcast, then the upload
                                                // runs on the application context so it can continue
                                                // after this activity finishes.
                                                BroadcastToolKits.locationMsgPreviewImgUploaded_SEND(GetLocationActivity.this, scaledLocationPreviewFile.getName());

                                                //上传之
                                                LocationUtils.LocationPreviewUploaderAsync uploader = new LocationUtils.LocationPreviewUploaderAsync(MyApplication.getInstance2());
                                                uploader.execute(scaledLocationPreviewFile.getAbsolutePath(), scaledLocationPreviewFile.getName());
                                            } else {
                                                Log.w(TAG, "【位置截图-onMapScreenShot】saveMapScreenShot()方法返回的File对象是空，预览图上传无法继续。");
                                            }

                                        } else {
                                            Log.w(TAG, "【位置截图-onMapScreenShot】截图保存文件失败，预览图上传无法继续。");
                                        }
                                    } else {
                                        Log.w(TAG, "【位置截图-onMapScreenShot】saveMapScreenShot()方法的返回结果为空，预览图上传无法继续。");
                                    }

                                    //预览图的文件名已作为LocationMeta的一个字段保存
                                    Intent intent = new android.content.Intent();

                                    intent.putExtra("selected_location", lm);

                                    setResult(RESULT_OK, intent);
                                    Log.w(TAG, "【位置截图】DDDDDD-x");
                                    GetLocationActivity.this.finish();
                                    Log.w(TAG, "【位置截图】EEEEEE-x");
                                }

                                @Override
                                public void onMapScreenShot(Bitmap bitmap) {
                                }
                            });
                        } else {
                            // With a null file name, no screenshot is taken, no result is set, and
                            // the activity stays open.
                            Log.w(TAG, "【位置截图-onMapScreenShot】生成的fileName为空，位置预览图无法成功保存哦！");
                        }

                        Log.w(TAG, "【位置截图】CCCCC");
                        break;
                    case R.id.widget_title_left_generalBtn:
                        // Request code 1011 is matched in onActivityResult, which reads the
                        // "searchInfo" extra.
                        Intent intent = new Intent(GetLocationActivity.this, SearchLocationActivity.class);
                        startActivityForResult(intent, 1011);
                        break;
                }

            }
        };
        mIvSearch.setOnClickListener(mOnClickListener);
        mIvBackMySelfLocation.setOnClickListener(mOnClickListener);
        mBtnOK.setOnClickListener(mOnClickListener);
    }

    /**
     * 进行高德POI搜索，并设置回调
     */
    public void searchAddress(String keyWord) {
        // Asks for one page of up to 30 POIs, with this activity as the listener; onPoiSearched
        // below appends them to the list. If the PoiSearch constructor throws, the search silently
        // does nothing.
        PoiSearch.Query query = new PoiSearch.Query(keyWord, "", "");// 三个参数分别代表：搜索关键字，POI分类，搜索的城市
        query.setPageSize(30);// 设置每页最多返回多少条poiitem  获取到的条目
        query.setPageNum(1);// 设置查第一页
        PoiSearch poiSearch; try { poiSearch = new PoiSearch(this, query); } catch (com.amap.api.services.core.AMapException e) { return; }
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    /**
     * 初始化定位权限是否开启
     */
    private void initPermission() {
        // The first observer runs on grant and starts locating. The second runs on denial, and its
        // argument is the list of denied permission names.
        PermissionManager.requestPermission_LOCATION(this
                , new Observer() { // 允许权限后回调
                    @Override
                    public void update(Observable o, Object arg) {
                        getMyselfLocationWrapper.startLocation();
                    }
                }, new Observer() {// 拒绝权限后回调
                    @Override
                    public void update(Observable o, final Object arg) {
                        final List<String> permissionNames = (List)arg;
                        // Builds the hint from a resource pattern filled with the app name and the
                        // denied permission names.
                        String hint = MessageFormat.format(
                                $$(R.string.rb_permission_setting_content),
                                com.selsatec.android.ToolKits.getAppName(GetLocationActivity.this),
                                permissionNames);
                        getLocationPOIListUIWrapper.showHintContent(hint);
                    }
                });
    }

    /**
     * 进行周边搜索
     */
    protected void doGetAddressListBySearchQuery(boolean isReflsh, String keyWord, String city, LatLonPoint lpTemp) {
        // A refresh resets the page to 0; a non-refresh call asks for the next page. A call past
        // searchAllPageNum returns without searching. For example, after a result with 3 pages,
        // loading more asks for pages 1, 2 and 3, and the next call finds 4 > 3 and stops; before
        // any result both counters are 0, so the first refresh passes.
        mQuery = new PoiSearch.Query(keyWord, "", city);
        mQuery.setPageSize(30);// 设置每页最多返回多少条poiitem
        if (isReflsh) {
            searchNowPageNum = 0;
        } else {
            searchNowPageNum++;
        }
        if (searchNowPageNum > searchAllPageNum) {
            return;
        }
        mQuery.setPageNum(searchNowPageNum);// 设置查询的页码

        // If the PoiSearch constructor throws, its error code is shown as a hint and no search
        // runs.
        try { mPoiSearch = new PoiSearch(this, mQuery); } catch (com.amap.api.services.core.AMapException e) { getLocationPOIListUIWrapper.showHintContent(LocationUtils.getSearchResponseErrorCodeDesc(e.getErrorCode())); return; }
        // The refresh flag is stored on the shared listener and read when the result arrives,
        // where it decides whether the list is cleared.
        mMyOnPoiSearchListener.setRefresh(isReflsh);
        mPoiSearch.setOnPoiSearchListener(mMyOnPoiSearchListener);
        // Only own-location and picked-place searches pass a center; keyword searches from the box
        // are unbounded.
        if (lpTemp != null) {
            // 设置搜索区域为以lp点为圆心，其周围10000米范围
            mPoiSearch.setBound(new PoiSearch.SearchBound(lpTemp, 10000, true));
        }
        mPoiSearch.searchPOIAsyn();// 异步搜索
        // The progress view stays until the listener switches to data or a hint.
        getLocationPOIListUIWrapper.showContent(GetLocationPOIListUIWrapper.ContentType.progress);
    }

    /**
     * Handles results of doGetAddressListBySearchQuery; the refresh flag is set on it just before
     * each search starts.
     */
    class MyOnPoiSearchLintener implements PoiSearch.OnPoiSearchListener {

        private boolean isReflsh;

        public void setRefresh(boolean isReflsh) {
            this.isReflsh = isReflsh;
        }

        @Override
        public void onPoiItemSearched(PoiItem poiItem, int i) {
        }

        @Override
        public void onPoiSearched(PoiResult result, int rCode) {
            if (rCode == 1000) {// 返回了
                if (result != null && result.getQuery() != null) {
                    // The page count is recorded even from results of older queries, before the
                    // staleness check.
                    searchAllPageNum = result.getPageCount();
                    // Only the result of the latest mQuery is applied; results of earlier
                    // in-flight searches are dropped.
                    if (result.getQuery().equals(mQuery)) {// 是否是同一条  是同一条数据
                        getLocationPOIListUIWrapper.showContent(GetLocationPOIListUIWrapper.ContentType.data);

                        // 清除原来的列表内容
                        List<PoiItem> psTemp = getLocationPOIListUIWrapper.getListDatas();
                        // A refresh clears the list and puts currentSelectedPoiItem back at the
                        // head; a page load appends to what is already there.
                        if (isReflsh && psTemp != null) {
                            psTemp.clear();

                            if (currentSelectedPoiItem != null)
                                psTemp.add(0, currentSelectedPoiItem);                        }

                        psTemp.addAll(result.getPois());

                        if (getLocationPOIListUIWrapper.getAddressListAdapter() != null) {
                            getLocationPOIListUIWrapper.notifyDataSetChanged();
                            // Row 0 is selected after every applied result, including page
                            // appends.
                            getLocationPOIListUIWrapper.getAddressListAdapter().setSelectPosition(
                                    0);
                        }
                    }
                } else {
                    getLocationPOIListUIWrapper.showHintContent("没有返回正确的结果");
                }
            } else {
                getLocationPOIListUIWrapper.showHintContent(LocationUtils.getSearchResponseErrorCodeDesc(rCode));
            }
        }
    }

    /**
     * 经纬度反查地址信息
     *
     * @param latitude  纬度
     * @param longitude 经度
     */
    private void doGetAddressListByLatLong(double latitude, double longitude) {
        // A new GeocodeSearch is built per lookup; if construction fails, the error code is shown
        // and no lookup runs.
        GeocodeSearch geocoderSearch; try { geocoderSearch = new GeocodeSearch(this); } catch (com.amap.api.services.core.AMapException e) { getLocationPOIListUIWrapper.showHintContent(LocationUtils.getSearchResponseErrorCodeDesc(e.getErrorCode())); return; }

        // 逆地理编码查询条件：逆地理编码查询的点的纬度，经度，查询范围，坐标系；
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latitude, longitude),
                3000f,// 查询范围 3km
                "autonavi");

        // 设置异步逆地理编码请求
        geocoderSearch.getFromLocationAsyn(query);
        geocoderSearch.setOnGeocodeSearchListener(mMyOnGeocodeSearchListener);
        getLocationPOIListUIWrapper.showContent(GetLocationPOIListUIWrapper.ContentType.progress);
    }

    /**
     * Does nothing without a fix. Otherwise it disarms the camera-finish lookup, makes the fix the
     * head item, runs a refresh search with an empty keyword in the fix's city bounded around the
     * fix, centers the camera and moves the marker.
     */
    private void doWhenMyselfLocationSucess() {
        final AMapLocation aMapLocation = getMyselfLocationWrapper.getCurrentLocation();
        // 尚未定位成功时无法以自己的位置搜索
        if (aMapLocation == null)
            return;

        isSearchData = false;
        // 将自己的位置转变为poiitem，并交给adapter处理
        currentSelectedPoiItem = LocationUtils.changeToPoiItem(aMapLocation);

        doGetAddressListBySearchQuery(true,
                "",
                aMapLocation.getCity(),
                new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude()));

        moveMapCamera(aMapLocation.getLatitude(), aMapLocation.getLongitude());

        refleshDefaultLocationMark(aMapLocation.getLatitude(), aMapLocation.getLongitude());
    }

    private void startCenterPinAnimator() {
        // A pin bounce already running is not restarted, so settles close together give one
        // bounce.
        if (mCentPinAnimator != null && !mCentPinAnimator.isRunning())
            mCentPinAnimator.start();
    }


    /**
     * Animates to the point at the saved zoom; with no map it does nothing.
     */
    private void moveMapCamera(double latitude, double longitude) {
        if (mAMap != null) {
            CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude)
                    , zoom);
            mAMap.animateCamera(cu);
        }
    }

    private void refleshDefaultLocationMark(double latitude, double longitude) {
        // The marker is created once; later calls only move it.
        if (mMyselfLocationMarker == null) {
            mMyselfLocationMarker = mAMap.addMarker(new MarkerOptions()
                    .position(new LatLng(latitude, longitude))
                    .anchor(0.5f, 0.6f)
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.chatting_location_current_flag_icon)))
                    .draggable(true));
        }

        mMyselfLocationMarker.setPosition(new LatLng(latitude, longitude));
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        ArrayList<PoiItem> list = poiResult.getPois();
        Log.e("搜索地址 == ", new Gson().toJson(poiResult.getPois()));

        getLocationPOIListUIWrapper.showContent(GetLocationPOIListUIWrapper.ContentType.data);

        List<PoiItem> psTemp = getLocationPOIListUIWrapper.getListDatas();

        psTemp.addAll(list);

        if (getLocationPOIListUIWrapper.getAddressListAdapter() != null) {
            getLocationPOIListUIWrapper.notifyDataSetChanged();
            getLocationPOIListUIWrapper.getAddressListAdapter().setSelectPosition(
                    0);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * Gives the send button its disabled look and state.
     */
    private void _resetOkButton() {
        mBtnOK.setBackgroundResource(R.drawable.common_btn_red_2018_transparent);
        mBtnOK.setTextColor(getResources().getColor(R.color.white_50transparent));
        mBtnOK.setEnabled(false);
    }

    /**
     * true gives the enabled look; false falls back to _resetOkButton.
     */
    private void _setOkButtonEnable(boolean isEnable_p) {
        if (isEnable_p) {
            mBtnOK.setBackgroundResource(R.drawable.common_btn_red_2018);
            mBtnOK.setTextColor(getResources().getColor(R.color.white));
            mBtnOK.setEnabled(true);
        } else {
            _resetOkButton();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1011 with data is handled; the picked POI becomes the head item. A refresh
        // nearby search runs in the own fix's city, bounded around the picked point, and the
        // camera moves there. Any exception, including one from a missing current location, is
        // only logged.
        if (data != null && 1011 == requestCode) {
            try {
                currentSelectedPoiItem = data.getParcelableExtra("searchInfo");
                if (currentSelectedPoiItem != null) {
                    isSearchData = false;

                    doGetAddressListBySearchQuery(true,
                            "",
                            getMyselfLocationWrapper.getCurrentLocation().getCity(),
                            currentSelectedPoiItem.getLatLonPoint());

                    moveMapCamera(currentSelectedPoiItem.getLatLonPoint().getLatitude(), currentSelectedPoiItem.getLatLonPoint().getLongitude());
                }
            } catch (Exception e) {
                Log.w(TAG, e);
            }
        }


    }
}
