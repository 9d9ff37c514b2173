/*
 * Shows the order form for a pickup-and-delivery run between two LocationBean points passed as
 * intent extras. onCreate binds the views, starts the MapView lifecycle and calls init. init fills
 * in the pickup and receive text, fits the map camera to both points and puts a marker on each. It
 * then builds and opens a linked day/hour/minute picker whose first selectable time is one hour
 * from now. Taps on back, tip, remarks, cost detail and goods info either finish the screen or
 * open a dialog or activity, and the resume, pause, save-state and destroy callbacks are forwarded
 * to the MapView.
 */
package com.shop.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.shop.bean.LocationBean;
import com.shop.dialog.ATipDialog;
import com.shop.dialog.ChooseGoodsInfoDialog;
import com.shop.dialog.CostDetailDialog;
import com.zenverio.im.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 提交同城跑腿订单
 */
public class SubmitCityRunOrderActivity extends Activity {

    @BindView(R.id.tvSubmitOrder)
    TextView tvSubmitOrder;
    @BindView(R.id.tvATipTitle)
    TextView tvATipTitle;
    @BindView(R.id.tvATip)
    TextView tvATip;
    @BindView(R.id.tvTakeTimeTitle)
    TextView tvTakeTimeTitle;
    @BindView(R.id.tvRedPacketTitle)
    TextView tvRedPacketTitle;
    @BindView(R.id.tvInsuredPriceTitle)
    TextView tvInsuredPriceTitle;
    @BindView(R.id.tvRemarksTitle)
    TextView tvRemarksTitle;
    @BindView(R.id.tvGoodsInfoTitle)
    TextView tvGoodsInfoTitle;
    @BindView(R.id.tvPayTypeTitle)
    TextView tvPayTypeTitle;
    @BindView(R.id.tvTakePhone)
    TextView tvTakePhone;
    @BindView(R.id.tvTakeAddress)
    TextView tvTakeAddress;
    @BindView(R.id.tvReceivePhone)
    TextView tvReceivePhone;
    @BindView(R.id.tvReceiveAddress)
    TextView tvReceiveAddress;
    @BindView(R.id.tvTakeTime)
    TextView tvTakeTime;
    @BindView(R.id.tvRedPacket)
    TextView tvRedPacket;
    @BindView(R.id.tvInsuredPrice)
    TextView tvInsuredPrice;
    @BindView(R.id.tvRemarks)
    TextView tvRemarks;
    @BindView(R.id.tvGoodsInfo)
    TextView tvGoodsInfo;
    @BindView(R.id.tvPayType)
    TextView tvPayType;
    @BindView(R.id.tvRunMoney)
    TextView tvRunMoney;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.tvDistance)
    TextView tvDistance;
    @BindView(R.id.tvUnit)
    TextView tvUnit;
    @BindView(R.id.tvMoney)
    TextView tvMoney;
    @BindView(R.id.clTakeReceive)
    ConstraintLayout clTakeReceive;
    @BindView(R.id.clGoodsAbout)
    ConstraintLayout clGoodsAbout;
    @BindView(R.id.clGoods)
    ConstraintLayout clGoods;
    @BindView(R.id.clPayment)
    ConstraintLayout clPayment;
    @BindView(R.id.clSubmit)
    ConstraintLayout clSubmit;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.viewTake)
    View viewTake;
    @BindView(R.id.viewReceive)
    View viewReceive;
    @BindView(R.id.map)
    MapView mapView;
    @BindView(R.id.ivDottedLine)
    ImageView ivDottedLine;
    @BindView(R.id.ivTake)
    ImageView ivTake;
    @BindView(R.id.ivReceive)
    ImageView ivReceive;
    @BindView(R.id.ivTakeRight)
    ImageView ivTakeRight;
    @BindView(R.id.ivReceiveRight)
    ImageView ivReceiveRight;



    /**
     * Obtained from mapView in init; the null check there sets up the camera and markers only when
     * the map is first obtained.
     */
    private AMap aMap;
    /**
     * Built in initOption; the select listener reads this field to swap the picker's data and show
     * it again.
     */
    private OptionsPickerView pvOptions;
    private LocationBean takeLocationBean;
    private LocationBean receiveLocationBean;
    /**
     * Minute part of the time one hour ahead, kept in a field because addMinStart reads it.
     */
    private int minute;

    /**
     * Both LocationBean values travel as extras and are read back with getSerializableExtra. init
     * dereferences them without a null check, so callers must pass both.
     */
    public static void startActivity(Context context, Class activity, LocationBean take, LocationBean receive) {
        Intent intent = new Intent(context, activity);
        intent.putExtra("take", take);
        intent.putExtra("receive", receive);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_city_run_order);
        // Binding must come before mapView.onCreate, since mapView is one of the bound fields.
        ButterKnife.bind(this);

        //在activity执行onCreate时执行mapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mapView.onCreate(savedInstanceState);

        init();
    }

    public void init() {
        takeLocationBean = (LocationBean) getIntent().getSerializableExtra("take");
        receiveLocationBean = (LocationBean) getIntent().getSerializableExtra("receive");
        // Each side shows its address in one view, and the name and phone joined by a space in the
        // other.
        tvTakeAddress.setText(takeLocationBean.getAddress());
        tvTakePhone.setText(takeLocationBean.getName() + " " + takeLocationBean.getPhone());
        tvReceiveAddress.setText(receiveLocationBean.getAddress());
        tvReceivePhone.setText(receiveLocationBean.getName() + " " + receiveLocationBean.getPhone());
        LatLng startLatLng = new LatLng(takeLocationBean.getLat(), takeLocationBean.getLon());
        LatLng endLatLng = new LatLng(receiveLocationBean.getLat(), receiveLocationBean.getLon());

        if (aMap == null) {
            aMap = mapView.getMap();
            // These bounds span both points, so the camera fits pickup and delivery, with 10
            // passed as padding.
            LatLngBounds bounds = new LatLngBounds.Builder()
                    .include(startLatLng)
                    .include(endLatLng)
                    .build();
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
            addMarkersToMap(startLatLng, endLatLng);
        }
        initOption();
    }


    /**
     * Builds data for a three-level linked picker. Level one is the day, level two is indexed by
     * day, and level three is indexed by day and hour. Today (index 0) takes its hours from the
     * time an hour ahead and trims its first minute list with addMinStart. The next day (index 1)
     * uses "00" to "23" as hours, each with the full six minute values.
     */
    public void initOption() {
        ArrayList<String> options1Items;
        ArrayList<List<String>> options2Items;
        ArrayList<List<List<String>>> options3Items;
        ArrayList<List<List<String>>> options4Items;

        //获取系统1小时后时间
        long time = System.currentTimeMillis() + 1 * 60 * 60 * 1000;
        Date date = new Date(time);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
        String format = simpleDateFormat.format(date);
        Log.e("current time == ", format);
        String[] s = format.split(" ");
        String[] split = s[1].split(":");
        Log.e("current time split1== ", split[0] + "----" + split[1]);

        options1Items = new ArrayList<>();
        options1Items.add("今天");
        options1Items.add("明天");
        options2Items = new ArrayList<>();
        //获取小时
        int 小时 = Integer.valueOf(split[0]);
        //获取分钟
        minute = Integer.valueOf(split[1]);

        // Today's second level: the immediate-pickup label first, then hour strings without zero
        // padding.
        ArrayList<String> hour = new ArrayList<>();
        ArrayList<String> minutes = new ArrayList<>();
        hour.add("立即取件");
        for (int i = 小时; i < 24; i++) {
            // A minute from 51 to 59 shifts every listed hour up by one. With hour 14, the list
            // starts at 15, and hour 23 adds nothing.
            if (minute > 50 && minute < 60) {
                if (i + 1 < 24) {
                    hour.add((i + 1) + "");
                }
            } else {
                hour.add(i + "");
            }
        }

        // Zero-padded "00" to "23"; this list supplies the second day's hour level.
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                minutes.add("0" + i);
            } else {
                minutes.add(i + "");
            }
        }
        options2Items.add(hour);
        options2Items.add(minutes);
        options3Items = new ArrayList<>();
        options4Items = new ArrayList<>();
        //二级 小时的下一级分钟
        ArrayList<List<String>> smin = new ArrayList<>();
        //三级 分钟
        ArrayList<String> sminutes = new ArrayList<>();

        // Index 0, the immediate-pickup entry, gets one blank minute. Index 1 starts at
        // addMinStart. From index 2 on, each hour gets "00" to "50" in steps of ten. These lists
        // together form today's entry in options3Items.
        for (int i = 0; i < hour.size(); i++) {
            if (i == 0) {
                sminutes.add("");
                smin.add(sminutes);
            } else if (i == 1) {
                // The first real hour may offer only the later minute slots; see addMinStart for
                // how the start value is chosen.
                int a = addMinStart();
                sminutes = new ArrayList<>();
                for (; a < 60; ) {
                    // 0 is written as "00"; the other values are 10, 20 and so on up to 50.
                    sminutes.add(a == 0 ? "00" : "" + a);
                    a += 10;
                }
                smin.add(sminutes);
            } else {
                sminutes = new ArrayList<>();
                for (int j = 0; j < 60; ) {
                    sminutes.add(j == 0 ? "00" : "" + j);
                    j += 10;
                }
                smin.add(sminutes);
            }
        }
        options3Items.add(smin);

        // The second day gets its own list of six-value minute lists, one per hour.
        // options4Items holds the same per-day entries as options3Items.
        smin = new ArrayList<>();
        for (int i = 0; i < minutes.size(); i++) {
            ArrayList<String> sec = new ArrayList<>();
            for (int f = 0; f < 60; ) {
                sec.add(f == 0 ? "00" : "" + f);
                f += 10;
            }
            smin.add(sec);
        }
        options3Items.add(smin);
        options4Items.addAll(options3Items);


        // The listener handles only day index 1. It gives the picker options4Items and shows it
        // again, and it stores no selected time.
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (options1 == 1) {
                    pvOptions.setPicker(options1Items, options2Items, options4Items);
                    pvOptions.show();
                }
            }
        })
                .build();


        // Loading options3Items and showing the picker here opens it while onCreate is still
        // running.
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.show();
    }


    /**
     * Rounds minute up to the next multiple of ten: 1 to 10 give 10, 11 to 20 give 20, and so on
     * up to 41 to 50, which give 50. 0, 51 to 59 and any other value give 0. Example: minute 47
     * gives 50, so at 14:47 the hour "14" offers only "50". Minute 55 gives 0, which matches the
     * hour shift in initOption, so the shifted first hour offers "00" to "50".
     */
    public int addMinStart() {
        int addMin = 0;
        if (minute > 0 && minute <= 10) {
            addMin = 10;
        } else if (minute > 10 && minute <= 20) {
            addMin = 20;
        } else if (minute > 20 && minute <= 30) {
            addMin = 30;
        } else if (minute > 30 && minute <= 40) {
            addMin = 40;
        } else if (minute > 40 && minute <= 50) {
            addMin = 50;
        }
        return addMin;
    }

    /**
     * Wraps one minute value in a one-item outer list: 0 gives [["00"]] and 30 gives [["30"]].
     */
    public List<List<String>> addMinutes(int start) {
        //三级 分钟
        ArrayList<String> sminutes = new ArrayList<>();
        //二级 小时的下一级分钟
        ArrayList<List<String>> smin = new ArrayList<>();
        sminutes.add(start == 0 ? "00" : "" + start);
        smin.add(sminutes);
        return smin;
    }


    /**
     * Both markers use the same ic_location bitmap, are flat and not draggable, and carry the same
     * fixed title and snippet. Each marker's info window is opened after the markers are added.
     */
    private void addMarkersToMap(LatLng startLatLng, LatLng endLatLng) {
        ArrayList<MarkerOptions> markerOptionlst = new ArrayList<MarkerOptions>();

        MarkerOptions startLatLngMarker = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_location)))
                .position(startLatLng).title("标题")
                .snippet("详细信息").setFlat(true).draggable(false);

        MarkerOptions endLatLngMarker = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_location)))
                .position(endLatLng)
                .title("标题")
                .snippet("详细信息").setFlat(true).draggable(false);

        markerOptionlst.add(startLatLngMarker);
        markerOptionlst.add(endLatLngMarker);
        ArrayList<Marker> markerList = aMap.addMarkers(markerOptionlst, true);
        for (int i = 0; i < markerList.size(); i++) {
            Marker marker = markerList.get(i);
            marker.showInfoWindow();
        }
    }


    /**
     * One handler serves all five ids. Back finishes the screen, remarks opens RemarkActivity, and
     * tip, detail and goods info each open a dialog with BottomSheetDialogStyle.
     */
    @OnClick({R.id.ivBack, R.id.tvRemarks, R.id.tvATip, R.id.tvDetail, R.id.tvGoodsInfo})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvATip:
                ATipDialog aTipDialog = new ATipDialog(this, R.style.BottomSheetDialogStyle);
                aTipDialog.show();
                break;
            case R.id.tvRemarks:
                // Started with plain startActivity, so no result from RemarkActivity is delivered
                // back here.
                Intent intent = new Intent(this, RemarkActivity.class);
                startActivity(intent);
                break;
            case R.id.tvDetail:
                CostDetailDialog costDetailDialog = new CostDetailDialog(this, R.style.BottomSheetDialogStyle);
                costDetailDialog.show();
                break;
            case R.id.tvGoodsInfo:
                ChooseGoodsInfoDialog chooseGoodsInfoDialog = new ChooseGoodsInfoDialog(this, R.style.BottomSheetDialogStyle);
                chooseGoodsInfoDialog.show();
                break;

            default:
                break;
        }
    }

    /**
     * 以下方法重要，实现地图生命周期管理
     */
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
        // The map's state goes into the same bundle that onCreate later passes to
        // mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map's destroy call runs after the activity's own super.onDestroy.
        mapView.onDestroy();
    }


}
