/*
 * Shows the payment-success screen from intent extras and tells the shop side that an order
 * arrived. init reads the amount, two point values and an OrderInfoBean from the intent, then
 * splits the amount into whole and fraction parts for display. It sends one notification per
 * shopkeeper in the order, or one to the shop id when that list is null or empty. The back
 * controls close the screen, and see opens MyOrderActivity first.
 */
package com.shop.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.shop.bean.BusinessBean;
import com.shop.bean.OrderInfoBean;
import com.utils.SendUtils;
import com.zenverio.im.R;
import com.yk.shopping.base.BaseActivity;
import com.yk.shopping.utils.LaunchUtil;
import com.weldatia.yuecoolchat.logic.chat_friend.bean.SendSystemTTSBean;

import java.math.BigDecimal;
import java.util.List;

/**
 * 支付成功
 **/
public class PaymentSuccessActivity extends BaseActivity {
    @BindView(R.id.price1)
    TextView price1;
    @BindView(R.id.price2)
    TextView price2;
    @BindView(R.id.tvRewardIntegral)
    TextView tvRewardIntegral;
    @BindView(R.id.tvRewardPlus)
    TextView tvRewardPlus;
    @BindView(R.id.tvIntegral)
    TextView tvIntegral;
    @BindView(R.id.see)
    TextView see;
    /**
     * Point values arrive as strings from the intent; integral defaults to "0" when the extra is
     * absent.
     */
    private String integral, rewardIntegral;

    @BindView(R.id.back)
    TextView back;
    @BindView(R.id.llPrice)
    LinearLayout llPrice;

    @Override
    public int setInflateId() {
        return R.layout.activity_payment_successs;
    }

    private OrderInfoBean orderInfoBean;
    private OrderInfoBean orderInfo;
    private String price;

    @Override
    public void init() throws Exception {

        // The amount is read from the "id" extra. It must parse as a BigDecimal, since it is
        // compared with zero below.
        price = getIntent().getStringExtra("id");
        integral = getIntent().getStringExtra("integral");
        rewardIntegral = getIntent().getStringExtra("rewardIntegral");
        orderInfo = (OrderInfoBean) getIntent().getSerializableExtra("data");

        // Only integral is defaulted. rewardIntegral gets no fallback, so the caller must pass a
        // numeric string for it.
        if (integral == null) {
            integral = "0";
        }

        see = (TextView) findViewById(R.id.see);
        back = (TextView) findViewById(R.id.back);
        price1 = (TextView) findViewById(R.id.price1);
        price2 = (TextView) findViewById(R.id.price2);
        mLeftImg = (ImageView) findViewById(R.id.mLeftImg);
        mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setText("支付成功");
        tvIntegral.setVisibility(integral.equals("0") ? View.GONE : View.VISIBLE);
        tvIntegral.setText(integral.equals("0") ? "0" : integral);

        //赠送的积分
        tvRewardIntegral.setVisibility(new BigDecimal(rewardIntegral).compareTo(new BigDecimal("0")) > 0 ? View.VISIBLE : View.GONE);
        tvRewardIntegral.setText(rewardIntegral);

        // These two lines run after the computed visibilities, so both point views end up hidden
        // whatever their values.
        tvRewardIntegral.setVisibility(View.GONE);
        tvIntegral.setVisibility(View.GONE);

        // A zero or negative amount hides the whole price row. For example, "0.00" compares equal
        // to zero and gives false.
        boolean pricePay = new BigDecimal(price).compareTo(new BigDecimal("0")) > 0;

        llPrice.setVisibility(pricePay ? View.VISIBLE : View.GONE);

        if (pricePay) {
            // For example, "12.50" shows "12" and ".50", while "12" shows "12" and ".00". Only the
            // first two dot-separated parts are used.
            if (price.contains(".")) {
                price1.setText(price.split("\\.")[0]);
                price2.setText("." + price.split("\\.")[1]);
            } else {
                price1.setText(price);
                price2.setText(".00");
            }
        }

        /**
         * 发送通知
         */

        List<BusinessBean> shopkeeperList = orderInfo.getShopkeeperList();
        String shopId = orderInfo.getShopId();

        // A null or empty shopkeeper list falls back to a single message sent to the order's shop
        // id.
        if (shopkeeperList != null && shopkeeperList.size() > 0) {
            for (int i = 0; i < shopkeeperList.size(); i++) {
                // Each message carries the recipient id twice, as the request target and inside
                // the JSON body, with type "0".
                String id = shopkeeperList.get(i).getUserId();

                SendSystemTTSBean bean = new SendSystemTTSBean();
                bean.setUserID(shopkeeperList.get(i).getUserId());
                bean.setTy("0");
                bean.setM("伊语收到一个订单，请查收");
                SendUtils.sendRequest(this, id, new Gson().toJson(bean));
            }
        } else {
            SendSystemTTSBean bean = new SendSystemTTSBean();
            bean.setUserID(shopId);
            bean.setTy("0");
            bean.setM("伊语收到一个订单，请查收");
            SendUtils.sendRequest(this, shopId, new Gson().toJson(bean));
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLeftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        see.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // MyOrderActivity is launched before finish, so the order list takes this screen's
                // place.
                LaunchUtil.launch(PaymentSuccessActivity.this, MyOrderActivity.class);
                finish();
            }
        });

    }

    @Override
    public void initToolbar() throws Exception {

    }
}
