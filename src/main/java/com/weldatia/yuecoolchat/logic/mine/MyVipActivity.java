/*
 * Shows the user's membership page and drives buying or renewing membership. On start it fetches
 * the wallet, the category 1 price list, the user's ID number and the membership state, each
 * through an async HTTP callback that fills fields or views. The submit button opens a bottom
 * dialog whose price grid shares its items with getCheck. The dialog's two buy buttons route to
 * openVip, which either verifies the pay password and opens membership on the server, or asks the
 * server for an Alipay or WeChat order. An EventBus string event triggers loadVip again to restyle
 * the page.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.selsatec.android.x.XToolKits;
import com.google.gson.Gson;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.CustomDialog;
import com.lzy.okgo.request.PostRequest;
import com.shop.adapter.VipTypeAdapter;
import com.zenverio.im.wxapi.WeChatPayUtil;
import com.zenverio.im.wxapi.WechatPayEntity;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.bean.MyVipBean;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.http.utils.Md5Util;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.PayPasswordVerifyDialog;
import com.weldatia.yuecoolchat.logic.mine.bean.MemberDetailsBean;
import com.weldatia.yuecoolchat.logic.mine.bean.UserBase;
import com.weldatia.yuecoolchat.logic.mine.bean.WalletBean;
import com.weldatia.yuecoolchat.logic.more.avatar.ShowUserAvatar;
import com.weldatia.yuecoolchat.pay.AlipayUtil;
import com.weldatia.yuecoolchat.utils.ButtonUtils;
import com.weldatia.yuecoolchat.utils.EventBusUtil;
import com.weldatia.yuecoolchat.utils.OtherUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyVipActivity extends BaseRootActivity implements View.OnClickListener {
    private ImageView ivVipType;
    private ImageView ivHead;
    private ImageView ivBg;
    private ImageView ivLiangHao;
    private ImageView ivVip;
    private TextView tv_id;
    private TextView tv_name, tvTitle;
    private TextView tvDaoQiTime;
    private LinearLayout llTime, llBg;
    private LinearLayout ll1, ll2;
    private ImageView iv_vip_bg;
    private TextView tvSubmit;
    private String selectMoney;
    /**
     * Current price options. loadData(int) replaces this list wholesale and getCheck reads it, so
     * a selection made in an old list is lost once a reload replaces it.
     */
    private List<MyVipBean> mList = new ArrayList<>();

    /**
     * Membership level set by loadVip. It is 0 until a response says otherwise, then 1 or 2, and
     * is passed to VipSettingActivity as the isVip extra.
     */
    private int isVip = 0;
    /**
     * Wallet snapshot from loadData(). It stays null until that request succeeds, and the password
     * dialog shows an empty balance while it is null.
     */
    private WalletBean mBean = null;

    @Override
    public void init() throws Exception {
        XToolKits.setStatusBarTranslucent(this, true);
        // Registered first so events posted while this screen is alive reach onUpdate; onDestroy
        // undoes it.
        EventBusUtil.register(this);
        findViewById(R.id.ivBack).setOnClickListener(view -> finish());
        OtherUtil.checkHasPayPassword(u.getUser_uid(), MyVipActivity.this);
        loadData();
        tvTitle = findViewById(R.id.tvTitle);
        ivVipType = findViewById(R.id.ivVipType);
        ivHead = findViewById(R.id.ivHead);
        ivBg = findViewById(R.id.ivBg);
        ivLiangHao = findViewById(R.id.ivLiangHao);
        ivVip = findViewById(R.id.ivVip);
        tv_id = findViewById(R.id.tv_id);
        tv_name = findViewById(R.id.tv_name);
        tvDaoQiTime = findViewById(R.id.tvDaoQiTime);
        llTime = findViewById(R.id.llTime);
        llBg = findViewById(R.id.llBg);
        ll1 = findViewById(R.id.ll1);
        ll2 = findViewById(R.id.ll2);
        iv_vip_bg = findViewById(R.id.iv_vip_bg);
        tvSubmit = findViewById(R.id.tvSubmit);
        // Tapping the title restores the first panel and refreshes the category 1 price list, the
        // only category this screen requests.
        tvTitle.setOnClickListener(view -> {
            tvTitle.setTextColor(Color.parseColor("#FFC1A1"));
            ll1.setVisibility(View.VISIBLE);
            ll2.setVisibility(View.GONE);
            loadData(1);
        });
        loadData(1);
        initView();
        // One adapter serves every dialog opened from tvSubmit, so a price selection persists
        // between openings until loadData(int) replaces the list.
        vipTypeAdapter = new VipTypeAdapter(this);
        tvSubmit.setOnClickListener(view -> {
            // Returns early when ButtonUtils reports a fast double click, so repeated taps don't
            // stack dialogs.
            if (ButtonUtils.isFastDoubleClick()) {
                return;
            }
            // The dialog is bottom-aligned and full-width, and its views are looked up again on
            // each bind.
            CustomDialog.show(MyVipActivity.this, R.layout.dialog_vip, new CustomDialog.OnBindView() {
                ImageView ivClose;
                RecyclerView rv;
                TextView tvBuy;
                CheckBox ck;
                TextView tvXieYi;
                TextView tvJiFenBuy;

                @Override
                public void onBind(CustomDialog customDialog, View view) {
                    ivClose = view.findViewById(R.id.ivClose);
                    rv = view.findViewById(R.id.rv);
                    tvBuy = view.findViewById(R.id.tvBuy);
                    ck = view.findViewById(R.id.ck);
                    tvXieYi = view.findViewById(R.id.tvXieYi);
                    // Two-column grid of price options.
                    rv.setLayoutManager(new GridLayoutManager(MyVipActivity.this, 2));
                    tvJiFenBuy = view.findViewById(R.id.tvJiFenBuy);
                    rv.setAdapter(vipTypeAdapter);
                    ivClose.setOnClickListener(view1 -> customDialog.doDismiss());
                    // Both buy buttons run the same two checks in order: a selected price first,
                    // then the agreement checkbox. Type 1 leads to the payment-method menu.
                    tvBuy.setOnClickListener(view1 -> {
                        if (getCheck() == null) {
                            ToastUtils.showShort("请选择Vip价格");
                            return;
                        }
                        if (!ck.isChecked()) {
                            ToastUtils.showShort("请阅读并勾选会员服务协议");
                            return;
                        }
                        openVip(1);
                        customDialog.doDismiss();
                    });
                    // Type 2 goes through the pay-password dialog instead.
                    tvJiFenBuy.setOnClickListener(view1 -> {
                        if (getCheck() == null) {
                            ToastUtils.showShort("请选择Vip价格");
                            return;
                        }
                        if (!ck.isChecked()) {
                            ToastUtils.showShort("请阅读并勾选会员服务协议");
                            return;
                        }
                        openVip(2);
                        customDialog.doDismiss();
                    });
                    // Opens the agreement screen without closing the dialog, so the user can come
                    // back and tick the checkbox.
                    tvXieYi.setOnClickListener(view1 -> {
                        startActivity(new Intent(MyVipActivity.this, VipXieYiActivity.class));
                    });
                }
            }).setAlign(BaseDialog.ALIGN.BOTTOM).setCustomLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        });
        tv_name.setText(u.getNickname());
        if (u != null) {
            ShowUserAvatar showUserAvatar = new ShowUserAvatar(this, u.getUser_uid(), ivHead, false, 120, 120, true);
            showUserAvatar.showCahedAvatar();
        }
        loadPhone();
        loadVip();
        ll1.setOnClickListener(view -> {
            startActivity(new Intent(MyVipActivity.this, VipSettingActivity.class).putExtra("isVip", isVip));
        });
        ll2.setOnClickListener(view -> {
            startActivity(new Intent(MyVipActivity.this, VipSettingActivity.class).putExtra("isVip", isVip));
        });
        findViewById(R.id.tvVipSet).setOnClickListener(view -> {
            startActivity(new Intent(MyVipActivity.this, VipSettingActivity.class).putExtra("isVip", isVip));
        });
        findViewById(R.id.tvVipDuiBi).setOnClickListener(view -> {
            startActivity(new Intent(MyVipActivity.this, VipDuiBiActivity.class));
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Fetches the price list for the given category. The JSON array in info is parsed into
     * MyVipBean items, which replace mList and go to the adapter, so the grid and getCheck read
     * the same objects.
     */
    private void loadData(int categoryId) {
        ((PostRequest) HttpClient.getInstance().post("lecturer/vipDetails", Tag)
                .params("categoryId", categoryId, new boolean[0]))
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        mList = JSONObject.parseArray(info, MyVipBean.class);
                        vipTypeAdapter.setList(mList);
                    }
                });
    }


    VipTypeAdapter vipTypeAdapter;

    /**
     * Type 2 asks for the pay password and opens membership through the server directly. Any other
     * type shows a payment-method menu, and the purchase continues in pay.
     */
    final void openVip(int type) {
        if (type == 2) {
            PayPasswordVerifyDialog dialog = new PayPasswordVerifyDialog(this);
            dialog.setAction("开通会员");
            dialog.setMoney("");
            // Shows the wallet amount last fetched by loadData(), or an empty string while mBean
            // is null.
            dialog.setTvWallet("剩余积分：" + (mBean == null ? "" : mBean.getAmount()) + "");
            dialog.setOnInputFinishListener(s -> {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden through the dialog's focused view before the network
                // check starts.
                imm.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // The password is sent as its MD5 hash, and the server's verdict arrives in info.
                HttpUtil.isPws(u.getUser_uid(), Md5Util.md5(s), Tag, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        // Only the exact reply "1" counts as a correct password. On success the
                        // openVIp endpoint is called with type 2, and loadVip then restyles the
                        // page.
                        if (info.equals("1")) {
                            ((PostRequest) ((PostRequest) ((PostRequest) HttpClient.getInstance().post("lecturer/openVIp", Tag)
                                    .params("userId", u.getUser_uid(), new boolean[0]))
                                    .params("vId", getCheck().getId(), new boolean[0]))
                                    .params("type", type, new boolean[0]))
                                    .execute(new HttpCallback() {
                                        @Override
                                        public void onSuccess(int code, String msg, String info) {
                                            ToastUtils.showShort("操作成功");
                                            loadVip();
                                        }
                                    });
                        } else {
                            ToastUtils.showShort("密码错误");
                        }
                    }
                });

            });
            // Exceptions from showing the dialog are ignored, so the purchase simply ends there.
            try {
                dialog.show();
            } catch (Exception e) {

            }
        } else {
            BottomMenu.show(this, new String[]{"支付宝", "微信"}, new OnMenuItemClickListener() {
                @Override
                public void onClick(String text, int index) {
                    // Menu index 0 maps to server type 1 and index 1 maps to type 3; pay uses the
                    // same codes to pick the payment SDK.
                    if (index == 0) {
                        pay(1);
                    } else {
                        pay(3);
                    }
                }
            });
        }
    }

    /**
     * Requests an order for the selected price with the given type, then hands the reply to the
     * matching SDK. Type 1 passes the raw info string to AlipayUtil; type 3 parses it into a
     * WechatPayEntity for WeChatPayUtil. This callback does no refresh: loadVip runs again only
     * from onUpdate.
     */
    private void pay(int type) {
        ((PostRequest) ((PostRequest) ((PostRequest) HttpClient.getInstance().post("lecturer/openVIp", Tag)
                .params("userId", u.getUser_uid(), new boolean[0]))
                .params("vId", getCheck().getId(), new boolean[0]))
                .params("type", type, new boolean[0]))
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        if (type == 1) {
                            new AlipayUtil().payV2(MyVipActivity.this, info, 2);
                        } else if (type == 3) {
                            WechatPayEntity entity = JSONObject.parseObject(info, WechatPayEntity.class);
                            WeChatPayUtil.pay(MyVipActivity.this, entity, 2);
                        }
                    }
                });
    }

    /**
     * Returns the first price item flagged as checked, or null when none is flagged or the list is
     * empty. The buy buttons rely on that null to block a purchase.
     */
    final MyVipBean getCheck() {
        for (MyVipBean b : mList) {
            if (b.isCheck()) {
                return b;
            }
        }
        return null;
    }

    /**
     * Fetches membership details for the current user and restyles the page to match.
     */
    final void loadVip() {
        ((PostRequest) HttpClient.getInstance().post("lecturer/memberDetails", Tag)
                .params("userId", u.getUser_uid(), new boolean[0]))
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        // An empty reply is treated as no membership: the submit button gets the
                        // opening artwork and the expiry row is hidden.
                        if (!StringUtils.isEmpty(info)) {

                            Gson gson = new Gson();
                            MemberDetailsBean bean = gson.fromJson(info, MemberDetailsBean.class);
                            // Status 1 and status 2 each set the icon, text colours, frame and
                            // expiry, and record isVip; only status 1 also swaps ivBg. Any other
                            // status leaves the page as it was.
                            if (bean.getStatus() == 1) {//开通会员
                                ivVip.setImageResource(R.mipmap.icon_svip);
                                tvSubmit.setBackgroundResource(R.mipmap.img_lijixufei);
                                ivBg.setImageResource(R.mipmap.img_tequan2);
                                tv_name.setTextColor(getResources().getColor(R.color.vipColor));
                                tv_id.setTextColor(getResources().getColor(R.color.vipColor));
                                iv_vip_bg.setImageResource(R.mipmap.icon_vip_k);
                                tvDaoQiTime.setText(bean.getEndTime());
                                isVip = 1;
                            } else if (bean.getStatus() == 2) {//开通黄金会员
                                ivVip.setImageResource(R.mipmap.icon_hj);
                                tvSubmit.setBackgroundResource(R.mipmap.img_lijixufei);
                                tv_name.setTextColor(getResources().getColor(R.color.svipColor));
                                tv_id.setTextColor(getResources().getColor(R.color.svipColor));
                                iv_vip_bg.setImageResource(R.mipmap.icon_huangjin_k);
                                tvDaoQiTime.setText(bean.getEndTime());
                                isVip = 2;
                            }
                        } else {
                            tvSubmit.setBackgroundResource(R.mipmap.img_ktsvip);
                            llTime.setVisibility(View.GONE);
                        }
                    }
                });

    }


    /**
     * Fetches the user's base profile to show the short ID. It switches ivLiangHao to its
     * highlighted icon when isHandsomeNumber is true and never resets it here.
     */
    private void loadPhone() {
        HttpUtil.getUserBase(u.getUser_uid(), Tag, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                Gson gson = new Gson();
                UserBase base = gson.fromJson(info, UserBase.class);
                tv_id.setText("ID: " + base.getUserCornet());
                if (base.isHandsomeNumber()) {//靓号
                    ivLiangHao.setImageResource(R.mipmap.icon_lianghao_true);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN) //在ui线程执行
    public void onUpdate(String event) {
        // Only this exact event string triggers the toast and the membership refresh; every other
        // string is ignored.
        if ("充值成功".equals(event)) {
            ToastUtils.showShort("操作成功");
            loadVip();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so EventBus stops delivering events to a destroyed activity.
        EventBusUtil.unRegister(this);
    }

    /**
     * Fetches the wallet under the "wallet" tag and keeps it for the password dialog; nothing on
     * screen changes here.
     */
    private void loadData() {
        HttpUtil.getWallet(u.getUser_uid(), "wallet", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                mBean = new Gson().fromJson(info, WalletBean.class);
            }
        });
    }

    private void initView() {
    }

    @Override
    public void initToolbar() throws Exception {
    }

    @Override
    public int setInflateId() {
        return R.layout.activity_my_vip;
    }
}
