/*
 * Checkout screen for one order; the order id and amount come from the intent extras "orderId" and
 * "money". Two checked text views select the payment method: payType 0 pays with the integral
 * balance and 1 pays with Alipay, and the confirm button branches on it. Integral payment asks for
 * the pay password, hashes it with MD5 and posts it to "cart/PayOrder", closing the screen on
 * success. Alipay fetches a payment string from "alipay/commodityPayment" and hands it to
 * AlipayUtil. For Alipay, completion is signalled by an EventBus string event, which is why the
 * activity registers in init and unregisters in onDestroy.
 */
package com.shop.activity;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.request.PostRequest;
import com.shop.bean.AliPayBean;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.zenverio.im.R;
import com.yk.shopping.utils.EventBusUtil;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.base.BaseActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.http.utils.Md5Util;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.PayPasswordVerifyDialog;
import com.weldatia.yuecoolchat.logic.mine.bean.WalletBean;
import com.weldatia.yuecoolchat.pay.AlipayUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CashierActivity extends BaseActivity implements View.OnClickListener {
    private String money;
    private TextView tvMoney;
    private CheckedTextView tvOnline;
    private CheckedTextView tvAliPay;
    private TextView addGoods;
    /**
     * 0 means integral balance and 1 means Alipay; any other value would make the confirm button
     * do nothing. It starts at 0, so confirming goes to the password dialog until Alipay is
     * tapped.
     */
    private int payType = 0;
    private String orderId;
    private RosterElementEntity localUserInfo;

    @Override
    public void init() throws Exception {
        StatusBarUtil.setTranslucentForImageView(CashierActivity.this, 0, null);
        // Must be loaded before getWalletMoney and statusPayOrder, which both read its user uid.
        localUserInfo = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        // Needed so onUpdate receives the payment-result event; it is paired with unRegister in
        // onDestroy.
        EventBusUtil.register(this);

        // The amount is only shown as text, never parsed, so any string in the extra is displayed
        // as given.
        money = getIntent().getStringExtra("money");
        orderId = getIntent().getStringExtra("orderId");

        tvMoney = findViewById(R.id.tvMoney);
        tvOnline = findViewById(R.id.tvOnline);
        tvAliPay = findViewById(R.id.tvAliPay);
        addGoods = findViewById(R.id.addGoods);

        tvMoney.setText("￥" + money);
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());
        addGoods.setText("确认支付 ￥" + money);
        addGoods.setOnClickListener(v -> {
            if (payType == 0) {
                showInputPasswordDialog();
            } else if (payType == 1) {
                zfbPay();
            }
        });

        // Starts the balance request; its callback later replaces the text of tvOnline with the
        // available amount.
        getWalletMoney();
        tvOnline.setOnClickListener(v -> {
            // Each option sets payType and checks itself while unchecking the other, so the two
            // views always match payType.
            payType = 0;
            tvOnline.setChecked(true);
            tvAliPay.setChecked(false);
        });

        tvAliPay.setOnClickListener(v -> {
            payType = 1;
            tvOnline.setChecked(false);
            tvAliPay.setChecked(true);
        });
    }

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {}
    }

    @Override
    public int setInflateId() {
        return R.layout.activity_cashiers;
    }

    /**
     * 支付宝支付
     */
    private void zfbPay() {
        PostRequest post = HttpClient.getInstance().post("alipay/commodityPayment", "pay");
        post.params("orderSn", orderId).execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // The response is parsed with fastjson into AliPayBean, and its aliPay string is
                // passed to AlipayUtil along with this activity.
                AliPayBean aliPayBean = JSONObject.parseObject(info, AliPayBean.class);
                new AlipayUtil().payV2(CashierActivity.this, aliPayBean.getAliPay(), 2);
            }
        });
    }

    public void showInputPasswordDialog() {
        PayPasswordVerifyDialog dialog = new PayPasswordVerifyDialog(this);
        dialog.setAction("支付");
        dialog.setOnInputFinishListener(new PayPasswordVerifyDialog.OnInputFinishListener() {
            @Override
            public void onInputFinish(String password) {
                // Only the MD5 hash of the entered password leaves the dialog.
                String newPassword = Md5Util.md5(password);
                statusPayOrder(newPassword);
            }
        });
        dialog.show();
    }

    /**
     * 支付
     */
    private void statusPayOrder(String password) {
        // Goes through the shopping module's HttpClient and HttpCallback, unlike the other
        // requests in this screen.
        PostRequest post = com.yk.shopping.http.HttpClient.getInstance().post("cart/PayOrder", Tag);
        post.params("password", password)
                .params("userId", localUserInfo.getUser_uid())
                .params("orderSn", orderId)
                .execute(new com.yk.shopping.httputils.HttpCallback(CashierActivity.this, true) {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        ToastUtils.showShort("支付成功");
                        finish();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // On failure the server message is shown and the screen stays open, so the
                        // user can retry or switch method.
                        ToastUtils.showShort(msg);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdate(String method) {
        // Only the exact string "充值成功" closes the screen; any other string event is ignored here.
        if ("充值成功".equals(method)) {
            //支付成功
            ToastUtils.showShort("支付成功");
            CashierActivity.this.finish();
        }
    }


    /**
     * 查询积分
     */
    private void getWalletMoney() {
        HttpUtil.getWallet(localUserInfo.getUser_uid(), "wallet", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // The wallet response is parsed with Gson, and only its amount is used for the
                // label.
                WalletBean walletBean = new Gson().fromJson(info, WalletBean.class);
                tvOnline.setText("我的积分(可用" + walletBean.getAmount() + "积分)");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy so no further events reach this finished activity.
        EventBusUtil.unRegister(this);
    }
}
