/*
 * Runs the order confirmation screen: it shows the order passed in the launching intent, lets the
 * user pick a delivery address and a payment method, then submits the order and routes to payment.
 * init reads the order, starts two asynchronous loads (the default address and the wallet balance)
 * and fills the price views. Submitting first posts the cart to the checkout endpoint, which
 * replaces orderInfoBean with the server's order. After that the chosen payType decides the next
 * step: a pay-password dialog followed by goPay, or an Alipay payment through zfbPay. addressId,
 * payType, orderInfoBean and rewardIntegral are shared between these steps, and a payment success
 * reaches PaymentSuccessActivity either from goPay or from the EventBus handler onUpdate.
 */
package com.shop.activity;

import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.shop.adapter.OrderGoodsAdapter;
import com.shop.bean.AliPayBean;
import com.shop.bean.BusinessBean;
import com.shop.bean.OrderInfoBean;
import com.shop.bean.PaySuccessBean;
import com.shop.dialog.GoodsListDialog;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.zenverio.im.R;
import com.yk.shopping.bean.AddressListBean;
import com.yk.shopping.http.HttpClient;
import com.yk.shopping.httputils.HttpCallback;
import com.yk.shopping.utils.Util;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.base.BaseActivity;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.http.utils.Md5Util;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.PayPasswordVerifyDialog;
import com.weldatia.yuecoolchat.logic.launch.loginimpl.NewUserClauseActivity;
import com.weldatia.yuecoolchat.logic.mine.bean.WalletBean;
import com.weldatia.yuecoolchat.pay.AlipayUtil;
import com.weldatia.yuecoolchat.utils.EventBusUtil;

