/*
 * Pays the user encoded in a scanned payment QR code. init parses the payee from the "bean" intent
 * extra, shows their name and cached avatar, and checks that a pay password exists; if none
 * exists, the user is sent to set one. The pay button validates the typed amount against the
 * configured maximum and opens a password dialog. The entered password is MD5-hashed and verified
 * by the server, and only a "1" reply leads to sendRedPacket. On a successful transfer,
 * sendRedPacket pushes a "received" voice notice to the payee and opens the success screen with
 * the bean.
 */
package com.weldatia.yuecoolchat.logic.chat_friend;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.kongzue.dialog.interfaces.OnInputDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.InputDialog;
import com.lzy.okgo.request.GetRequest;
import com.utils.SendUtils;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.http.utils.Md5Util;
import com.weldatia.yuecoolchat.logic.bean.AppConfigBean;
import com.weldatia.yuecoolchat.logic.chat_friend.bean.PaymentQrCodeBean;
import com.weldatia.yuecoolchat.logic.chat_friend.bean.SendSystemTTSBean;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.PayPasswordVerifyDialog;
import com.weldatia.yuecoolchat.logic.mine.ChangePayPasswordActivity;
import com.weldatia.yuecoolchat.logic.more.avatar.ShowUserAvatar;
import com.weldatia.yuecoolchat.utils.SharedPreferencesUtils;

public class PaymentActivity extends BaseRootActivity {

