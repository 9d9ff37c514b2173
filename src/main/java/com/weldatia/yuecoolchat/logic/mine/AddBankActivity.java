/*
 * Binds a bank card in two steps. getCode posts the card number, phone and user id to
 * xinsheng/bindBankCard, saves the returned ncountOrderId and starts a 60-second resend countdown.
 * The submit button then posts that order id with the SMS code to xinsheng/bindBankCardqConfirm
 * and closes the screen when the response code is 1. On resume with type 0, the default, loadData
 * fills the real-name and ID-number fields, or sends an unverified user to ShiMingActivity. The
 * countdown runs on mHandler, which onDestroy clears.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.lzy.okgo.request.PostRequest;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.logic.mine.bean.AddBankBean;
import com.weldatia.yuecoolchat.logic.mine.bean.UserBase;

/**
 * 添加银行卡账号
 */
public class AddBankActivity extends BaseRootActivity implements View.OnClickListener {
    private EditText etAccount;
    private EditText etPhone;
    private TextView etCode;
    private TextView etName;
    private TextView etNum;
    private TextView tvGetCode;
    private int type;
    private Handler mHandler;
    /**
     * Seconds left in the resend countdown. It is reset to TOTAL only when the countdown reaches
     * zero.
     */
    private int mCount = TOTAL;// 倒计时60秒
    private String mGetCode;
    private String mGetCodeAgain;
    private static final int TOTAL = 60;
    /**
     * Stays null until a getCode request succeeds with a parsable body. Submit refuses to confirm
     * while it is empty.
     */
    private String ncountOrderId = null;
    private RosterElementEntity localUserInfo;

    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return R.layout.activity_add_bank;
    }

    @Override
    public void init() throws Exception {
        localUserInfo = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        getCustomeTitleBar().setText("添加银行卡账号");
        type = getIntent().getIntExtra("type", 0);

        etName = findViewById(R.id.etName);
        etNum = findViewById(R.id.etNum);
        etAccount = findViewById(R.id.etAccount);
        etPhone = findViewById(R.id.etPhone);
        tvGetCode = findViewById(R.id.tvGetCode);
        etCode = findViewById(R.id.etCode);
        findViewById(R.id.submit).setOnClickListener(this);
        mGetCode = "重新发送";
        mGetCodeAgain = "重新发送";
        // Each message is one countdown tick. Starting from 60, the first tick shows "(59s)" and
        // queues the next one 1000 ms later. When mCount drops to 0 the button text is restored,
        // the button is re-enabled and mCount goes back to 60.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (--mCount > 0) {
                    tvGetCode.setText(mGetCodeAgain + "(" + mCount + "s)");
                    tvGetCode.setEnabled(false);
                    // The null check lets a tick stop rescheduling once the handler field is gone.
                    if (mHandler != null)
                        mHandler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    tvGetCode.setText(mGetCode);
                    tvGetCode.setEnabled(true);
                    mCount = TOTAL;
                }
            }
        };
        tvGetCode.setOnClickListener(v -> getCode());
    }

    private void getCode() {
        // The card number and phone are checked before any request, and the same checks repeat on
        // submit.
        if (StringUtils.isEmpty(etAccount.getText().toString())) {
            ToastUtils.showShort("请填写卡号");
            return;
        }
        if (StringUtils.isEmpty(etPhone.getText().toString())) {
            ToastUtils.showShort("请填写手机号");
            return;
        }
        // Clears queued ticks before a new request, so a second tap cannot leave two tick chains
        // running at once.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        tvGetCode.requestFocus();
        HttpClient.getInstance().post("xinsheng/bindBankCard", Tag)
                .params("bankCardNo", etAccount.getText().toString())
                .params("phone", etPhone.getText().toString())
                .params("userId", localUserInfo.getUser_uid())
                .execute(new HttpCallback(AddBankActivity.this, true) {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        ToastUtils.showShort("验证码已发送");
                        // If Gson returns null, ncountOrderId keeps whatever value an earlier
                        // request left.
                        AddBankBean addBankBean = new Gson().fromJson(info, AddBankBean.class);
                        if (addBankBean!=null){
                            ncountOrderId = addBankBean.getNcountOrderId();
                        }
                        if (mHandler != null) {
                            // The button is disabled at once, before the first tick runs, so it
                            // cannot be tapped again while the countdown starts.
                            tvGetCode.setEnabled(false);
                            // starts the resend countdown
                            mHandler.sendEmptyMessage(0);
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the name and ID fields are refreshed each time the screen
        // returns to the foreground.
        if (type == 0) {
            loadData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                if (StringUtils.isEmpty(etAccount.getText().toString())) {
                    ToastUtils.showShort("请填写卡号");
                    return;
                }
                if (StringUtils.isEmpty(etPhone.getText().toString())) {
                    ToastUtils.showShort("请填写手机号");
                    return;
                }

                // Guards against confirming before a verification request has returned an order
                // id.
                if (StringUtils.isEmpty(ncountOrderId)) {
                    ToastUtils.showShort("请重新获取验证码");
                    return;
                }

                HttpClient.getInstance().post("xinsheng/bindBankCardqConfirm", Tag)
                        .params("ncountOrderId", ncountOrderId)
                        .params("userId", localUserInfo.getUser_uid())
                        .params("yzmcode", etCode.getText().toString())
                        .execute(new HttpCallback(AddBankActivity.this, true) {
                            @Override
                            public void onSuccess(int code, String msg, String info) {
                                AddBankBean addBankBean = new Gson().fromJson(info, AddBankBean.class);
                                if (addBankBean != null) {
                                    // Only a body whose code is 1 counts as bound. Any other code,
                                    // or a body Gson parses to null, shows the failure toast and
                                    // keeps the screen open.
                                    if (addBankBean.getCode()==1){
                                        ToastUtils.showShort("绑卡成功");
                                        finish();
                                    }else{
                                        ToastUtils.showShort("绑卡失败");
                                    }

                                } else {
                                    ToastUtils.showShort("绑卡失败");
                                }

                            }
                        });
                break;
        }
    }

    private void loadData() {
        // Loads the user's profile by uid to show the identity the card will be bound under.
        HttpUtil.getUserBase(localUserInfo.getUser_uid(), Tag, new HttpCallback(AddBankActivity.this, true) {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // An empty response leaves both fields unchanged and does not redirect.
                if (!StringUtils.isEmpty(info)) {
                    UserBase userBase = new Gson().fromJson(info, UserBase.class);
                    // An unverified user is sent to ShiMingActivity and this screen is finished.
                    if (!userBase.isRealPersonAuthentication()) {
                        ToastUtils.showShort("请先进行实名认证");
                        startActivity(new Intent(AddBankActivity.this, ShiMingActivity.class));
                        finish();
                    }
                    etName.setText(userBase.getRealName());
                    etNum.setText(userBase.getIdCardNo());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Removes pending ticks so none run against tvGetCode after the activity is destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void initToolbar() throws Exception {

    }
}
