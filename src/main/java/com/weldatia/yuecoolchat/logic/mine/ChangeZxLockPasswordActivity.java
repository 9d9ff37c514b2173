/*
 * Sets or changes a six-digit logout password (注销密码 in the UI text) entered in a GridPasswordView.
 * initView runs before initData so tvTip exists when initData writes to it. initData reads the
 * stored value from DeviceLockHelper and skips the old-password step when none exists.
 * onInputFinish walks through the old-password check, the first new entry and the confirmation
 * using needOldPassword and needTwice. A confirmed password whose hash equals the device-lock
 * password is rejected. The finish button sends the new password to the server as the
 * "logoutPassword" personal setting and stores it through DeviceLockHelper on success.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jungly.gridpasswordview.GridPasswordView;
import com.kongzue.dialog.v3.TipDialog;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.http.utils.Md5Util;
import com.weldatia.yuecoolchat.utils.DeviceLockHelper;

public class ChangeZxLockPasswordActivity extends BaseRootActivity {

    private GridPasswordView gpvPassword;
    private TextView tvTip;

    /**
     * Starts this screen with a plain intent from the given context.
     */
    public static void start(Context context) {

        context.startActivity(new Intent(context, ChangeZxLockPasswordActivity.class));
    }

    private boolean needOldPassword = true;//首次设置密码 不用需要老密码

    private boolean needTwice = true;//需要输入两次新密码

    private String oldPassword;

    private String newPassword;


    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return R.layout.activity_change_zx_lock_password;
    }

    @Override
    public void init() throws Exception {

        getCustomeTitleBar().setText("设置注销密码");
        initView();
        initData();
    }

    private void initData() {

        // Without a user id the settings request has no target, so the screen closes immediately.
        if (TextUtils.isEmpty(u.getUser_uid())){
            ToastUtils.showShort("登录异常，请重新登录");
            finish();
            return;
        }

        // This value is compared with Md5Util.md5 of the typed input, so it holds a hash. Null or
        // empty means no logout password is set yet.
        oldPassword = DeviceLockHelper.getZxPassword();
        needOldPassword = !TextUtils.isEmpty(oldPassword);
        TextView view = findViewById(R.id.tvActionss);
        view.setText("设置注销密码");
        if (!needOldPassword) {
            oldPassword = "";
            tvTip.setText("请设置注销密码，用于设备验证");
            getCustomeTitleBar().setText("设置注销密码");
            view.setText("设置注销密码");
        } else {
            getCustomeTitleBar().setText("修改注销密码");
            view.setText("修改注销密码");
        }
    }

    private void initView() {

        gpvPassword = findViewById(R.id.gpvPassword);
        tvTip = findViewById(R.id.tvTipss);
        TextView tvFinish = findViewById(R.id.tvFinish);
        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // newPassword is sent as typed. DeviceLockHelper.setZxPassword runs only inside
                // the success callback.
                HttpUtil.setPersonalSettings(u.getUser_uid(), "logoutPassword", newPassword, Tag, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String data) {
                        DeviceLockHelper.setZxPassword(newPassword);
                        ToastUtils.showShort("成功");
                    }
                });
                // finish() runs as soon as the request is queued, not in the callback, so the
                // screen closes before the reply arrives. The success toast still shows later.
                finish();
            }
        });
        gpvPassword.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
                // Any change hides the finish button until a matching confirmation completes
                // again.
                tvFinish.setVisibility(View.GONE);
            }

            @Override
            public void onInputFinish(String psw) {

                if (needOldPassword) {//第一步：判断旧密码是否正确
                    gpvPassword.clearPassword();
                    // Checked locally against the stored hash. Example: if 111111 was saved,
                    // typing 111111 matches and moves on to new-password entry; any other six
                    // digits shows a wrong-password tip and waits. The field is cleared in both
                    // cases.
                    if (TextUtils.equals(oldPassword, Md5Util.md5(psw))) {
                        needOldPassword = false;
                        tvTip.setText("请设置注销密码，用于设备验证");
                    } else {
                        tvTip.setText("密码错误");
                    }
                } else {//密码验证正确，还需输入两次新密码
                    if (needTwice) {
                        needTwice = false;
                        newPassword = psw;
                        gpvPassword.clearPassword();
                        tvTip.setText("请再次填写注销密码以确认");
                    } else {
                        //2次输入密码一致
                        if (psw.equals(newPassword)) {
                            String password = DeviceLockHelper.getPassword();
                            // 设备密码登录，注销密码不能跟设备锁密码相同
                            if (!StringUtils.isEmpty(password) && password.equals(Md5Util.md5(newPassword))) {
                                TipDialog.show(ChangeZxLockPasswordActivity.this, "注销密码与设备锁密码不能相同，请重新设置", TipDialog.TYPE.WARNING)
                                        .setTipTime(1500);

                                // Returns to the first new-password entry, so both entries must be
                                // typed again.
                                gpvPassword.clearPassword();
                                needTwice = true;
                                tvTip.setText("请设置设备锁密码，用于设备验证");
                                tvFinish.setVisibility(View.GONE);
                            } else {
                                //让确认按钮显示出来
                                tvFinish.setVisibility(View.VISIBLE);
                            }
                        } else {
                            gpvPassword.clearPassword();
                            needTwice = true;
                            tvTip.setText("两次密码输入不一致");
                            tvFinish.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void initToolbar() throws Exception {

    }
}