    private TextView name;//昵称
    private ImageView head;//头像
    private EditText et_transfer;//转账金额
    private Button transfer_btn;//确认付款按钮
    TextView transfer_desc_tv, transfer_edit_desc_tv;
    /**
     * Payee data parsed from the intent; sendRedPacket also writes the paid amount into it before
     * passing it on.
     */
    private PaymentQrCodeBean mBean;
    /**
     * Holds the raw JSON string from the "bean" extra, which is what PaymentQrCodeBean.fromJSON
     * parses.
     */
    private String url;

    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return R.layout.activity_pay_ment;
    }

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText("付款");
        url = getIntent().getStringExtra("bean");
        mBean = PaymentQrCodeBean.fromJSON(url);
        // toUserId and localUserInfo must be set before checkHasPayPassword, which sends
        // localUserInfo's uid to the server.
        toUserId = mBean.getUserId();
        localUserInfo = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();

        name = findViewById(R.id.tm_tv);
        head = findViewById(R.id.tm_iv);
        et_transfer = findViewById(R.id.et_transfer);
        transfer_btn = findViewById(R.id.transfer_btn);
        transfer_edit_desc_tv = findViewById(R.id.transfer_edit_desc_tv);
        transfer_desc_tv = findViewById(R.id.transfer_desc_tv);

        //判断是否有支付密码
        checkHasPayPassword();
        name.setText(mBean.getName());
        new ShowUserAvatar(PaymentActivity.this, toUserId, head, true, 197, 197).showCahedAvatar();
        // The dialog stores its text in words and mirrors it into transfer_desc_tv. Empty input
        // hides the description and restores the add label, and non-empty input shows it with a
        // "修改" label.
        transfer_edit_desc_tv.setOnClickListener(view -> {
            InputDialog.show(PaymentActivity.this, "提示", "添加付款说明", "确定", "取消")
                    .setOnOkButtonClickListener(new OnInputDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v, String inputStr) {
                            words = inputStr;
                            if (TextUtils.isEmpty(inputStr)) {
                                transfer_desc_tv.setText("");
                                transfer_desc_tv.setVisibility(View.GONE);
                                transfer_edit_desc_tv.setText("添加转账说明");
                            } else {
                                transfer_desc_tv.setText(inputStr);
                                transfer_desc_tv.setVisibility(View.VISIBLE);
                                transfer_edit_desc_tv.setText("修改");
                            }
                            return false;
                        }
                    });
        });
        transfer_edit_desc_tv.setVisibility(View.GONE);
        //转账按钮处理事件
        transfer_btn.setOnClickListener(view -> {
            // An empty amount is rejected before parsing.
            if (StringUtils.isEmpty(et_transfer.getText().toString())) {
                ToastUtils.showShort("金额不能为空");
                return;
            }
            AppConfigBean appConfigBean = MyApplication.getInstance(this).getIMClientManager().getAppConfigBean();
            double amount;
            try {
                // Non-numeric input such as "abc" raises NumberFormatException and is rejected
                // with a format toast.
                amount = Double.parseDouble(et_transfer.getText().toString());
            } catch (NumberFormatException e) {
                ToastUtils.showShort("金额格式不正确");
                return;
            }
            // Compares against the configured ceiling; with a maximum of 5000, an input of 6000 is
            // refused and the limit is shown.
            if (amount > appConfigBean.getMaxTransferAmount()) {
                ToastUtils.showShort("最大金额不能超过" + appConfigBean.getMaxTransferAmount());
                return;
            }
            PayPasswordVerifyDialog dialog = new PayPasswordVerifyDialog(this);
            dialog.setAction("付款");
            // The dialog shows the amount exactly as typed, for example "10.50", not the parsed
            // double.
            dialog.setMoney(et_transfer.getText().toString());
            dialog.setOnInputFinishListener(s -> {
                InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard using the window token of whatever view has focus in the
                // dialog.
                imm1.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                //验证密码是否正确
                HttpUtil.isPws(localUserInfo.getUser_uid(), Md5Util.md5(s), Tag, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        // The server returns "1" for a correct password; any other reply is
                        // treated as wrong.
                        if (info.equals("1")) {
                            //密码验证成功 发起付款
                            sendRedPacket(StringUtils.isEmpty(transfer_desc_tv.getText().toString()) ? "" : transfer_desc_tv.getText().toString());
                        } else {
                            ToastUtils.showShort("密码错误");
                        }
                    }
                });
            });
            try {
                dialog.show();
            } catch (Exception e) {

            }

        });
    }

    @Override
    public void initToolbar() throws Exception {

    }


    /**
     * 验证用户是否设置支付密码
     */
    private void checkHasPayPassword() {
        // A locally stored flag skips the server check once a pay password is known to exist.
        if (!SharedPreferencesUtils.getPws(this)) {
            GetRequest getRequest = HttpClient.getInstance().get("custAccountbase/checkPayKeyIsExist", "pws");
            getRequest.params("userId", localUserInfo.getUser_uid());
            getRequest.execute(new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String info) {
                    // "1" means a pay password exists and is remembered locally, so later visits
                    // skip this request. Any other reply sends the user to set one and closes this
                    // screen.
                    if (info.equals("1")) {
                        SharedPreferencesUtils.putPws(PaymentActivity.this, true);
                    } else {
                        ToastUtils.showShort("请先设置支付密码");
                        Intent intent = new Intent(PaymentActivity.this, ChangePayPasswordActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }

            });
        }
    }

    String words;
    RosterElementEntity localUserInfo = null;
    private String toUserId;

    /**
     * 发送转账请求
     */
    private void sendRedPacket(String greetings) {
        // The amount is read again from the input field as text, so it is the value shown when the
        // password check succeeded.
        HttpUtil.transferAccounts(localUserInfo.getUser_uid(),
                greetings, et_transfer.getText().toString(), toUserId, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        // Records the paid amount in the bean so the success screen receives it.
                        mBean.setMoney(et_transfer.getText().toString());
                        SendSystemTTSBean sendSystemTTSBean = new SendSystemTTSBean();
                        sendSystemTTSBean.setUserID(toUserId);
                        sendSystemTTSBean.setTy("0");
                        // The payee's voice notice text, for example "收款到账10元" for an amount of
                        // 10, is sent as JSON to toUserId with type "0".
                        sendSystemTTSBean.setM("收款到账" + mBean.getMoney() + "元");
                        SendUtils.sendRequest(PaymentActivity.this,
                                toUserId, new Gson().toJson(sendSystemTTSBean));
                        startActivity(new Intent(PaymentActivity.this, ScanPaymentSuccessActivity.class)
                                .putExtra("bean", new Gson().toJson(mBean)));
                        // Closing after starting the success screen keeps the payment screen off
                        // the back stack.
                        finish();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        // On failure the server's message is shown and the screen stays open so
                        // the user can retry.
                        ToastUtils.showShort(msg);
                    }
                });

    }

}
