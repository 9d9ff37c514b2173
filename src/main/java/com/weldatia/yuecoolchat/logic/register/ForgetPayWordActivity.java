/*
 * Lets the logged-in user reset the payment password with an SMS code. On start it fetches the
 * account's user record and pre-fills the phone field from it. It also limits both password fields
 * to numeric password input. The resend countdown works as on the login reset screen: a Handler
 * reposts itself once a second after a successful code request. On submit the form is validated,
 * and the phone, the code and the Md5Util.md5 result of the new password go to
 * "custAccountbase/updatePayKey2".
 */
package com.weldatia.yuecoolchat.logic.register;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.http.utils.Md5Util;
import com.weldatia.yuecoolchat.logic.mine.bean.UserBase;
import com.weldatia.yuecoolchat.utils.ValidatePhoneUtil;

public class ForgetPayWordActivity extends DataLoadableActivity {
    private EditText register_form_phone;
    private EditText edit_code;
    private Button register_form_submitBtn;
    private TextView btn_code = null;
    /**
     * Countdown length in one-second ticks. Starting from 60, the button shows 59s on the first
     * tick and is re-enabled on the tick that reaches zero.
     */
    private static final int TOTAL = 60;
    /**
     * Ticks remaining. It is reset to TOTAL when a countdown ends, so each new request counts from
     * 60.
     */
    private int mCount = TOTAL;
    private String mGetCode;
    private EditText register_form_passwordEdit;
    private EditText register_form_conformPswEdit;

    private String mGetCodeAgain;

    /**
     * Countdown driver. onDestroy nulls it, and the code-request callback and the tick both check
     * for null before posting.
     */
    private Handler mHandler;
    /**
     * Local user taken from the IM client manager. Its uid is the key for loading the phone, so it
     * must be set before loadPhone runs.
     */
    private RosterElementEntity u;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.forget_pay_password);
        super.initViews(savedInstanceState);
        // Must come before loadPhone further down, which reads u's uid.
        u = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();

        register_form_phone = (EditText) findViewById(R.id.register_form_phone);
        edit_code = (EditText) findViewById(R.id.edit_code);
        register_form_passwordEdit = (EditText) this.findViewById(R.id.register_form_passwordEdit);
        register_form_conformPswEdit = (EditText) this.findViewById(R.id.register_form_conformPswEdit);
        btn_code = (TextView) this.findViewById(R.id.btn_code);
        register_form_submitBtn = (Button) this.findViewById(R.id.register_form_submitBtn);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        mGetCode = "重新发送";
        mGetCodeAgain = "重新发送";

        // Counts down once per second until the code can be requested again
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // One tick per message. 60 becomes 59 and shows "(59s)", then the tick reposts
                // after 1000 ms. When the count hits 0 the label and the enabled state come back
                // and the count resets.
                mCount--;
                if (mCount > 0) {
                    btn_code.setText("" + mGetCodeAgain + "(" + mCount + "s)");
                    btn_code.setEnabled(false);
                    if (mHandler != null)
                        mHandler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    btn_code.setText("" + mGetCode);
                    btn_code.setEnabled(true);
                    mCount = TOTAL;
                }
            }
        };
        // Pre-fills the phone asynchronously. Until the reply comes, the field stays as the layout
        // left it, and the user may type a number.
        loadPhone();
        // Numeric password input for both fields, so the pay key entry brings up a digit keypad
        // with masked characters.
        register_form_passwordEdit.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD |
                InputType.TYPE_CLASS_NUMBER);
        register_form_conformPswEdit.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD |
                InputType.TYPE_CLASS_NUMBER);
    }

    @Override
    protected void initListeners() {


        btn_code.setOnClickListener(v -> getCode());
        register_form_submitBtn.setOnClickListener(v ->
        {
            // Validation stops at the first failure: empty phone, bad phone format, empty code,
            // blank password, then a confirmation that differs.
            String phone = register_form_phone.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showShort("请输入手机号");
                return;
            }
            if (!ValidatePhoneUtil.validateMobileNumber(phone)) {
                ToastUtils.showShort("请输入正确的手机号");
                return;
            }
            if (StringUtils.isEmpty(edit_code.getText().toString())) {
                ToastUtils.showShort("请输入验证码");
                return;
            }

            // Blank is judged after trimming, while the comparison and the request use the
            // untrimmed text.
            if (String.valueOf(register_form_passwordEdit.getText()).trim().length() <= 0) {
                ToastUtils.showShort("密码不能为空");
                return;
            }
            String strPsw = String.valueOf(register_form_passwordEdit.getText());
            if (strPsw != null && !strPsw.equals(String.valueOf(register_form_conformPswEdit.getText()))) {
                ToastUtils.showShort(R.string.register_form_valid_psw_not_same);

                return;
            }
            // The pay key is sent as Md5Util.md5 of the entry, not the entered text itself.
            // Success shows a toast and closes the screen. An error shows the server message.
            HttpClient.getInstance().post("custAccountbase/updatePayKey2", "code")
                    .params("phone", register_form_phone.getText().toString().trim())
                    .params("payKey", Md5Util.md5(register_form_passwordEdit.getText().toString()))
                    .params("vcode", edit_code.getText().toString())
                    .execute(new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String info) {
                            ToastUtils.showShort("修改成功");
                            ForgetPayWordActivity.this.finish();
                        }

                        @Override
                        public void onError(int code, String msg) {
                            super.onError(code, msg);
                            ToastUtils.showShort(msg);
                        }
                    });

        });
    }

    /**
     * Fetches the user record for u and parses it with Gson into UserBase. The phone field is
     * overwritten only when the record has a non-empty phone, so an empty one leaves the user's
     * own input in place.
     */
    private void loadPhone() {
        HttpUtil.getUserBase(u.getUser_uid(), Tag, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                UserBase userBase = new Gson().fromJson(info, UserBase.class);
                if (!com.leon.lfilepickerlibrary.utils.StringUtils.isEmpty(userBase.getUserPhone())) {
                    register_form_phone.setText(userBase.getUserPhone());
                }
            }
        });
    }

    /**
     * Requests an SMS code for the entered phone after checking it is non-empty and well formed.
     * The countdown starts only on a successful reply.
     */
    private void getCode() {
        String phone = register_form_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入手机号");
            return;
        }
        if (!ValidatePhoneUtil.validateMobileNumber(phone)) {
            ToastUtils.showShort("请输入正确的手机号");
            return;
        }
        // Drops any pending tick so a new countdown does not run alongside an old one.
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
        btn_code.requestFocus();
        HttpUtil.getVerificationCode(phone, Tag, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // A null handler means the screen is gone, so the countdown is not started.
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
    protected void onDestroy() {
        // Cancels the reposting countdown before the activity is torn down.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
    }

    @Override
    protected void refreshToView(Object dateToView) {

    }

    /**
     * The base class query path is unused; data arrives through the HTTP callbacks instead.
     */
    @Override
    protected DataFromServer queryData(String... args) {
        return null;
    }
}
