/*
 * Shows one reserved pretty number passed in the "bean" extra. The user can buy it with money
 * through a payment-app menu or redeem it with points after entering a six-digit pay password.
 * Both routes require the agreement toggle on img_rule to be selected. The wallet is fetched at
 * start so the points dialog can show the remaining balance. A money purchase is confirmed later
 * through an EventBus String event, so the activity registers in init and unregisters in
 * onDestroy.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.selsatec.android.x.XToolKits;
import com.google.gson.Gson;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.CustomDialog;
import com.lzy.okgo.request.PostRequest;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.zenverio.im.wxapi.WeChatPayUtil;
import com.zenverio.im.wxapi.WechatPayEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.http.utils.Md5Util;
import com.weldatia.yuecoolchat.logic.bean.PrettyNumberBean;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.PasswordInputView;
import com.weldatia.yuecoolchat.logic.mine.bean.WalletBean;
import com.weldatia.yuecoolchat.pay.AlipayUtil;
import com.weldatia.yuecoolchat.utils.EventBusUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IDDetailsActivity extends BaseActivity implements View.OnClickListener{
    private ImageView back,img_rule;
    private TextView tv_id,tv_money,tv_buy,tv_buy_jf,tv_rule;
    /**
     * Number being bought, taken from the Intent. init reads its fields straight away, so the
     * extra must be present.
     */
    private PrettyNumberBean.ReservedNumbersBean mBean;
    /**
     * Filled asynchronously by loadData and may still be null when the points dialog opens.
     */
    private WalletBean walletBean = null;
    private RosterElementEntity localUserInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XToolKits.setStatusBarTranslucent(this, true);
    }

    @Override
    public void init() throws Exception {
        // Registration must happen before any payment starts so that onUpdate can receive the
        // completion event.
        EventBusUtil.register(this);
        mBean = (PrettyNumberBean.ReservedNumbersBean) getIntent().getSerializableExtra("bean");
        localUserInfo = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();

        back = findViewById(R.id.back);
        tv_id = findViewById(R.id.tv_id);
        tv_money = findViewById(R.id.tv_money);
        tv_buy = findViewById(R.id.tv_buy);
        tv_buy_jf = findViewById(R.id.tv_buy_jf);
        tv_rule = findViewById(R.id.tv_rule);
        img_rule = findViewById(R.id.img_rule);

        back.setOnClickListener(this);
        tv_buy.setOnClickListener(this);
        tv_buy_jf.setOnClickListener(this);
        img_rule.setOnClickListener(this);
        tv_rule.setOnClickListener(this);

        tv_id.setText(mBean.getNumber()+"");
        tv_money.setText(mBean.getIntegral()+"积分");
        tv_buy.setText("立即购买  "+mBean.getMoney()+"元");
        tv_buy_jf.setText("立即兑换  "+mBean.getIntegral()+"积分");
        loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.img_rule:
                // The image's selected state serves as the agreement checkbox. Each tap flips it,
                // and both purchase buttons check it.
                img_rule.setSelected(!img_rule.isSelected());
                break;
            case R.id.tv_rule:
                startActivity(new Intent(this, XieYiActivity.class).putExtra("type",0).putExtra("title","靓号使用协议"));
                break;
            case R.id.tv_buy:
                if(!img_rule.isSelected()){
                    ToastUtils.showShort("请同意使用协议");
                    return;
                }
                BottomMenu.show(IDDetailsActivity.this, new String[] {"支付宝", "微信"}, new OnMenuItemClickListener() {
                    @Override
                    public void onClick(String s, int i) {
                        // Index 0 posts type 1 and the other entry posts type 3. Type 2 is kept
                        // for the points redemption.
                        if(i == 0){
                            pay(1);
                        }else pay(3);
                    }
                });
                break;
            case R.id.tv_buy_jf:
                if(!img_rule.isSelected()){
                    ToastUtils.showShort("请同意使用协议");
                    return;
                }
                // The dialog is not cancelable, so it closes through ivClose or when a successful
                // redemption finishes the activity.
                CustomDialog.show(this, R.layout.pay_code_dialog, new CustomDialog.OnBindView() {
                    TextView tv11, tv22, tvAction, tvMoney, tvSMoney;
                    ImageView ivClose;
                    LinearLayout llServiceFee, llRate;
                    PasswordInputView passwordInputView;

                    @Override
                    public void onBind(CustomDialog dialog, View v) {
                        tv11 = v.findViewById(R.id.tv11);
                        tv22 = v.findViewById(R.id.tv22);
                        llServiceFee = v.findViewById(R.id.llServiceFee);
                        llRate = v.findViewById(R.id.llRate);
                        tvAction = v.findViewById(R.id.tvAction);
                        tvSMoney = v.findViewById(R.id.tvSMoney);
                        tvAction.setText("兑换靓号");
                        // If the wallet has not loaded yet, the remaining-points label is left
                        // empty.
                        tvSMoney.setText("剩余积分："+(walletBean == null ? "" : walletBean.getAmount()));

                        ivClose = v.findViewById(R.id.ivClose);
                        ivClose.setOnClickListener((view1)->dialog.doDismiss());
                        tvMoney = v.findViewById(R.id.tvMoney);
                        tvMoney.setText(mBean.getIntegral()+"");

                        passwordInputView = v.findViewById(R.id.passwordInputView);
                        passwordInputView.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                                // The request fires as soon as six characters are entered, with no
                                // confirm button. The password is sent as its MD5 hash, and type 2
                                // marks a points redemption.
                                if (editable.length() ==6){
                                    ((PostRequest)((PostRequest) HttpClient.getInstance().post("lecturer/handsomeNumberPurchase", Tag)
                                            .params("id", mBean.getId()))
                                            .params("password", Md5Util.md5(editable.toString())))
                                            .params("type", 2).execute(new HttpCallback() {
                                        @Override
                                        public void onSuccess(int code, String msg, String info) {
                                            ToastUtils.showShort("兑换成功");
                                            finish();
                                        }

                                        @Override
                                        public void onError(int code, String msg) {
                                            super.onError(code, msg);
                                            // Clearing the input lets the user retype, and the
                                            // listener fires again the next time six digits are
                                            // entered.
                                            passwordInputView.clean();
                                        }
                                    });
                                }
                            }
                        });
                    }
                }).setCustomLayoutParams(new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)).setCancelable(false);
                break;
        }
    }

    /**
     * Requests a money purchase, and the server's reply carries the payment data. Type 1 passes
     * the raw string to AlipayUtil.payV2, while type 3 parses it into a WechatPayEntity for
     * WeChatPayUtil. Both calls pass 2 as the extra argument. Any other type is ignored.
     */
    private void pay(int type){
        ((PostRequest) HttpClient.getInstance().post("lecturer/handsomeNumberPurchase", Tag)
                .params("id", mBean.getId()))
                .params("type", type).execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (type == 1) {//支付宝
                    new AlipayUtil().payV2(IDDetailsActivity.this, info, 2);
                } else if (type == 3) {
                    WechatPayEntity wechatPayEntity = JSONObject.parseObject(info, WechatPayEntity.class);
                    WeChatPayUtil.pay(IDDetailsActivity.this, wechatPayEntity, 2);
                }
            }
        });
    }

    /**
     * Completion of an external payment arrives as a String event on the main thread. Only the
     * exact text "充值成功" closes the screen, and any other event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdate(String content) {
        if ("充值成功".equals(content)) {
            ToastUtils.showShort("兑换成功");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unRegister(this);
    }

    /**
     * Fetches the user's wallet under the tag "wallet". The result is used only for the
     * remaining-points text in the redemption dialog.
     */
    private void loadData() {
        HttpUtil.getWallet(localUserInfo.getUser_uid(), "wallet"
                , new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        walletBean = new Gson().fromJson(info, WalletBean.class);
                    }
                });
    }

    @Override
    public int setInflateId() {
        return R.layout.yiyu_activity_iddetails;
    }
    @Override
    public void initToolbar() throws Exception {

    }
}
