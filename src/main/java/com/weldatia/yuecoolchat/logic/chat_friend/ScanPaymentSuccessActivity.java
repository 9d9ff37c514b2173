/*
 * Confirms a completed scan payment by showing its amount with a "￥" prefix. init parses the
 * "bean" extra with PaymentQrCodeBean.fromJSON and also sets the status bar style. Tapping the
 * detailed view only closes the screen; that tap reaches click() through
 * ScanPaymentSuccessActivity_ViewBinding.
 */
package com.weldatia.yuecoolchat.logic.chat_friend;

import android.widget.TextView;

import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.logic.chat_friend.bean.PaymentQrCodeBean;

public class ScanPaymentSuccessActivity extends BaseRootActivity {
    private PaymentQrCodeBean mBean;


    private TextView tvMoneys;

    @Override
    public void init() throws Exception {
        u = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();

        // Light status bar text with 0.2 darkening; keyboardEnable lets the layout adjust when the
        // soft keyboard opens.
        ImmersionBar.with(this).statusBarDarkFont(false, 0.2f).keyboardEnable(true).init();
        mBean = PaymentQrCodeBean.fromJSON(getIntent().getStringExtra("bean"));

        tvMoneys = (TextView) findViewById(R.id.tvMoneys);

        tvMoneys.setText("￥" + mBean.getMoney());
    }


    /**
     * ScanPaymentSuccessActivity_ViewBinding attaches this to R.id.detailed.
     */
    @OnClick(R.id.detailed)
    public void click() {
        finish();
    }

    @Override
    public void initToolbar() throws Exception {
    }

    @Override
    public int setInflateId() {
        return R.layout.activity_scan_payment_success;
    }
}
