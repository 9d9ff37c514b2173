/*
 * Shows the signed-in user's sharing earnings and invite code, and routes taps to the related
 * screens. init reads the local user from the IM client manager, binds the views and wires the
 * clicks. It then starts two requests that do not depend on each other: loadCode fills the invite
 * code from the user base record, and loadData fills the wallet amounts from user/wallet. Both
 * requests read the uid from localUserInfo, so it must be assigned before they start. The click
 * handler only launches other activities, and passes a from extra that ShareProfitActivity uses to
 * choose its endpoint.
 */
package com.shop.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.leon.lfilepickerlibrary.utils.StringUtils;
import com.lzy.okgo.request.PostRequest;
import com.shop.bean.UserWalletBean;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.zenverio.im.R;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.base.BaseActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.logic.mine.ShareGuiZeActivity;
import com.weldatia.yuecoolchat.logic.mine.WithdrawalActivity;
import com.weldatia.yuecoolchat.logic.mine.bean.UserBase;

public class ShareActivity extends BaseActivity  implements View.OnClickListener {
    private TextView tvMoney;
    private TextView tvYesterdaySEarnings;
    private TextView tvCumulativeIncome;
    private TextView tvAvailableCashAmount;
    private TextView tvUnsettledAmount;
    private TextView tvCashWithdrawal;
    private LinearLayout bt1;
    private LinearLayout bt2;
    private LinearLayout bt3;
    private LinearLayout bt4;
    private LinearLayout bt5;
    private LinearLayout bt6;
    private LinearLayout bt7;
    private TextView tvCode;
    /**
     * Assigned once in init; loadCode and loadData both take the user uid from it.
     */
    private RosterElementEntity localUserInfo;

    @Override
    public int setInflateId() {
        return R.layout.activity_shares;
    }


    @Override
    public void init() throws Exception {

        StatusBarUtil.setTranslucentForImageView(this, 0, null);

        // Must run before loadCode and loadData, because both call getUser_uid on this value.
        localUserInfo = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();

        tvMoney = findViewById(R.id.tvMoney);
        tvYesterdaySEarnings = findViewById(R.id.tvYesterdaySEarnings);
        tvCumulativeIncome = findViewById(R.id.tvCumulativeIncome);
        tvAvailableCashAmount = findViewById(R.id.tvAvailableCashAmount);
        tvUnsettledAmount = findViewById(R.id.tvUnsettledAmount);
        tvCashWithdrawal = findViewById(R.id.tvCashWithdrawal);

        tvCode = findViewById(R.id.tvCode);

        bt1 = findViewById(R.id.bt1);
        bt2 = findViewById(R.id.bt2);
        bt3 = findViewById(R.id.bt3);
        bt4 = findViewById(R.id.bt4);
        bt5 = findViewById(R.id.bt5);
        bt6 = findViewById(R.id.bt6);
        bt7 = findViewById(R.id.bt7);

        // The back icon only finishes this screen; it has no result to deliver.
        findViewById(R.id.ivBack).setOnClickListener(view -> {
            finish();
        });

        // All seven rows share this activity's onClick, which dispatches on the clicked view's id.
        bt1.setOnClickListener(this);
        bt2.setOnClickListener(this);
        bt3.setOnClickListener(this);
        bt4.setOnClickListener(this);
        bt5.setOnClickListener(this);
        bt6.setOnClickListener(this);
        bt7.setOnClickListener(this);

        // The two requests are not chained, and each callback writes only its own views, so it
        // makes no difference which one finishes first.
        loadCode();
        loadData();
    }

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public void onClick(View v) {
        // Ids with no case below fall through and do nothing; every handled case starts an
        // activity and leaves this one open.
        switch (v.getId()) {
            case R.id.bt1: //用户收益明细
                // With from=user, ShareProfitActivity queries user/incomeBreakdown rather than
                // user/shopIncomeBreakdown.
                startActivity(new Intent(this, ShareProfitActivity.class).putExtra("from", "user"));
                break;
            case R.id.bt2: //用户提现明细
                startActivity(new Intent(this, ShareWithdrawalActivity.class).putExtra("from", "user"));
                break;
            case R.id.bt3: //可提现余额提现
                // Passes type 27 and from=share as extras; WithdrawalActivity reads them.
                startActivity(new Intent(this, WithdrawalActivity.class).putExtra("type", 27).putExtra("from", "share"));
                break;
            case R.id.bt4:
                startActivity(new Intent(this, ShareGroupActivity.class));
                break;
            case R.id.bt6:
                startActivity(new Intent(this, ShareImgActivity.class));
                break;
            case R.id.bt7:
                startActivity(new Intent(this, ShareGuiZeActivity.class));
                break;
        }
    }

    /**
     * Posts the uid to user/wallet and parses the info string with fastjson into UserWalletBean.
     * The headline tvMoney and the labelled tvCumulativeIncome both show the cumulative income.
     */
    private void loadData() {

        ((PostRequest) HttpClient.getInstance().post("user/wallet", Tag).params("userId", localUserInfo.getUser_uid())).execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                UserWalletBean userWalleBean = JSONObject.parseObject(info, UserWalletBean.class);
                tvMoney.setText("￥ " + userWalleBean.getCumulativeIncome());
                tvYesterdaySEarnings.setText("昨日收益 ￥" + userWalleBean.getYesterdaySEarnings());
                tvCumulativeIncome.setText("累计收益 ￥" + userWalleBean.getCumulativeIncome());
                tvAvailableCashAmount.setText("￥" + userWalleBean.getAvailableCashAmount());
                tvUnsettledAmount.setText("￥" + userWalleBean.getUnsettledAmount());
                tvCashWithdrawal.setText("￥" + userWalleBean.getCashWithdrawal());
            }
        });

    }


    /**
     * Fetches the user base record through HttpUtil and parses it with Gson. When isEmpty reports
     * the invite code as empty, the view is set to an empty string instead.
     */
    private void loadCode() {
        HttpUtil.getUserBase(localUserInfo.getUser_uid(), Tag, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                UserBase userBase = new Gson().fromJson(info, UserBase.class);
                tvCode.setText(StringUtils.isEmpty(userBase.getMyCommunicationNumber()) ? "" : userBase.getMyCommunicationNumber());
            }
        });
    }
}
