/*
 * Shows one shop order fetched from the server and offers the actions that fit its status. init
 * reads the order id and the combined order number from the launching Intent and requests the
 * details. The success callback hands the parsed OrderDetailsBean to bindData, which fills the
 * status header, address, goods list, price and order number, and picks the bottom buttons through
 * setOptionBtn. click then chooses an action from the button's label text, so labels set in
 * bindData and strings compared in click must stay identical. Cancel, delete, confirm-receipt and
 * pay each post to the server and close the screen on success.
 */
package com.shop.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.yk.shopping.utils.OnRecyclerMultipleClickListener;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.utils.Md5Util;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.PayPasswordVerifyDialog;

import java.util.List;

public class MyOrderDetailActivity extends BaseRootActivity implements OnRecyclerMultipleClickListener{

    @BindView(R.id.title)
    CustomeTitleBar title;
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
    @BindView(R.id.viewBottom)
    View viewBottom;
    @BindView(R.id.tvOptionOne)
    TextView tvOptionOne;
    @BindView(R.id.tvOptionTwo)
    TextView tvOptionTwo;

    private MyOrderDetailAdapter myOrderDetailAdapter;
    /**
     * Order id from the Intent extra "id"; sent as orderId by the detail, cancel, delete and
     * confirm requests.
     */
    private String orderId;
    /**
     * Actual goods price string, set by bindData; forwarded to the cashier screen and to the
     * password dialog.
     */
    private String money;
    /**
     * Order number from the order info, set by bindData only when the goods list is non-empty; the
     * pay request sends it, so paying before details have loaded sends null.
     */
    private String orderSn;
    /**
     * Combined order number from the Intent extra "orderAllSn"; the cashier screen receives it
     * under the key "orderId", not the orderId field.
     */
    private String orderAllSn;