import java.math.BigDecimal;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConfirmOrderActivity extends BaseActivity {

    @BindView(R.id.mLeftImg)
    ImageView mLeftImg;
    @BindView(R.id.mLeft)
    TextView mLeft;
    @BindView(R.id.mTitle)
    TextView mTitle;
    @BindView(R.id.mRightImg)
    ImageView mRightImg;
    @BindView(R.id.mRight)
    TextView mRight;
    @BindView(R.id.rvGoods)
    RecyclerView rvGoods;
    @BindView(R.id.viewLinePic)
    ImageView viewLinePic;
    @BindView(R.id.tvOnline)
    CheckedTextView tvOnline;
    @BindView(R.id.tvAliPay)
    CheckedTextView tvAliPay;
    @BindView(R.id.tvWeChatPay)
    CheckedTextView tvWeChatPay;
    @BindView(R.id.tvIntegral)
    TextView tvIntegral;
    @BindView(R.id.tvMoneyOld)
    TextView tvMoneyOld;
    @BindView(R.id.tvIntegralOld)
    TextView tvIntegralOld;
    @BindView(R.id.tvIntegralTwo)
    TextView tvIntegralTwo;
    @BindView(R.id.tvTotalPayTwo)
    TextView tvTotalPayTwo;
    @BindView(R.id.tvTotalPay)
    TextView tvTotalPay;
    @BindView(R.id.svConfirmOrder)
    NestedScrollView svConfirmOrder;
    @BindView(R.id.llAgreement)
    LinearLayout llAgreement;
    @BindView(R.id.rlAddress)
    RelativeLayout rlAddress;
    @BindView(R.id.viewLineThree)
    View viewLineThree;
    @BindView(R.id.viewLineFour)
    View viewLineFour;
    @BindView(R.id.tvPostage)
    TextView tvPostage;
    @BindView(R.id.tvPinkage)
    TextView tvPinkage;
    @BindView(R.id.viewBottom)
    View viewBottom;
    @BindView(R.id.tvSubmit)
    TextView tvSubmit;
    @BindView(R.id.tvTotal)
    TextView tvTotal;
    @BindView(R.id.tvDiscountPrice)
    TextView tvDiscountPrice;
    @BindView(R.id.viewLineTwo)
    View viewLineTwo;
    @BindView(R.id.tvDiscount)
    TextView tvDiscount;
    @BindView(R.id.tvSendTime)
    TextView tvSendTime;
    @BindView(R.id.tvNameAndPhone)
    TextView tvNameAndPhone;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.tvAddressAdd)
    TextView tvAddressAdd;
    @BindView(R.id.viewAddressAdd)
    View viewAddressAdd;
    @BindView(R.id.tvUnit)
    TextView tvUnit;
    @BindView(R.id.tvGoodsMoney)
    TextView tvGoodsMoney;
    @BindView(R.id.viewLine)
    View viewLine;
    @BindView(R.id.ivType)
    ImageView ivType;
    /**
     * Per-shop groups from the incoming order, shown by the goods list adapter.
     */
    private List<BusinessBean> shopkeeperList;
    /**
     * -1 means no address chosen yet; submitOrder refuses to continue until loadAddress finds a
     * default address or onActivityResult supplies one.
     */
    private int addressId = -1;
    /**
     * Last address list returned by loadAddress; kept only for that lookup.
     */
    private AddressListBean mBean;
    /**
     * 0 = points/wallet, 1 = Alipay, 2 = WeChat, as set by payType(View). Because it starts at 0,
     * a user who never taps a method takes the password-dialog path.
     */
    private int payType;
    /**
     * Starts as the intent's order and is replaced by the checkout response; its order number is
     * what zfbPay, goPay and the order-detail screen send.
     */
    private OrderInfoBean orderInfoBean;
    /**
     * Set by zfbPay from the payment response and read later by onUpdate, so it stays null until
     * an Alipay request has succeeded.
     */
    private String rewardIntegral;
    /**
     * Its uid is sent with every request, so it must be set in init before loadAddress and
     * getWalletMoney run.
     */
    public RosterElementEntity localUserInfo = null;

    /**
     * Nothing to set up here; the title text is assigned in init instead.
     */
    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public int setInflateId() {
        return R.layout.activity_confirm_order;
    }

    @Override
    public void init() throws Exception {

        mTitle.setText("确认订单");
        // Must happen before loadAddress and getWalletMoney, which both read the uid from it.
        localUserInfo = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        // Registration is required for onUpdate to receive events and is undone in onDestroy.
        EventBusUtil.register(this);
        // The "data" extra is required, because the following lines dereference orderInfoBean
        // without a null check.
        orderInfoBean = (OrderInfoBean) getIntent().getSerializableExtra("data");
        loadAddress();
        shopkeeperList = orderInfoBean.getShopkeeperList();
        rvGoods.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        OrderGoodsAdapter myAdapter = new OrderGoodsAdapter(this, shopkeeperList);
        // Tapping a shop's goods entry in the list opens that shop's goods in a dialog.
        myAdapter.setOnLookGoodsListCallback(new OrderGoodsAdapter.OnLookGoodsListCallback() {
            @Override
            public void onLookGoodsList(BusinessBean shopkeeper) {
                showGoodsList(shopkeeper);
            }
        });
        rvGoods.setAdapter(myAdapter);

        // The price is compared as a BigDecimal, so strings such as "0.00" count as zero and hide
        // the view, while "12.50" shows it.
        int result = new BigDecimal(orderInfoBean.getActualGoodsPrice()).compareTo(new BigDecimal("0"));
        tvMoneyOld.setVisibility(result <= 0 ? View.GONE : View.VISIBLE);
        tvMoneyOld.setText("￥" + orderInfoBean.getActualGoodsPrice());

        //积分
        int integralSign = new BigDecimal(orderInfoBean.getIntegral().intValue()).compareTo(new BigDecimal("0"));
        tvIntegralOld.setVisibility(integralSign <= 0 ? View.GONE : View.VISIBLE);
        tvIntegralTwo.setVisibility(integralSign <= 0 ? View.GONE : View.VISIBLE);
        tvIntegral.setVisibility(integralSign <= 0 ? View.GONE : View.VISIBLE);
        tvIntegralOld.setText(orderInfoBean.getIntegral() + "");
        tvIntegralTwo.setText(orderInfoBean.getIntegral() + "");
        tvIntegral.setText(orderInfoBean.getIntegral() + "");

        //平台优惠
        int discountSign = new BigDecimal(orderInfoBean.getDiscountedPrice()).compareTo(new BigDecimal("0"));
        tvDiscountPrice.setVisibility(discountSign <= 0 ? View.GONE : View.VISIBLE);
        tvDiscountPrice.setText("￥-" + orderInfoBean.getDiscountedPrice());

        //应付金额总计
        int goodsPriceSign = new BigDecimal(orderInfoBean.getGoodsPrice()).compareTo(new BigDecimal("0"));
        tvTotalPayTwo.setVisibility(goodsPriceSign <= 0 ? View.GONE : View.VISIBLE);
        tvTotalPay.setVisibility(goodsPriceSign <= 0 ? View.GONE : View.VISIBLE);
        tvTotalPayTwo.setText("￥" + orderInfoBean.getGoodsPrice());
        tvTotalPay.setText(orderInfoBean.getGoodsPrice());

        // The decimal part is drawn smaller. For "128.50" the first part is "128", so the span
        // covers characters 3 to 6 (".50") at 11dp. For "128" the span runs from 3 to 3 and has no
        // effect.
        String[] arrAmount = orderInfoBean.getGoodsPrice().split("\\.");
        if (arrAmount.length > 0) {
            SpannableString goodsPriceSp = new SpannableString(tvTotalPay.getText());
            goodsPriceSp.setSpan(new AbsoluteSizeSpan(11, true), arrAmount[0].length(),
                    orderInfoBean.getGoodsPrice().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTotalPay.setText(goodsPriceSp);
        }
        // Asynchronous; it only relabels the points option with the available balance.
        getWalletMoney();

        // Both agreement links open the same clause screen and differ only in the title extra.
        findViewById(R.id.tv11).setOnClickListener((View.OnClickListener) v -> {

            Intent intent = new Intent(this, NewUserClauseActivity.class);
            intent.putExtra("title", "用户协议");
            intent.putExtra("type", 0);
            startActivity(intent);
        });

        findViewById(R.id.tv22).setOnClickListener((View.OnClickListener) v -> {

            Intent intent = new Intent(this, NewUserClauseActivity.class);
            intent.putExtra("title", "隐私政策");
            intent.putExtra("type", 0);
            startActivity(intent);
        });
    }

    @OnClick({R.id.mLeft})
    public void back() {
        finish();
    }

    /**
     * Opens a dialog listing the goods of one shop; the adapter callback in init calls it.
     */
    public void showGoodsList(BusinessBean shopkeeper) {
        GoodsListDialog goodsListDialog = new GoodsListDialog(ConfirmOrderActivity.this, shopkeeper);
        goodsListDialog.show();
    }

    @OnClick({R.id.tvAddress, R.id.rlAddress})
    public void addAddress() {
        // Request code 40 is what onActivityResult checks before it reads the chosen address.
        Intent intent = new Intent(ConfirmOrderActivity.this, ReceivingAddressActivity.class);
        intent.putExtra("code", 40);
        startActivityForResult(intent, 40);
    }

    @OnClick({R.id.tvOnline, R.id.tvAliPay, R.id.tvWeChatPay})
    public void payType(View view) {
        // Keeps payType and the checked state of the three options in step, so exactly one option
        // appears selected.
        switch (view.getId()) {
            case R.id.tvOnline://可用积分
                payType = 0;
                setPayType(true, false, false);
                break;
            case R.id.tvAliPay://支付宝
                payType = 1;
                setPayType(false, true, false);
                break;
            case R.id.tvWeChatPay://微信
                payType = 2;
                setPayType(false, false, true);
                break;
            default:
                break;
        }
    }

    /**
     * Sets the checked state of all three options at once, so a call with one true flag unchecks
     * the other two.
     */
    public void setPayType(boolean wallet, boolean aliPay, boolean weChat) {
        tvOnline.setChecked(wallet);
        tvAliPay.setChecked(aliPay);
        tvWeChatPay.setChecked(weChat);
    }

    @OnClick({R.id.tvSubmit})
    public void submitOrder() {
        // Address check only; payType needs no check because its default of 0 already selects a
        // method.
        if (addressId == -1) {
            ToastUtils.showShort("请选择收货地址");
            return;
        }
        buyCarTakeOrder(orderInfoBean.getShopkeeperList());
    }

    /**
     * Checkout step: posts the shop list as the JSON body, with the user id in the query string,
     * and on success stores the server's order before starting payment.
     */
    public void buyCarTakeOrder(List<BusinessBean> shopKeeper) {
        PostRequest request = HttpClient.getInstance().post( "cart/checkout2?userId="+ localUserInfo.getUser_uid(), Tag)
                .upJson(new Gson().toJson(shopKeeper));
        request.execute(new HttpCallback(ConfirmOrderActivity.this,true) {
            @Override
            public void onSuccess(int code, String message, String data) {
                // An empty response ends the flow silently, with no payment started.
                if (TextUtils.isEmpty(data)) return;
                // Later payment calls use this server order, so they send the order number the
                // server assigned.
                orderInfoBean=new Gson().fromJson(data,new TypeToken<OrderInfoBean>(){}.getType());
                if (payType == 0) {
                    showInputPasswordDialog();
                }
                if (payType == 1) {
                    zfbPay();
                }
            }
        });
    }

    /**
     * Asks the server for Alipay order data, using the order number from checkout, then hands the
     * returned payment string to AlipayUtil.payV2.
     */
    private void zfbPay() {
        PostRequest request = com.weldatia.yuecoolchat.http.HttpClient.getInstance().post("alipay/commodityPayment", "pay")
                .params("orderSn", orderInfoBean.getOrderSnAll());
        request.execute(new com.weldatia.yuecoolchat.http.HttpCallback() {
            @Override
            public void onSuccess(int code, String message, String data) {
                AliPayBean bean = JSONObject.parseObject(data, AliPayBean.class);
                // Kept for onUpdate, which passes it to the success screen.
                rewardIntegral = bean.getOrderinfo().getRewardIntegral();
                AlipayUtil alipayUtil = new AlipayUtil();
                alipayUtil.payV2(ConfirmOrderActivity.this, bean.getAliPay(), 2);
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                ToastUtils.showShort(message);
            }
        });
    }

    /**
     * Builds the amount text for the dialog from the shown totals. With cash "128.50" and points
     * "20" it shows "128.50 积分20". With cash exactly "0" and points "30" it shows "30". Otherwise
     * it shows the cash text alone. The comparison is against the exact string "0".
     */
    public void showInputPasswordDialog() {
        String goodsPayMoney = tvTotalPay.getText().toString();
        String integralPayMoney = tvIntegral.getText().toString();
        if(!goodsPayMoney.equals("0") && !integralPayMoney.equals("0")){
            goodsPayMoney=goodsPayMoney+" 积分"+integralPayMoney;
        }else if(goodsPayMoney.equals("0") && !integralPayMoney.equals("0")){
            goodsPayMoney=integralPayMoney;
        }
        PayPasswordVerifyDialog payPasswordVerifyDialog = new PayPasswordVerifyDialog(this);
        payPasswordVerifyDialog.setAction("支付");
        payPasswordVerifyDialog.setMoney(goodsPayMoney);

        // After a successful close, opens the order detail screen and sends the combined order
        // number under both extras, then closes this screen.
        payPasswordVerifyDialog.setOnClosePwdDialogCallback(new PayPasswordVerifyDialog.OnClosePwdDialogCallback() {
            @Override
            public void onClosePwdDialogSuccess() {

                Intent intent = new Intent(ConfirmOrderActivity.this, MyOrderDetailActivity.class);
                intent.putExtra("id", orderInfoBean.getOrderSnAll());
                intent.putExtra("orderAllSn", orderInfoBean.getOrderSnAll());
                startActivity(intent);
                payPasswordVerifyDialog.dismiss();
                finish();
            }
        });

        // The entered password is hashed with MD5 and sent to goPay as a hex string.
        payPasswordVerifyDialog.setOnInputFinishListener(new PayPasswordVerifyDialog.OnInputFinishListener() {
            @Override
            public void onInputFinish(String input) {
                String MD5Token = Md5Util.md5(input);
                goPay(MD5Token);
            }
        });
        payPasswordVerifyDialog.show();
    }

    /**
     * Pays the checked-out order with points, sending the user, the address, the order number and
     * the hashed password.
     */
    public void goPay(String orderPwd) {
        PostRequest request = HttpClient.getInstance().post("cart/PayOrder", Tag)
                .params("userId", localUserInfo.getUser_uid())
                .params("addressId", addressId)
                .params("orderSn", orderInfoBean.getOrderSnAll())
                .params("password", orderPwd);
        request.execute(new HttpCallback(ConfirmOrderActivity.this, true) {
            @Override
            public void onSuccess(int code, String message, String data) {
                ToastUtils.showShort("支付成功");
                // The success response supplies the reward points shown on the next screen.
                PaySuccessBean bean = new Gson().fromJson(data, PaySuccessBean.class);

                Intent intent = new Intent(ConfirmOrderActivity.this, PaymentSuccessActivity.class);
                // The "id" extra carries the displayed total, not an identifier.
                intent.putExtra("id", tvTotalPay.getText().toString());
                intent.putExtra("integral", orderInfoBean.getIntegral() + "");
                intent.putExtra("data", orderInfoBean);
                intent.putExtra("rewardIntegral", bean.getRewardIntegral());
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                ToastUtils.showShort(message);
                switch (message) {
                    case "余额不足"://余额不足

                        break;
                }
            }
        });
    }

    /**
     * Loads the user's addresses and fills the address card from the first one marked default. If
     * there is none, addressId stays -1 and the add-address prompt stays visible.
     */
    private void loadAddress() {
        GetRequest request = HttpClient.getInstance().get( "address/list", Tag)
                .params("userId", localUserInfo.getUser_uid());
        request.execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String message, String data) {
                mBean = JSONObject.parseObject(data, AddressListBean.class);
                if (mBean != null) {
                    for (AddressListBean.ListBean listBean : mBean.getList()) {
                        if (listBean.isIsDefault()) {
                            //有默认地址
                            addressId = listBean.getId();
                            rlAddress.setVisibility(View.VISIBLE);
                            tvAddressAdd.setVisibility(View.GONE);
                            // The text is indented with full-width spaces, matching the
                            // default-address layout in onActivityResult.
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
     * Fetches the wallet and shows the available points in the points option's label.
     */
    private void getWalletMoney() {
        HttpUtil.getWallet(localUserInfo.getUser_uid(), "wallet", new com.weldatia.yuecoolchat.http.HttpCallback() {
            @Override
            public void onSuccess(int code, String message, String data) {
                WalletBean bean = new Gson().fromJson(data, WalletBean.class);
                tvOnline.setText("我的积分(可用" + bean.getAmount() + "积分)");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;
        if (resultCode == RESULT_OK && requestCode == 40) {
            AddressListBean.ListBean listBean = (AddressListBean.ListBean) data.getSerializableExtra("str");
            rlAddress.setVisibility(View.VISIBLE);
            tvAddressAdd.setVisibility(View.GONE);
            // A default address shows the marker icon and the full province-to-detail text. Any
            // other address shows only the city and the detail.
            if (listBean.isIsDefault()) {
                ivType.setVisibility(View.VISIBLE);
                tvAddress.setText("　　" + listBean.getProvince() + listBean.getCity() + listBean.getCounty() + listBean.getAddressDetail());
            } else {
                ivType.setVisibility(View.GONE);
                tvAddress.setText(listBean.getCity() + listBean.getAddressDetail());
            }
            tvNameAndPhone.setText(listBean.getName() + "　　　" + Util.interceptPhone(listBean.getTel()));
            // Choosing an address here replaces the one loadAddress picked, so this choice is the
            // one submitted.
            addressId = listBean.getId();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdate(String vmessageurl) {
        if ("充值成功".equals(vmessageurl)) {
            Intent intent = new Intent(ConfirmOrderActivity.this, PaymentSuccessActivity.class);
            intent.putExtra("id", tvTotalPay.getText().toString());
            intent.putExtra("integral", orderInfoBean.getIntegral() + "");
            intent.putExtra("data", orderInfoBean);
            intent.putExtra("rewardIntegral", rewardIntegral);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init, so events are no longer delivered to this activity
        // once it is gone.
        EventBusUtil.unRegister(this);
    }
}
