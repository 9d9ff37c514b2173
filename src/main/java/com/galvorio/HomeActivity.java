/*
 * Runs the home screen: a two-page pager (home and goods) kept in step with two checkable tab
 * labels, a device location fix, a pay-button menu and a QR-scan flow. init wires the pager, asks
 * for location permission, starts location, builds the pay menu and posts the unread count.
 * onLocationChanged stores the fix in preferences, feeds it to the home page and uploads it once.
 * A scan result returned to onActivityResult is routed by its text to payment, to a car-wash
 * write-off chain (membership check, profile check, pay password, write-off request), to chat
 * history import or to friend lookup.
 */
package com.galvorio;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.qrcode.ScannerActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normerix.activity.VipKnowActivity;
import com.kongzue.dialog.v3.WaitDialog;
import com.noober.floatmenu.FloatMenu;
import com.noober.floatmenu.MenuItem;
import com.shop.activity.BindCarNoActivity;
import com.shop.activity.WriteOffRecordActivity;
import com.shop.bean.NoticeResult;
import com.shop.bean.VipCategory;
import com.shop.dialog.NoticeDialog;
import com.shop.fragment.HomeFragment;
import com.shop.fragment.ShopFragment;
import com.utils.GetUserInfoUtils;
import com.utils.SendUtils;
import com.utils.SystemTTS;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.zenverio.im.R;
import com.yk.shopping.adapter.MyPagerAdapter;
import com.yk.shopping.http.HttpClient;
import com.yk.shopping.httputils.HttpCallback;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.base.BaseActivity;
import com.weldatia.yuecoolchat.bean.UnreadMsgBean;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.http.utils.Md5Util;
import com.weldatia.yuecoolchat.logic.bean.AppConfigBean;
import com.weldatia.yuecoolchat.logic.chat_friend.PaymentActivity;
import com.weldatia.yuecoolchat.logic.chat_friend.PaymentMoneyActivity;
import com.weldatia.yuecoolchat.logic.chat_friend.PaymentQrCodeActivity;
import com.weldatia.yuecoolchat.logic.chat_friend.bean.PaymentQrCodeBean;
import com.weldatia.yuecoolchat.logic.chat_friend.bean.SendSystemTTSBean;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.PayPasswordVerifyDialog;
import com.weldatia.yuecoolchat.logic.mine.ReceiveChatHistoryActivity;
import com.weldatia.yuecoolchat.logic.mine.bean.UserBase;
import com.weldatia.yuecoolchat.network.http.async.QueryFriendInfo;
import com.weldatia.yuecoolchat.permission.PermissionManager;
import com.weldatia.yuecoolchat.utils.EventBusUtil;
import com.weldatia.yuecoolchat.utils.OtherUtil;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the location listener so the location client reports each fix straight to
 * onLocationChanged.
 */
public class HomeActivity extends BaseActivity implements AMapLocationListener {

    public HomeActivity() {
    }

    @BindView(R.id.ivHomeTopBg)
    ImageView ivHomeTopBg;
    @BindView(R.id.viewTabBg)
    View viewTabBg;
    @BindView(R.id.tvTabHome)
    CheckedTextView tvTabHome;
    @BindView(R.id.tvTabGoods)
    CheckedTextView tvTabGoods;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    /**
     * Local IM user, read once in init; when it is null, user_uid is null and both fragments are
     * created with a null id.
     */
    private RosterElementEntity userInfo = null;
    private String user_uid;//登录用户id
    private HomeFragment homeFragment;
    private ShopFragment shopFragment;
    private MyPagerAdapter mAdapter;
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    //添加按钮的浮动菜单
    private FloatMenu floatMenu_forAddButton = null;

    public static HomeActivity homeActivity ;

