/*
 * Shows the local user's shop wallet figures and links to three related screens. init() resolves
 * the local user and most views with findViewById, wires the back icon and the three buttons, and
 * then calls loadData(). loadData() posts the user id to user/shopWallet; on success it parses the
 * JSON into UserWalletBean and writes each amount into its TextView. tvIntegral is the one view
 * set only by ShopIncomeActivity_ViewBinding rather than in init(). onClick() dispatches on view
 * id to ShareProfitActivity, ShareWithdrawalActivity or WithdrawalActivity, each started with the
 * extra from=shop.
 */
package com.shop.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.request.PostRequest;
import com.shop.bean.UserWalletBean;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.zenverio.im.R;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.base.BaseActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.logic.mine.WithdrawalActivity;

public class ShopIncomeActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.tvIntegral)
    TextView tvIntegral;
    /**
     * Set in init() from the IM client manager; loadData() reads its uid, so it must be assigned
     * before the request is built.
     */
    private RosterElementEntity localUserInfo;
    private TextView tvMoney;
    private LinearLayout bt1,bt2,bt3;
    private TextView tvYesterdaySEarnings;
    private TextView tvCumulativeIncome;
    private TextView tvAvailableCashAmount;
    private TextView tvUnsettledAmount;
    private TextView tvCashWithdrawal;

    @Override
    public void init() throws Exception {
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        localUserInfo = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();

        tvMoney = (TextView) findViewById(R.id.tvMoney);
        tvYesterdaySEarnings = (TextView) findViewById(R.id.tvYesterdaySEarnings);
        tvCumulativeIncome = (TextView) findViewById(R.id.tvCumulativeIncome);
        tvAvailableCashAmount = (TextView) findViewById(R.id.tvAvailableCashAmount);
        tvUnsettledAmount = (TextView) findViewById(R.id.tvUnsettledAmount);
        tvCashWithdrawal = (TextView) findViewById(R.id.tvCashWithdrawal);
        bt1=(LinearLayout)findViewById(R.id.bt1);
        bt2=(LinearLayout)findViewById(R.id.bt2);
        bt3=(LinearLayout)findViewById(R.id.bt3);
        // The back icon has no field; the lambda closes the screen directly.
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());
        bt1.setOnClickListener(this);
        bt2.setOnClickListener(this);
        bt3.setOnClickListener(this);
        // Called last, so every TextView the success callback writes to is already assigned when
        // the request starts.
        loadData();
    }

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public int setInflateId() {
        return R.layout.activity_shop_income;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt1:
                startActivity(new Intent(this, ShareProfitActivity.class).putExtra("from","shop"));
                break;
            case R.id.bt2:
                startActivity(new Intent(this, ShareWithdrawalActivity.class).putExtra("from","shop"));
                break;
            case R.id.bt3:
                // Only this target gets the extra type=39 in addition to from=shop.
                startActivity(new Intent(this, WithdrawalActivity.class).putExtra("type",39).putExtra("from","shop"));
                break;
        }
    }

    /**
     * The wallet is fetched only from init(); nothing requests it again on resume, so the figures
     * reflect the state when the screen was created.
     */
    private void loadData() {
        ((PostRequest) HttpClient.getInstance().post("user/shopWallet", Tag)
                .params("userId", localUserInfo.getUser_uid(), new boolean[0]))
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        // Each amount is shown after the yuan sign, and the three summary lines
                        // also carry Chinese labels. If a getter returns null, the text shows null
                        // after the prefix.
                        UserWalletBean bean = JSONObject.parseObject(info, UserWalletBean.class);
                        tvMoney.setText("￥" + bean.getTotalAssets());
                        tvYesterdaySEarnings.setText("昨日收益 ￥" + bean.getYesterdaySEarnings());
                        tvCumulativeIncome.setText("累计收益 ￥" + bean.getCumulativeIncome());
                        tvIntegral.setText("积分余额 " + bean.getIntegral());
                        tvAvailableCashAmount.setText("￥" + bean.getAvailableCashAmount());
                        tvUnsettledAmount.setText("￥" + bean.getUnsettledAmount());
                        tvCashWithdrawal.setText("￥" + bean.getCashWithdrawal());
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Only delegates to HttpCallback's default handling, so on failure the
                        // views keep the text the layout gave them.
                        super.onError(code, msg);
                    }
                });
    }
}