    @Override
    public int setInflateId() {
        // Assigned before the layout id is returned; init later reaches this bar through
        // getCustomeTitleBar.
        customeTitleBarResId = R.id.title;
        return R.layout.activity_my_order_detail;
    }

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText("订单详情");
        orderId = getIntent().getStringExtra("id");
        orderAllSn = getIntent().getStringExtra("orderAllSn");
        // A vertical, non-reversed layout manager must be in place before bindData attaches the
        // adapter, or the goods list shows nothing.
        rvGoods.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        getOrderDetail(orderId);
    }

    @Override
    public void initToolbar() throws Exception {

    }

    //获取订单详情
    public void getOrderDetail(String orderId){
        // Requests details for the given id and the current user; the info string is parsed with
        // Gson into OrderDetailsBean and bound. Only onSuccess is overridden, so failures get
        // HttpCallback's default handling.
        HttpClient.getInstance()
                .get("order/detail", Tag)
                .params("orderId", orderId)
                .params("userId", GetUserInfoUtils.getUserId(this))
                .execute(new HttpCallback(this, false) {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        OrderDetailsBean orderDetailsBean = new Gson().fromJson(info, new TypeToken<OrderDetailsBean>() {}.getType());
                        bindData(orderDetailsBean);
                    }
                });
    }

    //绑定数据
    private void bindData(OrderDetailsBean orderDetailsBean) {
        OrderInfoBean orderInfo = orderDetailsBean.getOrderInfo();
        boolean status = orderInfo.isStatus();
        String shopName = orderInfo.getShopName();
        List<GoodsBean> orderGoods = orderDetailsBean.getOrderGoods();
        // Everything below runs only when the order has at least one goods item; with a null or
        // empty list the screen keeps its layout defaults and no buttons change.
        if (orderGoods != null && orderGoods.size() != 0) {
            // Shop name, the order's status flag and its actual price are written onto the first
            // goods item only, so only that item carries them.
            orderGoods.get(0).setShopName(shopName);
            orderSn = orderInfo.getOrderSn();
            orderGoods.get(0).setStatus(status);
            orderGoods.get(0).setIntegral(orderInfo.getActualGoodsPrice());
            myOrderDetailAdapter = new MyOrderDetailAdapter(this, orderGoods);
            rvGoods.setAdapter(myOrderDetailAdapter);
            GoodsBean goodsBean = orderGoods.get(0);

            String orderStr = "";
            String hint = "";
            int orderStatus = orderInfo.getOrderStatus();
            // Maps the numeric order status to a title, a hint and the bottom buttons. For
            // example, 101 shows a pay button and a cancel button with the remaining payment time;
            // 301 shows only a confirm-receipt button; 201, 401 and 402 hide both. Codes 102, 103,
            // 202, 203, 204 and 302 all count as cancelled with only a delete button. Any other
            // code leaves both strings empty and the buttons as they were.
            switch (orderStatus) {
                case 101:
                    orderStr = "等待付款";
                    hint = "剩余付款时间:  " + orderInfo.getCancelTheOrderTime();
                    setOptionBtn(true, true, "去支付", "取消订单");
                    break;
                case 202:
                case 102:
                case 103:
                case 203:
                case 204:
                    orderStr = "已取消";
                    // Cancel time comes from the first goods item's update time, not from the
                    // order info.
                    hint = "取消时间:  "+goodsBean.getUpdateTime();
                    setOptionBtn(true, false, "删除订单", "");
                    break;
                case 302:
                    orderStr = "已取消";
                    hint = "取消时间:  "+goodsBean.getUpdateTime();
                    setOptionBtn(true, false, "删除订单", "");
                    break;
                case 201:
                    orderStr = "等待发货";
                    hint = "付款成功，等待商家发货";
                    setOptionBtn(false, false, "", "");
                    break;
                case 301:
                    orderStr = "待收货";
                    hint = "小主您的包裹已发货，请耐心等待";
                    setOptionBtn(true, false, "确认收货", "");
                    break;
                case 402:
                case 401:
                    orderStr = "已完成";
                    hint = "您的快递已签收，欢迎再次光临";
                    setOptionBtn(false, false, "", "");
                    break;
            }
            tvOrderStatus.setText(orderStr);
            tvOrderHint.setText(hint);
            tvName.setText(orderInfo.getConsignee());
            tvPhone.setText(orderInfo.getMobile());
            tvAddress.setText(orderInfo.getAddress());

            money = orderInfo.getActualGoodsPrice();
            String actualGoodsPrice = orderInfo.getActualGoodsPrice();
            // The status flag chooses the price view: true shows the price as plain text in
            // tvIntegral and hides tvUnits and tvPay; false does the reverse and formats tvPay.
            tvUnits.setVisibility(status ? View.GONE : View.VISIBLE);
            tvPay.setVisibility(status ? View.GONE : View.VISIBLE);
            tvIntegral.setVisibility(status ? View.VISIBLE : View.GONE);
            if (status) {
                tvIntegral.setText(actualGoodsPrice);
            } else {
                // The dot is escaped because split takes a regex. For "12.50" split gives
                // ["12","50"], so the span runs from index 2 to 5 and draws ".50" at 11dp while
                // "12" keeps the view's size; a price with no dot is set unchanged.
                String[] split = actualGoodsPrice.split("\\.");
                if (split.length > 1) {
                    SpannableString spannableString = new SpannableString(actualGoodsPrice);
                    spannableString.setSpan(new AbsoluteSizeSpan(11, true), split[0].length(), actualGoodsPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvPay.setText(spannableString);
                } else {
                    tvPay.setText(actualGoodsPrice);
                }
            }
            tvOrderNo.setText(orderInfo.getOrderSn());
            tvOrderTime.setText(orderInfo.getAddTime());
        }
    }

    /**
     * Required by the adapter click interface; item clicks do nothing on this screen.
     */
    @Override
    public void onclick(int pos, int type) {

    }

    //设置底部两个控件的状态
    public void setOptionBtn(boolean isShowOne, boolean isShowTwo, String optionOne, String optionTwo) {
        // Visibility and text are set independently, so a hidden button still gets its label;
        // passing "" clears an old label, which matters because click compares tvOptionOne's text.
        tvOptionOne.setVisibility(isShowOne ? View.VISIBLE : View.GONE);
        tvOptionTwo.setVisibility(isShowTwo ? View.VISIBLE : View.GONE);
        tvOptionOne.setText(optionOne);
        tvOptionTwo.setText(optionTwo);
    }

    @OnClick({R.id.tvCopy, R.id.tvOptionOne, R.id.tvOptionTwo})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tvCopy:
                // Copies the order number as currently displayed, not the orderSn field.
                copyContentToClipboard(tvOrderNo.getText().toString());
                break;
            case R.id.tvOptionOne:
                // Option one's action follows its current label: delete, confirm receipt,
                // otherwise open CashierActivity with money and orderAllSn; that last branch is
                // what the pay label set for status 101 reaches.
                if("删除订单".equals(tvOptionOne.getText().toString())){
                    delOrder();
                }else if("确认收货".equals(tvOptionOne.getText().toString())){
                    confirmOrder();
                }else{
                    startActivity(new Intent(this, CashierActivity.class).putExtra("money", money).putExtra("orderId", orderAllSn));
                }
                break;
            case R.id.tvOptionTwo:
                // Option two is shown only for status 101, where it carries the cancel label.
                cancelOrder();
                break;
        }
    }

    //复制内容到剪贴板
    public void copyContentToClipboard(String content) {
        // Puts the text on the clipboard as a plain-text clip with a fixed label, then confirms
        // with a toast.
        ClipboardManager clipboardManager = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label", content);
        clipboardManager.setPrimaryClip(clipData);
        ToastUtils.showShort("已复制至剪贴板");
    }

    //取消订单
    private void cancelOrder() {
        // Posts a cancel for orderId with the user id from u; on success it toasts and closes the
        // screen. Delete and confirm below follow the same pattern with their own endpoints and
        // messages.
        HttpClient.getInstance().post("order/cancelOrder",Tag).params("userId",u.getUser_uid()).params("orderId",orderId).execute(new HttpCallback(this,true) {
            @Override
            public void onSuccess(int code, String msg, String info) {
                ToastUtils.showShort("取消成功");
                MyOrderDetailActivity.this.finish();
            }
        });
    }

    //删除订单
    private void delOrder() {
        HttpClient.getInstance().post("order/delOrder",Tag).params("userId",u.getUser_uid()).params("orderId",orderId).execute(new HttpCallback(this,true) {
            @Override
            public void onSuccess(int code, String msg, String info) {
                ToastUtils.showShort("已删除");
                MyOrderDetailActivity.this.finish();
            }
        });
    }

    //确认收货
    private void confirmOrder() {
        HttpClient.getInstance().post("order/confirmOrder",Tag).params("userId",u.getUser_uid()).params("orderId",orderId).execute(new HttpCallback(this,true) {
            @Override
            public void onSuccess(int code, String msg, String info) {
                ToastUtils.showShort("已确认收货");
                MyOrderDetailActivity.this.finish();
            }
        });
    }

    //弹出密码框
    public void showInputPasswordDialog() {
        // Shows the payment-password dialog with the current money; when input finishes, the
        // password is MD5-hashed and only the hash is passed to statusPayOrder.
        PayPasswordVerifyDialog payPasswordDialog = new PayPasswordVerifyDialog(this);
        payPasswordDialog.setAction("支付");
        payPasswordDialog.setMoney(money);
        payPasswordDialog.setOnInputFinishListener(new PayPasswordVerifyDialog.OnInputFinishListener() {
            @Override
            public void onInputFinish(String password) {
                String md5Psw = Md5Util.md5(password);
                statusPayOrder(md5Psw);
            }
        });
        payPasswordDialog.show();
    }

    //付款
    private void statusPayOrder(String psw) {
        // Pays by orderSn, the value bindData set; on error the server's message is toasted and
        // the screen stays open, on success it closes.
        HttpClient.getInstance()
                .post("cart/PayOrder",Tag)
                .params("password",psw)
                .params("userId",u.getUser_uid())
                .params("orderSn",orderSn)
                .execute(new HttpCallback(this,true) {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        ToastUtils.showShort("支付成功");
                        MyOrderDetailActivity.this.finish();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.showShort(msg);
                    }
                });
    }
}