    @Override
    public void init() throws Exception {
        // Registered here and unregistered in onDestroy, so the two @Subscribe handlers receive
        // String events only while this activity is alive.
        EventBusUtil.register(this);
        userInfo = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        if (userInfo == null) user_uid = null;
        else user_uid = userInfo.getUser_uid();

        // Insertion order fixes page index 0 as the home page and 1 as the goods page, which both
        // onPageSelected and click depend on.
        mFragments.add(homeFragment == null ? (homeFragment = HomeFragment.newInstance(user_uid, userInfo == null ? null : userInfo.getNickname())) : homeFragment);
        mFragments.add(shopFragment == null ? (shopFragment = ShopFragment.newInstance(user_uid)) : shopFragment);
        mAdapter = new MyPagerAdapter(getSupportFragmentManager(), mFragments, new String[]{"首页", "商品"});
        viewpager.setAdapter(mAdapter);

        // Keeps the tab labels in step with swipes: selecting page 1 checks the goods label and
        // unchecks the home label.
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                tvTabHome.setChecked(position == 0);
                tvTabGoods.setChecked(position == 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // initLocation runs here and again from the permission grant callback; its null check
        // means only the first successful call creates and starts a client.
        initPermission();
        initLocation();

        //点击付款按钮弹出浮动菜单
        findViewById(R.id.tvPay).setOnClickListener(v -> floatMenu_forAddButton.show());
        _initFLoatMenu_forAddButton();

        SystemTTS.getInstance(this).playText("");

        refreshUnreadNumOnTitle();
    }

    /**
     * 未读消息数量通知
     */
    private void refreshUnreadNumOnTitle() {
        // The total flagged count from the alarms provider is posted sticky, so a subscriber that
        // registers after this call still receives the last value.
        int chat_numer = MyApplication.getInstance(HomeActivity.this).getIMClientManager().getAlarmsProvider().getTotalFlagNum();
        EventBusUtil.postSticky(new UnreadMsgBean("消息", chat_numer));
    }


    /**
     * Fetches the announcement and shows it in a NoticeDialog at most once per activity instance,
     * because isShowNotice is cleared on the first show; an empty response does nothing.
     */
    public void getNotice() {
        HttpClient.getInstance().post("announcement/details","notice").execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (TextUtils.isEmpty(info)) {
                    return;
                }
                Gson gson = new Gson();
                NoticeResult result = gson.fromJson(info, new TypeToken<NoticeResult>() {
                }.getType());
                if (isShowNotice) {
                    isShowNotice = false;
                    new NoticeDialog(HomeActivity.this, result).show();
                }
            }
        });
    }

    /**
     * On grant the first observer starts location; the second observer, for denial, does nothing,
     * so location then stays off.
     */
    private void initPermission() {
        PermissionManager.requestPermission_LOCATION(this, new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                initLocation();
            }
        }, new Observer() {
            @Override
            public void update(Observable o, Object arg) {

            }
        });
    }

    /**
     * upUserLocation limits the server upload to the first successful fix of this activity
     * instance; isShowNotice does the same for the notice dialog.
     */
    private boolean upUserLocation = true;
    private boolean isShowNotice=true;

    /**
     * Creates, configures and starts the client only while none exists. If construction throws,
     * the error is logged and mLocationClient stays null, so onResume will not restart anything
     * and a later call, such as from the permission grant, tries again.
     */
    public void initLocation() {
        if (mLocationClient == null) {
            try {
                mLocationClient = new AMapLocationClient(this);
            } catch (Exception e) {
                Log.e("AmapErr", "定位初始化失败", e);
                return;
            }
            mLocationOption = new AMapLocationClientOption();
            // 设置定位监听
            mLocationClient.setLocationListener(this);
            // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.startLocation();
        }
    }

    /**
     * Bound to both tab labels; changing the pager item fires onPageSelected, which updates the
     * checked labels.
     */
    @OnClick({R.id.tvTabHome, R.id.tvTabGoods})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tvTabHome:
                viewpager.setCurrentItem(0);
                break;
            case R.id.tvTabGoods:
                viewpager.setCurrentItem(1);
                break;
        }

    }


    //声明AMapLocationClient类对象
    private AMapLocationClient mLocationClient;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption mLocationOption;
    private double longitude, latitude;

    /**
     * Restarts location on each resume; since a successful fix stops the client, every return to
     * this screen yields one fresh fix.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mLocationClient != null) {
            mLocationClient.startLocation();
        }
    }

    /**
     * The code treats error code 0 as success. The client is stopped at once, so each start
     * produces one fix; other codes are only logged and location keeps running.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                mLocationClient.stopLocation();
                //定位成功回调信息，设置相关消息
                Log.e("Home 经度 == ", aMapLocation.getLongitude() + "");
                Log.e("Home 纬度 == ", aMapLocation.getLatitude() + "");
                longitude = aMapLocation.getLongitude();
                latitude = aMapLocation.getLatitude();

                String Address = aMapLocation.getAddress();
                String Country = aMapLocation.getCountry();//国家信息
                String Province = aMapLocation.getProvince();//省信息
                String City = aMapLocation.getCity();//城市信息
                String District = aMapLocation.getDistrict();//城区信息
                String Street = aMapLocation.getStreet();//街道信息
                String StreetNum = aMapLocation.getStreetNum();//街道门牌号信息
                String CityCode = aMapLocation.getCityCode();//城市编码
                String AdCode = aMapLocation.getAdCode();//地区编码
                String AoiName = aMapLocation.getAoiName();//当前位置名称
                String BuildingId = aMapLocation.getBuildingId();//建筑物id
                String Floor = aMapLocation.getFloor();//室内定位的楼层
                // Coordinates are stored as strings under "lon" and "lat", and the AOI name under
                // "locationInfo", overwriting the previous fix.
                SPUtils.getInstance().put("lon", String.valueOf(longitude));
                SPUtils.getInstance().put("lat", String.valueOf(latitude));
                SPUtils.getInstance().put("locationInfo", AoiName);
                Log.e("Home address == ", Address);
                Log.e("Home country == ", Country);
                Log.e("Home province == ", Province);
                Log.e("Home city == ", City);
                Log.e("Home district == ", District);
                Log.e("Home street == ", Street);
                Log.e("Home streetNum == ", StreetNum);
                Log.e("Home cityCode == ", CityCode);
                Log.e("Home adCode == ", AdCode);
                Log.e("Home aoiName == ", AoiName);
                Log.e("Home buildingId == ", BuildingId);
                Log.e("Home floor == ", Floor);

                // The home page gets every fix, so each resume refreshes its business list with
                // current coordinates; getBusinessList takes longitude first.
                if (homeFragment != null) {
                    homeFragment.getBusinessList(String.valueOf(longitude), String.valueOf(latitude));
                }
                // Only the first fix is uploaded. Note the argument order: upUserLocationInfo
                // takes latitude first, unlike getBusinessList above.
                if (upUserLocation) {
                    upUserLocation = false;
                    upUserLocationInfo(String.valueOf(latitude), String.valueOf(longitude));
                }


            } else {
                //定位失败
                Log.e("AmapErr", "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo());
            }
        }
    }

    /**
     * Sends the fix to the server under the id from GetUserInfoUtils; the response is ignored.
     */
    private void upUserLocationInfo(String latitude, String longitude) {
        HttpUtil.upUser(GetUserInfoUtils.getUserId(this), latitude, longitude, new com.weldatia.yuecoolchat.http.HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {

            }
        });
    }

    /**
     * The client is stopped, destroyed and nulled so that no later null check finds a dead client.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unRegister(this);
        if (null != mLocationClient) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }


    @Override
    public int setInflateId() {
        return R.layout.activity_home;
    }

    @Override
    public void initToolbar() throws Exception {

    }

    //##############################################################################
    //######################添加按钮的浮动菜单###########################
    //##############################################################################

    private void _initFLoatMenu_forAddButton() {
        MyApplication.getInstance(this).getIMClientManager().getUserBase();
        // Wallet config decides the menu: action 1 (scan to pay) is always present and action 2
        // (receive code) only when isOpenWallet is 1, so a null config gives a one-item menu.
        AppConfigBean appConfigBean = MyApplication.getInstance(this).getIMClientManager().getAppConfigBean();
        ArrayList<MenuItem> menuItemList = new ArrayList<>();
        menuItemList.add(new MenuItem().setItem("扫码付款").setItemResId(R.mipmap.find_scan_home).setItemActionId(1));
        if (appConfigBean != null && appConfigBean.getIsOpenWallet() == 1) {
            menuItemList.add(new MenuItem().setItem("收款码").setItemResId(R.mipmap.payment_scan_home).setItemActionId(2));
        }
        floatMenu_forAddButton = new FloatMenu(this, findViewById(R.id.tvPay));
        floatMenu_forAddButton.items(menuItemList);
        floatMenu_forAddButton.setOnItemClickListener(new FloatMenu.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Items are looked up by position in the same list given to the menu, then
                // dispatched by action id, so position 1 means action 2 only when the wallet item
                // was added.
                MenuItem item = menuItemList.get(position);
                if (item != null) {
                    switch (item.getItemActionId()) {
                        case 1:
                            // The scanner opens only after camera and audio permission is granted;
                            // no denial observer is passed. Request code 44 pairs this launch with
                            // the check in onActivityResult.
                            PermissionManager.requestPermission_CAMERA_$_RECORD_AUDIO(HomeActivity.this, new Observer() {
                                @Override
                                public void update(Observable o, Object arg) {
                                    Intent intent = new Intent(HomeActivity.this, ScannerActivity.class);
                                    startActivityForResult(intent, 44);
                                }
                            }, null);

                            break;
                        case 2:

                            Intent intent = new Intent(HomeActivity.this, PaymentQrCodeActivity.class);
                            startActivity(intent);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Routes scanned text by the first matching test: text containing "PaymentQrCode" goes to
     * payment, then "WashCarQrCode" to the write-off chain, then chat-history codes, and anything
     * else is treated as a friend query. A text holding both markers therefore goes to payment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 44) {
            if (data != null) {
                data.getStringExtra("result_code_type");
                String content = data.getStringExtra("result_content");
                if (content.contains("PaymentQrCode")) {
                    // Only the money field is parsed to pick the screen; an empty amount opens
                    // PaymentActivity for entering one, a set amount opens PaymentMoneyActivity,
                    // and both receive the raw JSON as the "bean" extra.
                    if (StringUtils.isEmpty(PaymentQrCodeBean.fromJSON(content).getMoney())) {
                        startActivity(new Intent(this, PaymentActivity.class).putExtra("bean", content));
                    } else {
                        startActivity(new Intent(this, PaymentMoneyActivity.class).putExtra("bean", content));
                    }
                } else if (content.contains("WashCarQrCode")) {
                    // The scanned userId and type are carried unchanged through the next three
                    // steps and end up as shopId and type in payForCarWash.
                    PaymentQrCodeBean paymentQrCodeBean = PaymentQrCodeBean.fromJSON(content);
                    isOpenVip(paymentQrCodeBean.getUserId(), paymentQrCodeBean.getType());
                } else if (ReceiveChatHistoryActivity.checkQrCode(content)) {
                    ReceiveChatHistoryActivity.start(this, content);
                } else {
                    //扫描加好友
                    new QueryFriendInfo(this).execute(false, "1", content);
                }

            }
        }
    }

    /**
     * First write-off step: membership details are queried for the logged-in user_uid; a non-empty
     * reply continues to getUserInfo, an empty one opens VipKnowActivity and ends the flow.
     */
    private void isOpenVip(String userId, int type) {
        com.weldatia.yuecoolchat.http.HttpClient.getInstance().post("lecturer/memberDetails", Tag)
                .params("userId", user_uid)
                .execute(new com.weldatia.yuecoolchat.http.HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        if (!StringUtils.isEmpty(info)) {
                            getUserInfo(userId, type);
                        } else {
                            startActivity(new Intent(HomeActivity.this, VipKnowActivity.class));
                        }
                    }
                });
    }


    /**
     * Second step: with no car code in the user's profile the flow ends at BindCarNoActivity;
     * otherwise the pay password is requested.
     */
    private void getUserInfo(String userId, int type) {
        HttpUtil.getUserBase(user_uid, Tag, new com.weldatia.yuecoolchat.http.HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                UserBase userBase = new Gson().fromJson(info, UserBase.class);
                if (TextUtils.isEmpty(userBase.getCarCode())) {
                    startActivity(new Intent(HomeActivity.this, BindCarNoActivity.class));
                } else {
                    showPasswordDialog(userId, type);
                }
            }
        });
    }
    /**
     * Third step: the entered password is MD5-hashed and checked by the server. Only a reply of
     * exactly "1" continues, and payForCarWash receives the hash, never the plain text; any other
     * reply shows a wrong-password toast.
     */
    public void showPasswordDialog(String userId, int type) {

        PayPasswordVerifyDialog dialog = new PayPasswordVerifyDialog(this);
        dialog.setAction("洗车核销");
        dialog.setOnInputFinishListener(password -> {
            // Hides the keyboard from the dialog's focused view before the network check starts.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            HttpUtil.isPws(user_uid, Md5Util.md5(password), Tag, new com.weldatia.yuecoolchat.http.HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String info) {
                    if (info.equals("1")) {
                        payForCarWash(userId, Md5Util.md5(password), type);
                    } else {
                        ToastUtils.showShort("密码错误");
                    }
                }
            });
        });
        dialog.show();
    }

    /**
     * Final step: posts the write-off with the hashed password. On success it parses the returned
     * VipCategory, sends the shop (userId) a JSON SendSystemTTSBean with ty "0" and the
     * voice-broadcast text, then opens the write-off records in "user" mode.
     */
    final void payForCarWash(String userId, String password, int type) {
        com.weldatia.yuecoolchat.http.HttpClient.getInstance().post("lecturer/payForCarWash", Tag)
                .params("userId", user_uid)
                .params("shopId", userId)
                .params("password", password)
                .params("type", type)
                .execute(new com.weldatia.yuecoolchat.http.HttpCallback(this, true) {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        ToastUtils.showShort("核销成功");
                        VipCategory vipCategory = new Gson().fromJson(info, VipCategory.class);
                        SendSystemTTSBean sendSystemTTSBean = new SendSystemTTSBean();
                        sendSystemTTSBean.setUserID(userId);
                        sendSystemTTSBean.setTy("0");
                        sendSystemTTSBean.setM(vipCategory.getVoiceBroadcast());
                        SendUtils.sendRequest(HomeActivity.this, userId, new Gson().toJson(sendSystemTTSBean));
                        WriteOffRecordActivity.startActivity(HomeActivity.this, WriteOffRecordActivity.class, "user");
                    }
                });
    }

    /**
     * Every posted String reaches both handlers; this one acts only on the exact text "请登录" and
     * sends the user to login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdate(String content) {
        if (content.equals("请登录")) {
            OtherUtil.toLogin(this);
        }
    }
    /**
     * Sticky, so a "RoamingBegins" posted before registration still opens the wait dialog when
     * init registers. The start needs an exact match, while any text containing "RoamingEnd"
     * closes the dialog.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdates(String content) {
        if (content.equals("RoamingBegins")) {
            WaitDialog.show(this, "消息拉取中,请稍等...");
        } else if (content.contains("RoamingEnd")) {
            WaitDialog.dismiss();
        }
    }
}
