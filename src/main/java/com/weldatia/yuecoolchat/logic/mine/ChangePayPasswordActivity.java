/*
 * Runs a screen that either sets a first payment password or changes an existing one, with every
 * entry typed as six characters into a PasswordInputView. State lives in the needOldPassword and
 * needTwice flags and the two password strings. The text watcher's afterTextChanged moves those
 * forward each time six characters are entered: server check of the old password, first new entry,
 * then confirmation. The finish button appears only once both new entries match. Its click posts
 * MD5 hashes of the new and old passwords and records in shared preferences that a payment
 * password now exists.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.http.utils.Md5Util;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.PasswordInputView;
import com.weldatia.yuecoolchat.utils.SharedPreferencesUtils;

public class ChangePayPasswordActivity extends BaseRootActivity {

    private TextView tvTip;

    /**
     * Starts true, but initData overwrites it with the flag from SharedPreferencesUtils.getPws. A
     * checkPayKey reply of "1" later clears it.
     */
    private boolean needOldPassword = true;//首次设置密码 不用需要老密码

    /**
     * True means the next six-character entry is the first new password; false means that entry is
     * the confirmation.
     */
    private boolean needTwice = true;//需要输入两次新密码

    private String oldPayPassword;

    private String newPayPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: initData writes to tvTip, which stays null until initView has looked it
        // up.
        initView();
        initData();
    }

    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return R.layout.activity_change_pay_password;
    }

    @Override
    public void init() throws Exception {

    }

    @Override
    public void initToolbar() throws Exception {
        getCustomeTitleBar().setText("修改密码");
    }

    private void initData() {

        // False means no payment password is recorded, so the old-password step is skipped and
        // oldPayPassword becomes the empty string, which is still hashed and sent as payKeyOld.
        needOldPassword = SharedPreferencesUtils.getPws(this);
        if (!needOldPassword){
            oldPayPassword = "";
            tvTip.setText("请设置支付密码，用于支付验证");
            getCustomeTitleBar().setText("设置支付密码");
        } else {
            getCustomeTitleBar().setText("修改支付密码");
        }
    }

    private void initView() {

        tvTip = findViewById(R.id.tvTips);
        TextView tvFinish = findViewById(R.id.tvFinish);
        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both values go to the server only as MD5 hashes; oldPayPassword is empty when
                // the password is being set for the first time.
                String payKeyNew = Md5Util.md5(newPayPassword);
                String payKeyOld = Md5Util.md5(oldPayPassword);

                HttpClient.getInstance().post("custAccountbase/updatePayKey", Tag)
                        .params("userId", u.getUser_uid())
                        .params("payKeyNew", payKeyNew)
                        .params("payKeyOld", payKeyOld)
                        .execute(new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String data) {

                                ToastUtils.showShort("设置成功");
                                // Storing true makes the next visit start with the old-password
                                // step.
                                SharedPreferencesUtils.putPws(ChangePayPasswordActivity.this, true);
                                finish();
                            }

                            @Override
                            public void onError(int code, String msg) {
                                super.onError(code, msg);

                                ToastUtils.showShort("设置失败");
                                // The screen closes on failure, so the user must reopen it and
                                // start the whole flow again.
                                finish();
                            }
                        });
            }
        });
        PasswordInputView passwordInputView = findViewById(R.id.passwordInputView);
        passwordInputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Any edit hides the finish button, so a confirmed pair cannot be submitted after
                // the field has changed.
                tvFinish.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable psw) {

                // Only a full six-character entry is processed. Clearing the field with
                // setText("") also fires this watcher but returns here because the length is 0.
                if (psw.length() != 6) return;
                if (needOldPassword) {//第一步：判断旧密码是否正确
                    Log.e("zx", "afterTextChanged");
                    oldPayPassword = psw.toString();
                    // The old password is checked on the server, not locally. On success the field
                    // is cleared whatever the reply. Only data "1" advances to new-password entry;
                    // any other value leaves needOldPassword true, so the next six characters are
                    // checked again.
                    HttpClient.getInstance().post("custAccountbase/checkPayKey", Tag)
                            .params("userId", u.getUser_uid())
                            .params("payKey", Md5Util.md5(oldPayPassword))
                            .execute(new HttpCallback() {
                                @Override
                                public void onSuccess(int code, String msg, String data) {

                                    passwordInputView.setText("");
                                    //验证是否正确
                                    if (data.equals("1")) {
                                        needOldPassword = false;
                                        tvTip.setText("请设置支付密码，用于支付验证");
                                    }
                                }

                                @Override
                                public void onError(int code, String msg) {
                                    super.onError(code, msg);

                                    ToastUtils.showShort("设置失败");
                                    finish();
                                }
                            });
                } else {//密码验证正确，还需输入两次新密码
                    // Example: typing 123456 stores it and asks for a repeat. Typing 123456 again
                    // shows the finish button. Typing 654321 instead clears the field, sets
                    // needTwice back to true and restarts new-password entry.
                    if (needTwice) {
                        needTwice = false;
                        newPayPassword = psw.toString();
                        Log.e("zx", "afterTextChanged");
                        // Clearing retriggers the watcher with length 0, which hides tvFinish and
                        // returns early.
                        passwordInputView.setText("");
                        tvTip.setText("请再次填写支付密码以确认");
                    } else {
                        //2次输入密码一致
                        if (psw.toString().equals(newPayPassword)) {
                            //让确认按钮显示出来
                            tvFinish.setVisibility(View.VISIBLE);
                        } else {
                            passwordInputView.setText("");
                            needTwice = true;
                            tvTip.setText("两次密码输入不一致,请重新输入");
                            tvFinish.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }
}
