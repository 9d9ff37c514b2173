/*
 * Deletes the user's account after SMS verification. The user enters a phone number and requests a
 * code, which starts a 60-second resend countdown driven by a Handler. The delete button first
 * verifies the phone and code with the server. Only on success does it call the cancellation
 * endpoint. On that success it logs out, clears the stored login preferences, the cached
 * pay-password flag, the device lock and the local user, then starts the login screen. onDestroy
 * removes pending handler messages so the countdown stops with the activity.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.logic.launch.LoginActivity;
import com.weldatia.yuecoolchat.utils.DeviceLockHelper;
import com.weldatia.yuecoolchat.utils.IntentFactory;
import com.weldatia.yuecoolchat.utils.PreferencesToolkits;
import com.weldatia.yuecoolchat.utils.SharedPreferencesUtils;
import com.weldatia.yuecoolchat.utils.ValidatePhoneUtil;

import java.util.Observable;
import java.util.Observer;

public class ZhuXiaoActivity extends BaseRootActivity {
    private EditText register_form_phone, edit_code;
    private TextView btn_code = null;
    private Handler mHandler;
    /**
     * Countdown length in seconds; mCount restarts from this value once a countdown ends.
     */
    private static final int TOTAL = 60;
    private int mCount = TOTAL;
    /**
     * Both labels are the same resend text; the countdown adds "(Ns)" only while counting.
     */
    private String mGetCode, mGetCodeAgain;

    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return R.layout.activity_zhuxiao;
    }

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText("注销账号");

        register_form_phone = findViewById(R.id.register_form_phone);
        edit_code = findViewById(R.id.edit_code);
        btn_code = findViewById(R.id.btn_code);
        mGetCode = "重新发送";
        mGetCodeAgain = "重新发送";
        // Each message lowers mCount by one and reposts itself after 1000 ms. Example: the first
        // message shows "(59s)". About 59 seconds later mCount reaches 0, and the button is
        // re-enabled and reset to 60.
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
        // Button taps are ignored while the countdown keeps it disabled, so a new code cannot be
        // requested mid-countdown.
        btn_code.setOnClickListener(view -> getCode());
        // The account is deleted only once the server accepts the code sent to the phone entered
        findViewById(R.id.btn_change).setOnClickListener(view -> HttpUtil.checkVerificationCode(
                register_form_phone.getText().toString().trim(), edit_code.getText().toString().trim(), Tag, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // The cancellation request carries no phone or code; it is sent only after
                // verification succeeds.
                HttpClient.getInstance().post("user/cancellationOfAccount", Tag)
                        .execute(new HttpCallback(ZhuXiaoActivity.this, true) {
                            @Override
                            public void onSuccess(int code, String msg, String info) {
                                LoginActivity.doLogoutNoConfirm(MyApplication.getInstance2(), false, new Observer() {
                                    @Override
                                    public void update(Observable observer, Object arg) {
                                        // The stored login state is cleared only after logout
                                        // completes, inside the observer callback.
                                        PreferencesToolkits.setAutoLogin(ZhuXiaoActivity.this, false);// 备份下次不自动登录
                                        SharedPreferencesUtils.putPws(ZhuXiaoActivity.this, false);
                                        // 清空下次登录框默认登录名
                                        PreferencesToolkits.saveDefaultLoginName(ZhuXiaoActivity.this, null);

                                        // 取消设备屏幕解锁密码设置
                                        DeviceLockHelper.setPasswordCheck(0);

                                        Context context = MyApplication.getInstance2();
                                        Intent intent = IntentFactory.createLoginIntent(context);
                                        MyApplication.getInstance(context).getIMClientManager()
                                                .setLocalUserInfo(null);
                                        // The context is the application object, not an activity,
                                        // so NEW_TASK is needed to start the login screen from it.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                    }
                                });
                            }
                        });
            }

            // Verification failures show the server message and leave the account untouched.
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                ToastUtils.showShort(msg);
            }
        }));
    }

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    protected void onDestroy() {
        // Drops queued countdown ticks so no delayed message touches btn_code after the activity
        // is destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        String phone = register_form_phone.getText().toString().trim();
        // An empty or invalid number is rejected locally before any request is sent.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入手机号");
            return;
        }

        if (!ValidatePhoneUtil.validateMobileNumber(phone)) {
            ToastUtils.showShort("请输入正确的手机号");
            return;
        }

        // Clears any pending tick before a new request, so two countdowns cannot run at once.
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
        }

        btn_code.requestFocus();

        HttpUtil.getVerificationCode(phone, Tag, new HttpCallback() {

            @Override
            public void onSuccess(int code, String msg, String info) {
                // The countdown starts only after the server accepts the request; a failure just
                // shows the message and keeps the button enabled.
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
}
