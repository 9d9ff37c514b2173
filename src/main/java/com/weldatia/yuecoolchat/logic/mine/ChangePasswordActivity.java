/*
 * Resets the login password through the forgot-password endpoint, using a phone number, an SMS
 * code and a new password. loadPhone prefills the phone field from the user's base data. getCode
 * requests a code, and on success starts a 60-second countdown that disables the code button. The
 * countdown is driven by mHandler re-posting delayed messages to itself. Submitting checks the
 * fields in order before posting. onDestroy drops any pending countdown messages.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.kongzue.dialog.v3.TipDialog;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.logic.mine.bean.UserBase;
import com.weldatia.yuecoolchat.utils.ToolKits;

public class ChangePasswordActivity extends BaseRootActivity {

    private EditText edit_code = null;
    private EditText register_form_passwordEdit = null;
    private EditText register_form_conformPswEdit = null;
    private TextView btn_code = null;
    private Button register_form_submitBtn = null;
    private EditText register_form_phone = null;
    private String mGetCode;
    private String mGetCodeAgain;

    /**
     * Countdown length in seconds after a code is sent.
     */
    private static final int TOTAL = 60;
    /**
     * Remaining seconds, which the handler resets to TOTAL when the countdown reaches zero.
     */
    private int mCount = TOTAL;
    private Handler mHandler;

    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return R.layout.activity_change_pwd;
    }

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText(getResources().getString(R.string.user_info_change_psw));
        register_form_phone = (EditText) findViewById(R.id.register_form_phone);
        edit_code = (EditText) findViewById(R.id.edit_code);
        register_form_passwordEdit = (EditText) findViewById(R.id.register_form_passwordEdit);
        register_form_conformPswEdit = (EditText) findViewById(R.id.register_form_conformPswEdit);
        btn_code = (TextView) findViewById(R.id.btn_code);
        register_form_submitBtn = (Button) findViewById(R.id.register_form_submitBtn);
        mGetCode = "重新发送";
        mGetCodeAgain = "重新发送";
        // Each message decrements mCount and, while it stays above zero, schedules the next one a
        // second later. For example, the first message turns 60 into 59 and shows the "(59s)"
        // suffix. The message that brings mCount to 0 re-enables the button and restores 60.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                mCount--;
                if (mCount > 0) {
                    btn_code.setText(mGetCodeAgain + "(" + mCount + "s)");
                    btn_code.setEnabled(false);
                    if (mHandler != null) {
                        mHandler.sendEmptyMessageDelayed(0, 1000);
                    }
                } else {
                    btn_code.setText(mGetCode);
                    btn_code.setEnabled(true);
                    mCount = TOTAL;
                }
            }
        };

        btn_code.setOnClickListener(view -> getCode());

        register_form_submitBtn.setOnClickListener(view -> {

            // Checks run in order: phone, code, the ToolKits.isPsw rule, then confirmation match.
            // The first failure stops the submit.
            if (TextUtils.isEmpty(register_form_phone.getText().toString().trim())) {
                ToastUtils.showShort("请输入手机号");
                return;
            }
            if (StringUtils.isEmpty(edit_code.getText().toString())) {
                ToastUtils.showShort("请输入验证码");
                return;
            }
            if (!ToolKits.isPsw(register_form_passwordEdit.getText().toString())) {
                TipDialog.show(this, "字母加数字至少6位", TipDialog.TYPE.WARNING);
                // Both password fields are cleared on a rule failure, so the user retypes both.
                register_form_passwordEdit.setText("");
                register_form_conformPswEdit.setText("");
                return;
            }
            String pswString = String.valueOf(register_form_passwordEdit.getText());
            if (pswString != null) {
                String conformPswString = String.valueOf(register_form_conformPswEdit.getText());
                if (!pswString.equals(conformPswString)) {
                    ToastUtils.showShort(R.string.register_form_valid_psw_not_same);
                    return;
                }
            }


            // Passes the literal "code" as the request tag where other requests pass Tag. The new
            // password is sent as typed.
            HttpClient.getInstance().post("user/forgetPwd", "code")
                    .params("username", register_form_phone.getText().toString().trim())
                    .params("newPwd", register_form_passwordEdit.getText().toString())
                    .params("vCode", edit_code.getText().toString()).execute(new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String info) {
                    ToastUtils.showShort("修改成功");
                    finish();

                }

                @Override
                public void onError(int code, String msg) {
                    super.onError(code, msg);
                    // Shows the server message on failure, and the screen stays open for another
                    // attempt.
                    ToastUtils.showShort(msg);
                }
            });

        });


        loadPhone();

    }

    private void loadPhone() {
        HttpUtil.getUserBase(u.getUser_uid(), Tag, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                UserBase userBase = new Gson().fromJson(info, UserBase.class);
                // A missing phone leaves the field blank for the user to fill in.
                if (com.leon.lfilepickerlibrary.utils.StringUtils.isEmpty(userBase.getUserPhone())) {
                    register_form_phone.setText("");
                } else {
                    register_form_phone.setText(userBase.getUserPhone());
                }


            }
        });
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        String mobile = register_form_phone.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showShort("请输入手机号");
            return;
        }
        // Drops any pending tick before requesting a new code.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        btn_code.requestFocus();

        HttpUtil.getVerificationCode2(mobile, Tag, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // The countdown starts only after the server accepts the request, so a failed send
                // leaves the button enabled.
                if (mHandler != null) {
                    btn_code.setEnabled(false);
                    mHandler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                ToastUtils.showShort(msg);
            }
        });
    }


    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    protected void onDestroy() {
        // Removing pending ticks stops the handler from touching views after the activity is gone.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
