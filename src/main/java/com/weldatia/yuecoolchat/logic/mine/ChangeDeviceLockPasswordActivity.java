/*
 * Sets or changes the device-lock password entered in a GridPasswordView, moving through stages
 * held in flags. If DeviceLockHelper already stores a password, the first entry must equal it
 * after MD5 hashing. The new password is then entered twice, and the two entries must match and
 * must differ from the cached cancellation password hash. Only then does the finish button appear.
 * Tapping it saves the password to the server and locally. The type 0 flow then also switches the
 * lock status on.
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

public class ChangeDeviceLockPasswordActivity extends BaseRootActivity {
    private GridPasswordView gpvPassword;
    private TextView tvTip;
    /**
     * Recomputed in initData from whether a stored password exists, and cleared once the old
     * password is verified.
     */
    private boolean needOldPassword = true;
    /**
     * True while waiting for the first entry of the new password, false while waiting for its
     * confirmation.
     */
    private boolean needTwice = true;//两次密码确认
    private String oldPassword;//设备锁原密码
    private String newPassword;//设备锁新密码
    private int type = 1;//1修改设备锁密码，0 设置设备锁密码

    /**
     * Callers pass 0 to set a first password and turn the lock on afterwards, or 1 to change an
     * existing one.
     */
    public static void start(Context ctx, int type) {
        Intent intent = new Intent(ctx, ChangeDeviceLockPasswordActivity.class);
        intent.putExtra("type", type);
        ctx.startActivity(intent);

    }

    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return R.layout.activity_change_device_lock_password;
    }

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText("修改密码");
        // A missing extra falls back to 1, the change flow.
        type = getIntent().getIntExtra("type", 1);
        initView();
        initData();
    }


    private void initData() {
        // Without a user id nothing can be saved, so the screen closes before any input stage is
        // set up.
        if (TextUtils.isEmpty(u.getUser_uid())) {
            ToastUtils.showShort("登录异常，请重新登录");
            finish();
            return;
        }
        oldPassword = DeviceLockHelper.getPassword();
        // An empty stored value skips the old-password stage entirely.
        needOldPassword = !TextUtils.isEmpty(oldPassword);

        TextView tvAction = findViewById(R.id.tvActions);
        tvAction.setText("设置设备锁密码");

        if (!needOldPassword) {
            oldPassword = "";
            tvTip.setText("请设置设备锁密码，用于设备验证");
            getCustomeTitleBar().setText("设置设备锁密码");
            tvAction.setText("设置设备锁密码");
        } else {
            getCustomeTitleBar().setText("修改设备锁密码");
            tvAction.setText("修改设备锁密码");
        }
    }

    private void initView() {
        gpvPassword = findViewById(R.id.gpvPassword);
        tvTip = findViewById(R.id.tvTips);
        TextView tvFinish = findViewById(R.id.tvFinish);
        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends newPassword as captured at the first entry. The button is only visible
                // after the confirmation matched it.
                HttpUtil.setPersonalSettings(u.getUser_uid(), "equipmentLock", newPassword, Tag, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        ToastUtils.showShort("成功");
                        DeviceLockHelper.setPassword(newPassword);
                        // In the set flow the lock is enabled next, and setSwitch closes the
                        // screen only after that request succeeds.
                        if (type == 0) {
                            setSwitch(1);
                        } else {
                            finish();
                        }
                    }
                });
            }
        });
        gpvPassword.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
                // Any edit hides the finish button, so an input changed after confirmation cannot
                // be submitted.
                tvFinish.setVisibility(View.GONE);
            }

            @Override
            public void onInputFinish(String psw) {

                if (needOldPassword) {
                    // Cleared on both outcomes so the next entry starts empty. A wrong old
                    // password keeps needOldPassword true for another try.
                    gpvPassword.clearPassword();
                    // The stored value is compared with the MD5 of the typed digits, not with the
                    // digits themselves.
                    if (TextUtils.equals(oldPassword, Md5Util.md5(psw))) {
                        needOldPassword = false;
                        tvTip.setText("请设置设备锁密码，用于设备验证");

                    } else {
                        tvTip.setText("密码错误");
                    }
                } else {
                    if (needTwice) {
                        needTwice = false;
                        newPassword = psw;
                        gpvPassword.clearPassword();
                        tvTip.setText("请再次填写设备锁密码以确认");

                    } else {
                        if (psw.equals(newPassword)) {
                            //密码和注销密码一致性校验
                            String zxPasswordCache = DeviceLockHelper.getZxPassword();
                            // If no cancellation password is cached, this check is skipped.
                            if (!StringUtils.isEmpty(zxPasswordCache) && zxPasswordCache.equals(Md5Util.md5(psw))) {
                                TipDialog.show(ChangeDeviceLockPasswordActivity.this, "设备锁密码与注销密码不能相同，请重新设置", TipDialog.TYPE.WARNING).setTipTime(1500);
                                gpvPassword.clearPassword();
                                // Returns to the first-entry stage, so the user must type a new
                                // password twice again.
                                needTwice = true;
                                tvTip.setText("请设置设备锁密码，用于设备验证");
                                tvFinish.setVisibility(View.GONE);
                                return;
                            }

                            tvFinish.setVisibility(View.VISIBLE);
                        } else {
                            gpvPassword.clearPassword();
                            // A mismatch likewise restarts from the first entry. The earlier
                            // newPassword stays until it is overwritten.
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

    /**
     * Sends the lock status. On success it records the status locally and closes. On failure the
     * screen stays open and shows the server message or a fallback.
     */
    private void setSwitch(int equipmentLockStatus) {
        HttpUtil.setPersonalSettings(u.getUser_uid(), "equipmentLockStatus", equipmentLockStatus, Tag, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                DeviceLockHelper.setPasswordCheck(equipmentLockStatus);
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtils.showShort(TextUtils.isEmpty(msg) ? "设备锁开启失败" : msg);
            }
        });
    }
}
