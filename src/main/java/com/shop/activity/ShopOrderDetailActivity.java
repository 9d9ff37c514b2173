/*
 * Shows one shop order. init reads the order id from the intent, getOrderDetail fetches
 * "order/shopDetail" for that order and the current user, and the Gson-parsed reply goes to
 * bindData. bindData fills in the address, goods list, price, order number and time. The order's
 * status flag decides how the price is shown: as plain text in tvIntegral, or in tvPay with its
 * fractional part in smaller type. The copy button puts the displayed order number on the
 * clipboard.
 */
package com.shop.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.selsatec.android.widget.CustomeTitleBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.shop.adapter.MyOrderDetailAdapter;
import com.shop.bean.GoodsBean;
import com.shop.bean.OrderDetailsBean;
import com.shop.bean.OrderInfoBean;
import com.utils.GetUserInfoUtils;
import com.zenverio.im.R;
import com.yk.shopping.http.HttpClient;
import com.yk.shopping.httputils.HttpCallback;
import com.weldatia.yuecoolchat.base.BaseRootActivity;

import java.util.List;

/**
 * 订单详情
 */
public class ShopOrderDetailActivity extends BaseRootActivity {
    @BindView(R.id.viewTop)
    View viewTop;
    @BindView(R.id.tvOrderStatus)
    TextView tvOrderStatus;
    @BindView(R.id.tvOrderHint)
    TextView tvOrderHint;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.viewLine)
    View viewLine;
    @BindView(R.id.rvGoods)
    RecyclerView rvGoods;
    @BindView(R.id.viewLineTwo)
    View viewLineTwo;
    @BindView(R.id.tvNeedPay)
    TextView tvNeedPay;
    @BindView(R.id.tvUnits)
    TextView tvUnits;
    @BindView(R.id.tvPay)
    TextView tvPay;
    @BindView(R.id.tvIntegral)
    TextView tvIntegral;
    @BindView(R.id.tvCourier)
    TextView tvCourier;
    @BindView(R.id.viewLineThree)
    View viewLineThree;
    @BindView(R.id.tvOrderNoTitle)
    TextView tvOrderNoTitle;
    @BindView(R.id.tvOrderNo)
    TextView tvOrderNo;
    @BindView(R.id.tvCopy)
    TextView tvCopy;
    @BindView(R.id.tvOrderTimeTitle)
    TextView tvOrderTimeTitle;
    @BindView(R.id.tvOrderTime)
    TextView tvOrderTime;
    @BindView(R.id.viewLineFour)
    View viewLineFour;
    private String money;
    private String orderSn;
    private String orderId;
    private String orderAllSn;
    private MyOrderDetailAdapter myOrderDetailAdapter;

    @BindView(butterknife.R.id.title)
    CustomeTitleBar title;

    /**
     * Tells the base class which title bar id to use and returns the order-detail layout.
     */
    @Override
    public int setInflateId() {
        customeTitleBarResId = butterknife.R.id.title;
        return R.layout.activity_shop_order_detail;
    }

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText("订单详情");
        orderId = getIntent().getStringExtra("id");
        orderAllSn = getIntent().getStringExtra("orderAllSn");
        // The layout manager is set up front because the adapter only arrives later, when the
        // request returns.
        rvGoods.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        getOrderDetail(orderId);
    }

    @OnClick({R.id.tvCopy})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.tvCopy:
                // Copies whatever tvOrderNo currently shows, which is the order number only after
                // bindData has got past its goods check.
                copyContentToClipboard(tvOrderNo.getText().toString());
                break;
        }
    }

    /**
     * On success the reply body arrives in info as JSON, is parsed into OrderDetailsBean and is
     * passed straight to bindData.
     */
    public void getOrderDetail(String orderId) {
        HttpClient.getInstance().get("order/shopDetail", Tag)
                .params("orderId", orderId)
                .params("userId", GetUserInfoUtils.getUserId(this))
                .execute(new HttpCallback(this,false) {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        Gson gson = new Gson();
                        OrderDetailsBean orderDetailsBean = gson.fromJson(info, new TypeToken<OrderDetailsBean>() {
                        }.getType());
                        bindData(orderDetailsBean);
                    }
                });

    }

    private void bindData(OrderDetailsBean orderDetailsBean) {
        OrderInfoBean orderInfo = orderDetailsBean.getOrderInfo();
        // True hides tvUnits and tvPay and shows tvIntegral; false does the reverse.
        boolean status = orderInfo.isStatus();
        String shopName = orderInfo.getShopName();
        List<GoodsBean> orderGoods = orderDetailsBean.getOrderGoods();
        // With no goods the method returns before touching any view, so status, address, price,
        // order number and time all keep their layout text.
        if (orderGoods == null || orderGoods.size() == 0)
            return;
        // Only the first goods item receives the shop name, status and price, copied from the
        // order info before the adapter is built.
        orderGoods.get(0).setShopName(shopName);
        orderSn = orderInfo.getOrderSn();
        orderGoods.get(0).setStatus(status);
        orderGoods.get(0).setIntegral(orderInfo.getActualGoodsPrice());
        myOrderDetailAdapter = new MyOrderDetailAdapter(this, orderGoods);
        rvGoods.setAdapter(myOrderDetailAdapter);

        tvOrderStatus.setText(orderInfo.getOrderStatusText());
        tvName.setText(orderInfo.getConsignee());
        tvPhone.setText(orderInfo.getMobile());
        tvAddress.setText(orderInfo.getAddress());
        money = orderInfo.getActualGoodsPrice();
        String actualGoodsPrice = orderInfo.getActualGoodsPrice();
        tvUnits.setVisibility(status ? View.GONE : View.VISIBLE);
        tvPay.setVisibility(status ? View.GONE : View.VISIBLE);
        tvIntegral.setVisibility(status ? View.VISIBLE : View.GONE);
        if (status) {
            tvIntegral.setText(actualGoodsPrice);
        } else {
            // Splits on a literal dot, escaped for the regex. "12.50" gives ["12", "50"], so the
            // span runs from index 2 to the end and shows ".50" at 11dp. "12" or "12." give one
            // part and are shown unchanged.
            String[] strings = actualGoodsPrice.split("\\.");
            if (strings.length > 1) {
                SpannableString spannableString = new SpannableString(actualGoodsPrice);
                spannableString.setSpan(new AbsoluteSizeSpan(11, true), strings[0].length(), actualGoodsPrice.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                tvPay.setText(spannableString);
            } else {
                tvPay.setText(actualGoodsPrice);
            }
        }


        tvOrderNo.setText(orderInfo.getOrderSn());
        tvOrderTime.setText(orderInfo.getAddTime());

    }

    /**
     * Replaces the primary clip with a plain-text clip labelled "Label" that holds the given text,
     * then confirms with a toast.
     */
    public void copyContentToClipboard(String contentTobeCopied) {
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("Label", contentTobeCopied);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
        ToastUtils.showShort("已复制至剪贴板");
    }


}
