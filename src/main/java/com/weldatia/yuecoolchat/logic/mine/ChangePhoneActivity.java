/*
 * Collects a new phone number, requests a verification code for it and hands the number to
 * MsgVerificationActivity. init wires the views, enables the title-bar action only while the field
 * has text, and loads the local user's roster entry. Pressing that action runs getCode: it rejects
 * empty or malformed numbers locally, then calls checkPhoneAndAccount. Only when that succeeds
 * does it call getVerificationCode, and only when both succeed does next() open the verification
 * screen and close this one. Server error messages are shown as toasts.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.jaeger.library.StatusBarUtil;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.utils.ValidatePhoneUtil;

public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener {

    EditText et_phone;
    TextView tv_country;
    TextView tv_country_code;
    TextView widget_title_left_generalBtn;
    TextView widget_title_textView;
    View il_title;
    private RosterElementEntity localUserInfo;

    @Override
    public int setInflateId() {
        return R.layout.activity_change_phone;
    }

    @Override
    public void initToolbar() throws Exception {
        setLightStatusBarForM(true);

    }

    @Override
    public void init() throws Exception {
        il_title = findViewById(R.id.il_title);
        // Makes the status bar translucent with alpha 0 and offsets the il_title view below it.
        StatusBarUtil.setTranslucentForImageView(this, 0, il_title);
        widget_title_textView = findViewById(R.id.widget_title_textView);
        et_phone = findViewById(R.id.et_phone);
        tv_country_code = findViewById(R.id.tv_country_code);
        tv_country = findViewById(R.id.tv_country);
        widget_title_left_generalBtn = findViewById(R.id.widget_title_left_generalBtn);
        findViewById(R.id.widget_title_left_backBtn).setOnClickListener(this::onClick);
        // ll_country is given this listener, but onClick has no case for its id, so a tap there
        // falls through the switch.
        findViewById(R.id.ll_country).setOnClickListener(this::onClick);
        widget_title_left_generalBtn.setOnClickListener(this::onClick);
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button stays disabled while the text is empty. Input made only of spaces
                // still enables it; getCode rejects that after trimming.
                if (TextUtils.isEmpty(s.toString())) {
                    widget_title_left_generalBtn.setEnabled(false);
                } else {
                    widget_title_left_generalBtn.setEnabled(true);
                }
            }
        });
        widget_title_textView.setText(R.string.mine_change_phone);
        widget_title_left_generalBtn.setText(R.string.mine_next);
        loadData();
    }

    private void loadData() {
        localUserInfo = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
    }

    private void next() {
        // The number travels as the "phone" extra. This screen is finished so that back navigation
        // from the verification screen skips it.
        startActivity(new Intent(this, MsgVerificationActivity.class).putExtra("phone", et_phone.getText().toString()));
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.widget_title_left_backBtn:
                finish();
                break;
            case R.id.widget_title_left_generalBtn:
                getCode();
                break;
        }
    }

    private void getCode() {
        // Trimmed so surrounding spaces fail neither the empty check nor ValidatePhoneUtil's
        // format check.
        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入手机号");
            return;
        }
        if (!ValidatePhoneUtil.validateMobileNumber(phone)) {
            ToastUtils.showShort("请输入正确的手机号");
            return;
        }

        // Chained requests: the code is requested only after the phone/account check succeeds, so
        // a rejected number never gets an SMS. The second argument is passed as an empty string.
        HttpUtil.checkPhoneAndAccount(et_phone.getText().toString(), "", Tag, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                HttpUtil.getVerificationCode(phone, Tag, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String data) {
                        ToastUtils.showShort("验证码发送成功");
                        next();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        ToastUtils.showShort(msg);
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                // Unlike the inner callback, this onError does not call super; it only shows the
                // server's message.
                ToastUtils.showShort(msg);
            }
        });
    }
}
