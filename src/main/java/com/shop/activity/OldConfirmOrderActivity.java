/*
 * Drives a one-product order confirmation screen: it reads an OrderInfoBean from the intent extra
 * "data", fills the product and price or points views, and loads the user's default shipping
 * address and wallet points. Submitting posts the order with the chosen address and the displayed
 * quantity. The selected pay type then picks the next step: a payment-password dialog whose MD5
 * digest is posted to pay from balance, or a server call whose returned payment string is passed
 * to AlipayUtil. Balance payment success, or a "充值成功" string event received over EventBus, opens
 * PaymentSuccessActivity. State shared across these steps is addressId, count, payType and the
 * server order orderInfoBean, which every payment step reads.
 */
package com.shop.activity;

import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kongzue.dialog.v3.CustomDialog;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.shop.bean.AliPayBean;
import com.shop.bean.OrderInfoBean;
import com.shop.bean.PaySuccessBean;
import com.shop.bean.ProductListBean;
import com.utils.GetUserInfoUtils;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.zenverio.im.R;
import com.yk.shopping.base.BaseActivity;
import com.yk.shopping.bean.AddressListBean;
import com.yk.shopping.http.HttpClient;
import com.yk.shopping.httputils.HttpCallback;
import com.yk.shopping.utils.Util;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.http.utils.Md5Util;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.PayPasswordVerifyDialog;
import com.weldatia.yuecoolchat.logic.launch.loginimpl.NewUserClauseActivity;
import com.weldatia.yuecoolchat.logic.mine.bean.WalletBean;
import com.weldatia.yuecoolchat.pay.AlipayUtil;
import com.weldatia.yuecoolchat.utils.EventBusUtil;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 确认订单
 */
public class OldConfirmOrderActivity extends BaseActivity {
    /**
     * Local IM user, set in init; its uid is sent as userId when the order is added and when it is
     * paid.
     */
    public RosterElementEntity u = null;
    private RelativeLayout rlAddAddress;
    private RelativeLayout rlAddress;
    private ImageView ivType;
    private TextView tvAddress;
    private TextView tvNameAndPhone;
    private TextView addressAdd;
    private TextView shopName;
    private SimpleDraweeView pic;
    private TextView name;
    private TextView type;
    private TextView price1;
    private TextView price2;
    private RelativeLayout rlReduce;
    private TextView tvNum;
    private RelativeLayout rlPlus;
    private TextView totalPrice1;
    private TextView totalPrice2;
    private TextView submit;
    private TextView mTitle;
    private ImageView mLeftImg;
    /**
     * -1 means no address is chosen, and submit will not post an order while it stays -1. It is
     * set either from the default address loaded at start or from the address picker result.
     */
    private int addressId = -1;
    private AddressListBean mBean;
    private String shopId;//dp的id
    private OrderInfoBean orderInfo;
    /**
     * Quantity shown in tvNum. The reduce button keeps it at 1 or more; the plus button increments
     * it with no cap.
     */
    private int count = 1;
    @BindView(R.id.tvOnline)
    CheckedTextView tvOnline;
    @BindView(R.id.tvAliPay)
    CheckedTextView tvAliPay;
    @BindView(R.id.tvWeChatPay)
    CheckedTextView tvWeChatPay;
    /**
     * Left at the int default of 0 until a pay option is tapped, so an untouched screen takes the
     * balance-password path after the order is added.
     */
    private int payType;//0余额 1支付宝 2微信
    /**
     * Order returned by order/addOrder2, distinct from orderInfo taken from the intent. It stays
     * null until addOrder succeeds, and zfbPay, statusPayOrder and onUpdate all read its combined
     * order number or points.
     */
    private OrderInfoBean orderInfoBean;
    /**
     * Reward points from the Alipay payment response, saved so onUpdate can forward them to
     * PaymentSuccessActivity.
     */
    private String rewardIntegral;
    @BindView(R.id.ll_32)
    LinearLayout ll_price;
    @BindView(R.id.ll_35)
    LinearLayout llIntegral;
    @BindView(R.id.tv_27)
    TextView tvIntegral;
    @BindView(R.id.tv_28)
    TextView tvIntegralTwo;
    @BindView(R.id.tvTotalPayTwo)
    TextView tvTotalPayTwo;
    @BindView(R.id.tv_30)
    TextView tvPayIntegral;
    @BindView(R.id.tvDiscountPrice)
    TextView tvDiscountPrice;
    @BindView(R.id.llPayMoney)
    LinearLayout llPayMoney;
    @BindView(R.id.ll_33)
    LinearLayout llPlatformDiscount;

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public int setInflateId() {
        return R.layout.activity_old_confirm_orger;
    }

