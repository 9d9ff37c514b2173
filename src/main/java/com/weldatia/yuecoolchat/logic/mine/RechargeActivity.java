/*
 * Lets the user enter a top-up amount, pick one of three payment rows and start payment once a
 * real-name check passes. On submit the amount must be non-empty, numeric and within the
 * configured single-payment limit. Only then does ShiMingActivity.afterRealNameCheck call pay. For
 * WeChat, pay opens RechargeQRCodeActivity with type 2; for Alipay, it posts an order request and
 * hands the returned string to AlipayUtil.payV2. The activity registers with EventBus at start-up,
 * and a "充值成功" string event opens RechargeSuccessActivity with the amount and closes this screen.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.logic.bean.AppConfigBean;
import com.weldatia.yuecoolchat.logic.mine.adapter.MyWalletAdapter;
import com.weldatia.yuecoolchat.logic.mine.bean.MyWalletStarEntity;
import com.weldatia.yuecoolchat.pay.AlipayUtil;
import com.weldatia.yuecoolchat.utils.EventBusUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RechargeActivity extends BaseRootActivity implements View.OnClickListener {

    private RecyclerView mRcv;
    private CheckBox wxCk, aliCk, ylCk;
    private TextView submit;
    private LinearLayout wxPay, ylPay, aliPay;
    private List<MyWalletStarEntity> mList = new ArrayList<>();
    private MyWalletAdapter mAdapter;
    private MyWalletStarEntity mSelectEntity;
    private EditText mOtherMoneyEt;

    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return R.layout.activity_recharge;
    }

    @Override
    public void initToolbar() throws Exception {
        // Registering here is what lets onUpdate receive the success event posted after an Alipay
        // payment completes.
        EventBusUtil.register(this);
    }

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText("充值");
        findViewById(R.id.submit).setOnClickListener(this);
        mRcv = findViewById(R.id.mRcv);
        wxPay = findViewById(R.id.wxPay);
        aliPay = findViewById(R.id.aliPay);
        ylPay = findViewById(R.id.ylPay);
        wxCk = findViewById(R.id.wxCk);
        aliCk = findViewById(R.id.aliCk);
        ylCk = findViewById(R.id.ylCk);
        mOtherMoneyEt = findViewById(R.id.mOtherMoneyEt);
        wxPay.setOnClickListener(this);
        aliPay.setOnClickListener(this);
        ylPay.setOnClickListener(this);
        // Preset amounts; the money string carries the "元" suffix that pay and onUpdate strip when
        // they fall back to a selected entity.
        mList.add(new MyWalletStarEntity("10","10元",true));
        mList.add(new MyWalletStarEntity("20","20元",false));
        mList.add(new MyWalletStarEntity("50","50元",false));
        mList.add(new MyWalletStarEntity("100","100元",false));
        mAdapter = new MyWalletAdapter();
        mRcv.setAdapter(mAdapter);

        // These two listeners keep the WeChat and Alipay boxes exclusive even when a box itself is
        // tapped; ylCk is only cleared through the row clicks in onClick.
        wxCk.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                aliCk.setChecked(false);
            }
        });
        aliCk.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                wxCk.setChecked(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each payment row checks its own box and clears the other two, so after a row tap
            // exactly one box is checked.
            case R.id.wxPay:
                wxCk.setChecked(true);
                aliCk.setChecked(false);
                ylCk.setChecked(false);
                break;
            case R.id.aliPay:
                wxCk.setChecked(false);
                aliCk.setChecked(true);
                ylCk.setChecked(false);
                break;
            case R.id.ylPay:
                wxCk.setChecked(false);
                aliCk.setChecked(false);
                ylCk.setChecked(true);
                break;
            case R.id.submit:
                if (StringUtils.isEmpty(mOtherMoneyEt.getText().toString())) {
                    ToastUtils.showShort("请输入金额");
                    return;
                }
                AppConfigBean appConfigBean = MyApplication.getInstance(this).getIMClientManager().getAppConfigBean();

                // Input such as "abc" throws NumberFormatException and gets the same toast as an
                // empty field; "12.5" parses to 12.5.
                double amount;
                try {
                    amount = Double.parseDouble(mOtherMoneyEt.getText().toString());
                } catch (NumberFormatException e) {
                    ToastUtils.showShort("请输入金额");
                    return;
                }
                // The limit applies only when the config has been loaded. With a limit of 5000, an
                // input of 6000 is refused, while exactly 5000 is allowed.
                if (appConfigBean != null && amount > appConfigBean.getDayMaxRechargeAmount()) {
                    ToastUtils.showShort("单笔最大充值金额不能超过" + appConfigBean.getDayMaxRechargeAmount());
                    return;
                }
                // Payment starts only once the verification answers; it opens ShiMingActivity
                // instead when the server reports the user is not authenticated.
                ShiMingActivity.afterRealNameCheck(this, localUserInfo.getUser_uid(), Tag, this::pay);
                break;
        }
    }

    /**
     * Starts the chosen payment. Called only once isPeopleAuthentication lets the user pay.
     */
    private void pay() {
        // Uses the trimmed field text, or when the field is blank, the selected preset's money
        // text cut at "元". For example, "20元" gives "20".
        String money = StringUtils.isTrimEmpty(mOtherMoneyEt.getText().toString()) ? mSelectEntity.getMoney().split("元")[0] : mOtherMoneyEt.getText().toString().trim();
        boolean wxChecked = wxCk.isChecked();
        boolean aliChecked = aliCk.isChecked();

        // The two checks are independent: with neither box checked nothing happens. The WeChat
        // path passes the untrimmed field text, and type 2 makes the QR screen show the WeChat tip
        // and image.
        if (wxCk.isChecked()) {
            startActivity(new Intent(this, RechargeQRCodeActivity.class).putExtra("type", 2).putExtra("money", mOtherMoneyEt.getText().toString()));
        }
        if (aliCk.isChecked()) {
            // The server builds the Alipay order from the user id and amount; accountType 2 and
            // phoneType 0 are fixed. The info string it returns is what payV2 receives.
            HttpClient.getInstance().post("alipay/rechargeGold", Tag)
                    .params("accountType", 2)
                    .params("number", money)
                    .params("phoneType", 0)
                    .params("userId", localUserInfo.getUser_uid())
                    .execute(new HttpCallback(this, true) {
                        @Override
                        public void onSuccess(int code, String msg, String info) {
                            new AlipayUtil().payV2(RechargeActivity.this, info, 2);
                        }
                    });

        }
    }

    /**
     * MAIN thread mode lets the handler touch views whatever thread posted the event. Only the
     * exact string "充值成功" is acted on, and the amount shown is derived the same way as in pay.
     * Calling finish removes the recharge screen so back does not return to it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdate(String event) {
        if ("充值成功".equals(event)) {
            Intent intent = new Intent(this, RechargeSuccessActivity.class);
            intent.putExtra("num", StringUtils.isTrimEmpty(mOtherMoneyEt.getText().toString()) ? mSelectEntity.getMoney().split("元")[0] : mOtherMoneyEt.getText().toString().trim());
            startActivity(intent);
            finish();
        }
    }
}
