/*
 * Collects a recharge amount and a bank card, then runs a two-step order. The card comes from the
 * first entry loaded by loadBank or from the account picker's result, and both paths write the
 * shared bean field. Submit validates the amount against the app config limit and passes
 * placeOrder to the real-name check. placeOrder posts the order, stores the two returned order ids
 * in fields, and opens a code dialog; once six characters are typed it posts a confirm request
 * with those ids and closes the activity on code 1. takeToMyWallet posts a wallet withdrawal whose
 * type depends on the "from" extra.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.kongzue.dialog.v3.CustomDialog;
import com.leon.lfilepickerlibrary.utils.StringUtils;
import com.lzy.okgo.request.PostRequest;
import com.utils.GetUserInfoUtils;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.logic.bean.AppConfigBean;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.PasswordInputView;
import com.weldatia.yuecoolchat.logic.mine.bean.BankCardBean;
import com.weldatia.yuecoolchat.logic.mine.bean.NewRechargeBean;

import java.util.List;

public class NewRechargeActivity extends BaseRootActivity implements View.OnClickListener {
    private RosterElementEntity localUserInfo;
    private EditText mOtherMoneyEt;
    /**
     * Set only in placeOrder's success callback and read by the confirm request, so they stay null
     * until the order response has arrived.
     */
    private String merOrderId = null;
    private String ncountOrderId = null;
    private int type = 2;
    private List<BankCardBean> mList;
    private LinearLayout llCheckAccount;
    private TextView tvAccount;
    /**
     * Card in use. Written by loadBank's first result and by onActivityResult, and read by submit
     * and both order requests; submit refuses to continue while it is null.
     */
    private BankCardBean bean;
    /**
     * Intent extra read by takeToMyWallet: "share" sends withdrawal type 2, anything else sends 1.
     */
    private String from;

    @Override
    public int setInflateId() {
        return R.layout.activity_new_recharge;
    }

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public void init() throws Exception {
        localUserInfo = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();

        type = getIntent().getIntExtra("type", 2);
        from = getIntent().getStringExtra("from");
        mOtherMoneyEt = findViewById(R.id.mOtherMoneyEt);
        tvAccount = findViewById(R.id.tvAccount);


        llCheckAccount = findViewById(R.id.llCheckAccount);


        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.more).setOnClickListener(this);
        findViewById(R.id.checkAccount).setOnClickListener(this);
        findViewById(R.id.checkAll).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
        findViewById(R.id.llCheckAccount).setOnClickListener(this);

        // Preselects the first card from the server so the user need not open the picker.
        loadBank();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.more:
                break;
            // Falls through to the next case, so both views open the picker with request code
            // 1019, which onActivityResult matches.
            case R.id.checkAccount:

            case R.id.llCheckAccount:
                Intent intent = new Intent(this, WithdrawalAccountActivity.class);
                startActivityForResult(intent, 1019);
                break;
            case R.id.checkAll:
                break;
            case R.id.submit:
                // The empty check runs before parsing, and both it and a parse failure show the
                // same toast.
                if (StringUtils.isEmpty(mOtherMoneyEt.getText().toString())) {
                    ToastUtils.showShort("请输入金额");
                    return;
                }
                if (bean == null) {
                    ToastUtils.showShort("请选择账号");
                    return;
                }



                AppConfigBean appConfigBean = MyApplication.getInstance(this).getIMClientManager().getAppConfigBean();
                double amount;
                // Text such as "1.2.3" throws here and is treated like an empty amount.
                try {
                    amount = Double.parseDouble(mOtherMoneyEt.getText().toString());
                } catch (NumberFormatException e) {
                    ToastUtils.showShort("请输入金额");
                    return;
                }
                // The limit is applied only when a config is loaded; with a limit of 5000, an
                // amount of 5000 passes and 5000.01 is refused.
                if (appConfigBean != null && amount > appConfigBean.getDayMaxRechargeAmount()) {
                    ToastUtils.showShort("单笔最大充值金额不能超过" + appConfigBean.getDayMaxRechargeAmount());
                    return;
                }


                // The order is placed only once the verification check lets the user pay.
                ShiMingActivity.afterRealNameCheck(this, localUserInfo.getUser_uid(), Tag, this::placeOrder);
                break;
        }
    }

    /**
     * Places the order and opens the code dialog. Called only once isPeopleAuthentication lets
     * the user pay.
     */
    private void placeOrder() {
        // Money is sent as the raw field text, not the parsed double checked in onClick.
        HttpClient.getInstance().post("xinsheng/placeAnOrder", Tag)
                .params("id", bean.getId())
                .params("money", mOtherMoneyEt.getText().toString())
                .params("userId", localUserInfo.getUser_uid())
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        // This local bean is the parsed response and hides the selected-card field
                        // inside the callback. Gson returns null for empty input, which leads to
                        // the retry toast.
                        NewRechargeBean bean = new Gson().fromJson(info, NewRechargeBean.class);
                        if (bean != null) {
                            ToastUtils.showShort("验证码发送成功");
                            merOrderId = bean.getMerOrderId();
                            ncountOrderId = bean.getNcountOrderId();
                        } else {
                            ToastUtils.showShort("请稍后重新获取");
                        }
                    }
                });

        // The dialog opens as soon as the request is sent, without waiting for its callback. It
        // cannot be cancelled from outside, so ivClose is the only way to close it.
        CustomDialog.show(this, R.layout.pay_code_dialog, new CustomDialog.OnBindView() {
            TextView tv11;
            TextView tv22;
            LinearLayout llServiceFee;
            LinearLayout llRate;
            TextView tvAction;
            ImageView ivClose;
            TextView tvMoney;
            PasswordInputView passwordInputView;

            @Override
            public void onBind(CustomDialog dialog, View v) {
                tv11 = v.findViewById(R.id.tv11);
                tv22 = v.findViewById(R.id.tv22);
                llServiceFee = v.findViewById(R.id.llServiceFee);
                llRate = v.findViewById(R.id.llRate);
                tvAction = v.findViewById(R.id.tvAction);
                tvAction.setText("充值金额");
                ivClose = v.findViewById(R.id.ivClose);
                ivClose.setOnClickListener(view -> dialog.doDismiss());
                tvMoney = v.findViewById(R.id.tvMoney);
                tvMoney.setText(mOtherMoneyEt.getText().toString());
                passwordInputView = v.findViewById(R.id.passwordInputView);
                passwordInputView.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // a full 6-digit verification code confirms the order
                        if (s.length() == 6) {

                            // Sends the typed code with the stored order ids; this fires each time
                            // the length reaches 6, so deleting a digit and retyping sends it
                            // again.
                            HttpClient.getInstance().post("xinsheng/placeAnOrderConfirm", Tag)
                                    .params("merOrderId", merOrderId)
                                    .params("ncountOrderId", ncountOrderId)
                                    .params("userId", localUserInfo.getUser_uid())
                                    .params("yzmcode", s.toString())
                                    .params("money", mOtherMoneyEt.getText().toString())
                                    .params("id", bean.getId())
                                    .execute(new HttpCallback() {
                                        @Override
                                        public void onSuccess(int code, String msg, String info) {
                                            NewRechargeBean bean = new Gson().fromJson(info, NewRechargeBean.class);
                                            if (bean != null) {
                                                // Only code 1 counts as success and finishes the
                                                // activity; other codes show the server message, and
                                                // a null response shows nothing.
                                                if (bean.getCode() == 1) {
                                                    ToastUtils.showShort("充值成功，稍后到账");
                                                    finish();

                                                } else {
                                                    ToastUtils.showShort("充值失败：" + bean.getMsg());
                                                }
                                            }
                                        }
                                    });
                        }
                    }
                });
            }
        }).setCustomLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)).setCancelable(false);
    }

    /**
     * Posts a withdrawal for money using password as the pay key, then toasts and finishes on
     * success.
     */
    public void takeToMyWallet(String money, String password) {

        HttpClient.getInstance().post("custAccountbase/walletWithdrawal", "tag")
                .params("userId", GetUserInfoUtils.getUserId(this))
                .params("money", money)
                .params("payKey", password)
                .params("type", from.equals("share") ? 2 : 1)
                .execute(new HttpCallback(this, true) {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        ToastUtils.showShort("提现成功");

                        finish();

                    }
                });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result, for example when the picker is left with back, keeps the current card.
        if (requestCode == 1019) {
            if (data != null) {
                bean = (BankCardBean) data.getSerializableExtra("bean");
                llCheckAccount.setVisibility(View.VISIBLE);
                findViewById(R.id.checkAccount).setVisibility(View.GONE);
                // Also hides the empty-state view so the chosen card replaces it.
                tvAccount.setText("银行卡(" + bean.getYinhangkahao() + ")");
            }
        }


    }

    private void loadBank() {
        HttpClient.getInstance().post("xinsheng/bankCardList", Tag)
                .params("userId", localUserInfo.getUser_uid())
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        // Only the first card is used, and only if it is non-null; an empty list
                        // leaves checkAccount visible and bean unset.
                        if (!StringUtils.isEmpty(info)) {

                            mList = JSONObject.parseArray(info, BankCardBean.class);
                            if (mList != null && mList.size() > 0) {
                                if (mList.get(0) != null) {
                                    llCheckAccount.setVisibility(View.VISIBLE);
                                    findViewById(R.id.checkAccount).setVisibility(View.GONE);
                                    tvAccount.setText("银行卡(" + mList.get(0).getYinhangkahao() + ")");
                                    bean = mList.get(0);
                                }
                            }

                        }

                    }
                });
    }
}