    @Override
    public void init() throws Exception {
        // Order matters: orderInfo must be read before initView, which fills views from it.
        // loadAddress must come after initView because its callback writes to views bound there.
        u = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        orderInfo = (OrderInfoBean) getIntent().getSerializableExtra("data");
        initView();
        loadAddress();
        // Registered here and unregistered in onDestroy, so onUpdate only receives events while
        // this screen exists.
        EventBusUtil.register(this);
        getWalletMoney();

        // Both agreement links open NewUserClauseActivity with type 0; only the title extra
        // differs.
        findViewById(R.id.tv11).setOnClickListener(view -> {
            Intent intent = new Intent(this,NewUserClauseActivity.class);
            intent.putExtra("title","用户协议");
            intent.putExtra("type",0);
            startActivity(intent);
        });
        findViewById(R.id.tv22).setOnClickListener(view -> {
            Intent intent = new Intent(this,NewUserClauseActivity.class);
            intent.putExtra("title","隐私政策");
            intent.putExtra("type",0);
            startActivity(intent);
        });
    }

    /**
     * Leave-confirmation dialog shared by the toolbar back image and the hardware back key.
     * "continues" only dismisses it, while "leave" finishes the activity.
     */
    private void backShowDig() {
        CustomDialog.show(this,R.layout.pop_back, new CustomDialog.OnBindView() {
            TextView continues;
            TextView leave;

            @Override
            public void onBind(final CustomDialog dialog, View v) {
                continues = (TextView) v.findViewById(R.id.continues);
                leave = (TextView) v.findViewById(R.id.leave);
                continues.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.doDismiss();
                    }
                });
                leave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        })
                .setCustomLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Fetches the user's address list and shows the first entry marked default, stopping at it. If
     * no entry is default, addressId stays -1 and the address views keep their layout state.
     */
    private void loadAddress() {
        GetRequest<String> request = HttpClient.getInstance().get("address/list", Tag);
        request.params("userId", GetUserInfoUtils.getUserId(this));
        request.execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                mBean = JSONObject.parseObject(info, AddressListBean.class);
                // Guards against a response that parses to null, so no address view is touched in
                // that case.
                if (mBean != null) {
                    for (AddressListBean.ListBean listBean : mBean.getList()) {
                        boolean aDefault = listBean.isIsDefault();
                        if (aDefault) {
                            addressId = listBean.getId();
                            rlAddress.setVisibility(View.VISIBLE);
                            addressAdd.setVisibility(View.GONE);
                            // The leading ideographic spaces indent the address text; province,
                            // city, county and detail are joined with no separator.
                            tvAddress.setText("　　" + listBean.getProvince() + listBean.getCity() + listBean.getCounty() + listBean.getAddressDetail());
                            tvNameAndPhone.setText(listBean.getName() + "　　　" + Util.interceptPhone(listBean.getTel()));
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Loads the wallet amount and writes it into the balance option's label as available points.
     */
    private void getWalletMoney() {
        HttpUtil.getWallet(GetUserInfoUtils.getUserId(this), "wallet", new com.weldatia.yuecoolchat.http.HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                WalletBean bean = new Gson().fromJson(info, WalletBean.class);
                tvOnline.setText("我的积分(可用" + bean.getAmount() + "积分)");
            }
        });
    }

    /**
     * Binds all views by id, then fills them from orderInfo when present. Click listeners are
     * wired whether or not orderInfo is present.
     */
    private void initView() {
        rlAddAddress = (RelativeLayout) findViewById(R.id.rlAddAddress);
        rlAddress = (RelativeLayout) findViewById(R.id.rlAddress);
        ivType = (ImageView) findViewById(R.id.ivType);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        tvNameAndPhone = (TextView) findViewById(R.id.tvNameAndPhone);
        addressAdd = (TextView) findViewById(R.id.addressAdd);
        shopName = (TextView) findViewById(R.id.shopName);
        pic = (SimpleDraweeView) findViewById(R.id.pic);
        name = (TextView) findViewById(R.id.name);
        type = (TextView) findViewById(R.id.type);
        price1 = (TextView) findViewById(R.id.price1);
        price2 = (TextView) findViewById(R.id.price2);
        rlReduce = (RelativeLayout) findViewById(R.id.rlReduce);
        tvNum = (TextView) findViewById(R.id.tvNum);
        rlPlus = (RelativeLayout) findViewById(R.id.rlPlus);
        totalPrice1 = (TextView) findViewById(R.id.totalPrice1);
        totalPrice2 = (TextView) findViewById(R.id.totalPrice2);
        submit = (TextView) findViewById(R.id.submit);
        mTitle = (TextView) findViewById(R.id.mTitle);
        mLeftImg = (ImageView) findViewById(R.id.mLeftImg);
        mTitle.setText("确认订单");
        if (orderInfo != null) {
            boolean status = orderInfo.isStatus();//true积分 false 余额
            // A points order hides the money price rows and shows the points rows; a money order
            // does the reverse.
            ll_price.setVisibility(status ? View.GONE : View.VISIBLE);
            tvTotalPayTwo.setVisibility(status ? View.GONE : View.VISIBLE);
            llPayMoney.setVisibility(status ? View.GONE : View.VISIBLE);
            tvIntegral.setVisibility(status ? View.VISIBLE : View.GONE);
            tvIntegralTwo.setVisibility(status ? View.VISIBLE : View.GONE);
            llIntegral.setVisibility(status ? View.VISIBLE : View.GONE);

            ProductListBean goodsProduct = orderInfo.getGoodsProduct();
            pic.setImageURI(goodsProduct.getUrl());
            name.setText(orderInfo.getGoodsName());

            // Joins the specification values with commas and no trailing comma, e.g. ["Red","XL"]
            // becomes "Red,XL"; an empty list yields "".
            List<String> specifications = goodsProduct.getSpecifications();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < specifications.size(); i++) {
                if (i + 1 == specifications.size()) {
                    sb.append(specifications.get(i));
                } else {
                    sb.append(specifications.get(i)).append(",");
                }
            }
            type.setText(sb.toString());
            tvNum.setText(goodsProduct.getNumber());
            goodsProduct.getPrice();

            if (status) {
                // Points orders hide the Alipay and WeChat options, so only the balance option
                // stays selectable.
                tvAliPay.setVisibility(View.GONE);
                tvWeChatPay.setVisibility(View.GONE);
                Integer integral = orderInfo.getIntegral();
                tvIntegral.setText(integral + "");
                tvIntegralTwo.setText(integral + "");
                tvPayIntegral.setText(integral + "");
            } else {
                tvDiscountPrice.setText("-" + orderInfo.getDiscountedPrice());
                String goodsPrice = orderInfo.getGoodsPrice();
                tvTotalPayTwo.setText(goodsPrice);
                // Splits the price string at its decimal point into whole and fraction views, e.g.
                // "12.5" becomes "12" and ".5". A price with no point, such as "12", becomes "12"
                // and ".00". The fraction is not padded.
                if (goodsPrice.contains(".")) {
                    totalPrice1.setText(goodsPrice.split("\\.")[0]);
                    totalPrice2.setText("." + goodsPrice.split("\\.")[1]);
                } else {
                    totalPrice1.setText(goodsPrice);
                    totalPrice2.setText(".00");
                }

                // Same whole/fraction split as above, applied to the unit price views price1 and
                // price2.
                String actualGoodsPrice = orderInfo.getActualGoodsPrice();
                if (actualGoodsPrice.contains(".")) {
                    price1.setText(actualGoodsPrice.split("\\.")[0]);
                    price2.setText("." + actualGoodsPrice.split("\\.")[1]);
                } else {
                    price1.setText(actualGoodsPrice);
                    price2.setText(".00");
                }
            }
        }

        mLeftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backShowDig();
            }
        });
        // Request code 40 is sent both as the "code" extra and as the request code. The picked
        // address comes back in onActivityResult under case 40.
        rlAddAddress.setOnClickListener(new View.OnClickListener() {//新增地址
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OldConfirmOrderActivity.this, ReceivingAddressActivity.class);
                intent.putExtra("code", 40);
                startActivityForResult(intent, 40);
            }
        });

        // Does nothing when orderInfo is null, and asks for an address while addressId is still
        // -1.
        submit.setOnClickListener(new View.OnClickListener() {//提交订单
            @Override
            public void onClick(View v) {
                if (orderInfo != null) {
                    if (addressId == -1) {
                        ToastUtils.showShort("请选择收货地址");
                    } else {
                        addOrder();
                    }
                }
            }
        });
        rlReduce.setOnClickListener(new View.OnClickListener() {//减数量
            @Override
            public void onClick(View v) {
                // The count > 1 check keeps the quantity from dropping below 1. Each change
                // updates tvNum and recomputes the total through setPrice.
                if (count > 1) {
                    count--;
                    tvNum.setText(count + "");
                    setPrice(count);
                }
            }
        });
        rlPlus.setOnClickListener(new View.OnClickListener() {//加数量
            @Override
            public void onClick(View v) {
                count++;
                tvNum.setText(count + "");
                setPrice(count);
            }
        });
    }


    /**
     * The three pay options behave as a radio group. Each handler records payType and checks only
     * its own view through setPayType.
     */
    @OnClick(R.id.tvOnline)
    public void wallet() {
        payType = 0;
        setPayType(true, false, false);
    }

    @OnClick(R.id.tvAliPay)
    public void aliPay() {
        payType = 1;
        setPayType(false, true, false);
    }

    @OnClick(R.id.tvWeChatPay)
    public void weChatPay() {
        payType = 2;
        setPayType(false, false, true);
    }

    /**
     * Sets all three checked states at once, so exactly one option shows as checked when one true
     * flag is passed.
     */
    public void setPayType(boolean wallet, boolean ali, boolean weChatPay) {
        tvOnline.setChecked(wallet);
        tvAliPay.setChecked(ali);
        tvWeChatPay.setChecked(weChatPay);
    }

    /**
     * Posts the order and stores the server's reply in orderInfoBean, which the payment steps
     * need. The quantity is read from tvNum's text, so it follows whatever that view shows.
     */
    private void addOrder() {
        PostRequest<String> request = HttpClient.getInstance().post("order/addOrder2", Tag);
        request.params("userId", u.getUser_uid());
        request.params("goodsId", orderInfo.getGoodsProduct().getGoodsId());
        // productId is sent as a primitive int via intValue, so a null id would throw here.
        request.params("productId", orderInfo.getGoodsProduct().getId().intValue());
        request.params("number", tvNum.getText().toString());
        request.params("addressId", addressId);
        request.execute(new HttpCallback(this, true) {
            @Override
            public void onSuccess(int code, String msg, String info) {
                orderInfoBean = new Gson().fromJson(info, new TypeToken<OrderInfoBean>() {
                }.getType());
                // After parsing, the saved payType decides the next step: 0 opens the password
                // dialog, and 1 requests Alipay parameters.
                Log.e("info == ", info);
                //0余额 1支付宝 2微信
                if (payType == 0) {
                    showInputPasswordDialog();
                } else if (payType == 1) {
                    zfbPay();
                }
            }
        });
    }

    /**
     * Sends the combined order number to alipay/commodityPayment. The reward points are saved
     * before the payment string from the reply is handed to AlipayUtil.payV2.
     */
    private void zfbPay() {
        com.weldatia.yuecoolchat.http.HttpClient.getInstance().post("alipay/commodityPayment", "pay")
                .params("orderSn", orderInfoBean.getOrderSnAll())
                .execute(new com.weldatia.yuecoolchat.http.HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        AliPayBean bean = JSONObject.parseObject(info, AliPayBean.class);
                        rewardIntegral = bean.getOrderinfo().getRewardIntegral();
                        AlipayUtil pay = new AlipayUtil();
                        pay.payV2(OldConfirmOrderActivity.this, bean.getAliPay(), 2);
                    }
                });
    }


    /**
     * When input finishes, the password is hashed and posted by statusPayOrder. The close-success
     * callback opens MyOrderDetailActivity with orderSnAll in both its "id" and "orderAllSn"
     * extras, then closes the dialog and this screen.
     */
    public void showInputPasswordDialog() {//输入密码
        PayPasswordVerifyDialog dialog = new PayPasswordVerifyDialog(this);
        dialog.setAction("支付");
        dialog.setOnClosePwdDialogCallback(new PayPasswordVerifyDialog.OnClosePwdDialogCallback() {
            @Override
            public void onClosePwdDialogSuccess() {
                Intent intent = new Intent(OldConfirmOrderActivity.this, MyOrderDetailActivity.class);
                intent.putExtra("id", orderInfoBean.getOrderSnAll());
                intent.putExtra("orderAllSn", orderInfoBean.getOrderSnAll());
                startActivity(intent);
                dialog.dismiss();
                finish();
            }
        });
        dialog.setOnInputFinishListener(new PayPasswordVerifyDialog.OnInputFinishListener() {
            @Override
            public void onInputFinish(String passwordInput) {
                // Only the Md5Util digest of the entered password leaves the device, never the raw
                // input.
                String TwommdPass = Md5Util.md5(passwordInput);
                statusPayOrder(TwommdPass);
            }
        });
        dialog.show();
    }

    /**
     * Pays the added order from balance with the hashed password.
     */
    private void statusPayOrder(String password) {
        PostRequest<String> request = HttpClient.getInstance().post("cart/PayOrder", Tag);
        request.params("password", password);
        request.params("userId", u.getUser_uid());
        request.params("orderSn", orderInfoBean.getOrderSnAll());
        request.execute(new HttpCallback(this, true) {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // On success, shows a toast and parses reward points from the reply. It then opens
                // PaymentSuccessActivity and finishes this screen.
                ToastUtils.showShort("支付成功");
                PaySuccessBean bean = new Gson().fromJson(info, PaySuccessBean.class);
                Intent intent = new Intent(OldConfirmOrderActivity.this, PaymentSuccessActivity.class);
                // The "id" extra carries the goods price string, not an identifier. The same extra
                // set is built in onUpdate.
                intent.putExtra("id", orderInfo.getGoodsPrice());
                intent.putExtra("integral", orderInfoBean.getIntegral() + "");
                intent.putExtra("data", orderInfo);
                intent.putExtra("rewardIntegral", bean.getRewardIntegral());
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                // Failures show the server message as a toast after the base callback's own
                // handling.
                super.onError(code, msg);
                ToastUtils.showShort(msg);
                switch (msg) {
                    case "余额不足":

                        break;
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent returns early, so a picker closed without data leaves the current
        // address unchanged.
        if (data == null) {
            return;
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 40:
                    rlAddress.setVisibility(View.VISIBLE);
                    addressAdd.setVisibility(View.GONE);
                    // The picked address arrives under "str". Default addresses show the indicator
                    // and the full indented address; others show only city plus detail.
                    final AddressListBean.ListBean listBean = (AddressListBean.ListBean) data.getSerializableExtra("str");
                    boolean aDefault = listBean.isIsDefault();
                    if (aDefault) {
                        ivType.setVisibility(View.VISIBLE);
                        tvAddress.setText("　　" + listBean.getProvince() + listBean.getCity() + listBean.getCounty() + listBean.getAddressDetail());
                    } else {
                        ivType.setVisibility(View.GONE);
                        tvAddress.setText(listBean.getCity() + listBean.getAddressDetail());
                    }
                    tvNameAndPhone.setText(listBean.getName() + "　　　" + Util.interceptPhone(listBean.getTel()));
                    // Replacing addressId here is what lets submit proceed after the user adds or
                    // picks an address.
                    addressId = listBean.getId();
                    break;
            }
        }
    }

    //点击返回时
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the leave dialog and returns without calling super, so the dialog
        // decides whether the screen closes. Other keys go to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                backShowDig();
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setPrice(int count) {
        // Recomputes the total as goods price times quantity, formatted to two decimals with
        // Locale.US so the separator is always a point. For example, "19.9" × 3 gives 59.699… and
        // the string "59.70", shown as "59" and ".70".
        String s = String.format(Locale.US, "%.2f", Double.parseDouble(orderInfo.getGoodsPrice()) * count);
        if (s.contains(".")) {
            totalPrice1.setText(s.split("\\.")[0]);
            totalPrice2.setText("." + s.split("\\.")[1]);
        } else {
            totalPrice1.setText(s);
            totalPrice2.setText(".00");
        }
    }

    /**
     * Runs on the main thread for any String posted on the bus; only "充值成功" acts. It reads
     * orderInfoBean, which addOrder fills, and forwards the rewardIntegral saved by zfbPay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdate(String msg) {
        if ("充值成功".equals(msg)) {
            Intent intent = new Intent(this, PaymentSuccessActivity.class);
            intent.putExtra("id", orderInfo.getGoodsPrice());
            intent.putExtra("integral", orderInfoBean.getIntegral() + "");
            intent.putExtra("data", orderInfo);
            intent.putExtra("rewardIntegral", rewardIntegral);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init so the bus drops its reference to this activity.
        EventBusUtil.unRegister(this);
    }
}
