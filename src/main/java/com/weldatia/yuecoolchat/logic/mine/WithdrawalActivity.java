/*
 * Lets the user request a withdrawal of a typed amount to a bank card and confirm it with a
 * six-digit pay password. On start it loads the user's bank cards and preselects the first one;
 * the user can pick another through WithdrawalAccountActivity, which returns the card in
 * onActivityResult. Submit checks that an amount and a card are present, that the amount parses,
 * and that it is within the configured single-withdrawal maximum. It then runs the real-name
 * check, whose callback opens the password dialog. Entering six digits verifies the password and
 * only then sends the withdrawal request; on success the screen closes.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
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
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.http.utils.Md5Util;
import com.weldatia.yuecoolchat.logic.bean.AppConfigBean;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.PasswordInputView;
import com.weldatia.yuecoolchat.logic.mine.bean.BankCardBean;

import java.util.List;

public class WithdrawalActivity extends BaseRootActivity implements View.OnClickListener {
    /**
     * Local user read in init; its uid goes into the bank-card list request, the password check
     * and the withdrawal request.
     */
    private RosterElementEntity u;
    /**
     * Intent extra: "myWallet" shows the fee and rate rows in the password dialog, and
     * takeToMyWallet sends type 2 only when it equals "share".
     */
    private String from;
    private int type = 2;
    /**
     * Set by loadBank to the first listed card or by onActivityResult to the chosen one; submit
     * stops with a prompt while it is still null.
     */
    private BankCardBean bean;//如果有默认银行卡，根据此判断是有 账号

    private EditText mOtherMoneyEt;
    /**
     * Cards returned by the server; only the first element is read, as the default account.
     */
    private List<BankCardBean> mList;
    private TextView tvAccount;//账号地址
    private LinearLayout llCheckAccount;

    @Override
    public void init() throws Exception {
        u = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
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
        llCheckAccount.setOnClickListener(this);
        // The request is asynchronous, so until it returns, bean stays null and submit asks the
        // user to choose an account.
        loadBank();
    }

    @Override
    public int setInflateId() {
        return R.layout.activity_withdrawal;
    }

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.checkAccount:
            case R.id.llCheckAccount:
                // Request code 1019 is the one onActivityResult matches to read the chosen card.
                startActivityForResult(new Intent(this, WithdrawalAccountActivity.class), 1019);
                break;
            case R.id.submit:
                // An empty field is rejected before parsing, so Double.parseDouble only sees typed
                // text.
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
                // Text that is not a number, such as ".", fails here and gets the same prompt as
                // an empty field.
                try {
                    amount = Double.parseDouble(mOtherMoneyEt.getText().toString());
                } catch (NumberFormatException e) {
                    ToastUtils.showShort("请输入金额");
                    return;
                }
                // With no config loaded no limit applies; with a limit of 5000, entering 6000
                // shows the limit and stops.
                if (appConfigBean != null && amount > appConfigBean.getSingleMaximumWithdrawalAmount()) {
                    ToastUtils.showShort("单笔最大提现金额不能超过" + appConfigBean.getSingleMaximumWithdrawalAmount());
                    return;
                }
                // The password dialog opens only through this callback, after the real-name check
                // lets the flow continue.
                ShiMingActivity.afterRealNameCheck(this, u.getUser_uid(), Tag, this::showPayPasswordDialog);
                break;
        }
    }

    /**
     * Opens the pay-password dialog for the withdrawal. Called only once isPeopleAuthentication
     * lets the user pay.
     */
    private void showPayPasswordDialog() {
        CustomDialog.show(this, R.layout.pay_password_withdrawal_dialog, new CustomDialog.OnBindView() {
            private ImageView ivClose;
            private TextView tvMoney, tv11, tv22;
            private PasswordInputView passwordInputView;
            LinearLayout llServiceFee, llRate;

            @Override
            public void onBind(CustomDialog dialog, View v) {
                tv11 = v.findViewById(R.id.tv11);
                tv22 = v.findViewById(R.id.tv22);
                llServiceFee = v.findViewById(R.id.llServiceFee);
                llRate = v.findViewById(R.id.llRate);
                // Fee and rate rows appear only when the screen was opened with from equal to
                // "myWallet"; otherwise they keep their layout visibility.
                if (!TextUtils.isEmpty(from) && from.equals("myWallet")) {
                    llServiceFee.setVisibility(View.VISIBLE);
                    llRate.setVisibility(View.VISIBLE);

                    AppConfigBean appConfigBean = MyApplication.getInstance(WithdrawalActivity.this).getIMClientManager().getAppConfigBean();
                    if (appConfigBean != null) {
                        // The amount text was already parsed in onClick before this dialog opens.
                        // Example: amount 100 and service charge 0.5 show "￥50.0" and "50.0%".
                        double v1 = Double.parseDouble(mOtherMoneyEt.getText().toString()) * appConfigBean.getServiceCharge();
                        tv11.setText("￥" + v1);
                        tv22.setText(appConfigBean.getServiceCharge() * 100.0 + "%");
                    }
                }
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
                        // Fires each time the input reaches six characters; the digits are
                        // MD5-hashed with Md5Util before being sent for checking.
                        if (s.length() == 6) {
                            HttpUtil.isPws(u.getUser_uid(), Md5Util.md5(s.toString()), Tag, new HttpCallback() {
                                @Override
                                public void onSuccess(int code, String msg, String info) {
                                    // The server answers "1" for a correct password; only then is
                                    // the withdrawal sent with the typed amount, the selected card
                                    // id and the fixed "case" value.
                                    if (info.equals("1")) {
                                        HttpUtil.getCashBank(u.getUser_uid(), mOtherMoneyEt.getText().toString(), bean.getId(), "case", new HttpCallback() {
                                            @Override
                                            public void onSuccess(int code, String msg, String info) {
                                                // Dismiss first, then finish, so the dialog is not
                                                // left attached to a closing activity.
                                                dialog.doDismiss();
                                                ToastUtils.showShort("申请成功,等待审核");
                                                WithdrawalActivity.this.finish();

                                            }

                                            @Override
                                            public void onError(int code, String msg) {
                                                super.onError(code, msg);
                                                ToastUtils.showShort(msg);
                                            }
                                        });
                                    } else {
                                        // Any answer other than "1" counts as a wrong password and
                                        // leaves the dialog open.
                                        ToastUtils.showShort("密码错误");
                                    }
                                }
                            });
                        }
                    }
                });
            }
        }).setCustomLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
    }

    /**
     * 零钱提现
     */
    public void takeToMyWallet(String money, String password) {
        // Wallet withdrawal request: type is 2 when from equals "share" and 1 for any other value.
        HttpClient.getInstance().post("custAccountbase/walletWithdrawal", "tag")
                .params("userId", GetUserInfoUtils.getUserId(this))
                .params("money", money)
                .params("payKey", password)
                .params("type", from.equals("share") ? 2 : 1)
                .execute(new HttpCallback(this, true) {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        ToastUtils.showShort("提现成功");
                        WithdrawalActivity.this.finish();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any return that carries data replaces the selected card.
        if (requestCode == 1019 && data != null) {
            bean = (BankCardBean) data.getSerializableExtra("bean");
            llCheckAccount.setVisibility(View.VISIBLE);
            findViewById(R.id.checkAccount).setVisibility(View.GONE);
            // Shows the card number and hides the "choose account" button, the same display
            // loadBank sets for the default card.
            tvAccount.setText("银行卡(" + bean.getYinhangkahao() + ")");
        }
    }

    private void loadBank() {
        HttpClient.getInstance().post("xinsheng/bankCardList", Tag)
                .params("userId", u.getUser_uid())
                .execute(new HttpCallback() {

                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        // An empty reply leaves no default card, and the choose-account button
                        // stays visible.
                        if (!StringUtils.isEmpty(info)) {
                            mList = JSONObject.parseArray(info, BankCardBean.class);
                            // Only the first card is checked for null; it becomes the default
                            // account and its number is shown.
                            if (mList != null && mList.size() > 0 && mList.get(0) != null) {
                                llCheckAccount.setVisibility(View.VISIBLE);
                                findViewById(R.id.checkAccount).setVisibility(View.GONE);
                                tvAccount.setText("银行卡(" + mList.get(0).getYinhangkahao() + ")");
                                bean = mList.get(0);
                            }
                        }
                    }
                });
    }


}
