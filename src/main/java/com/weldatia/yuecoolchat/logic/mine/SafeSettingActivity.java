/*
 * Builds the security settings screen: a device-lock switch with an edit-password row, buttons
 * that open other password screens, and two labels that show whether passwords are set. Turning
 * the switch on reports status 1 through setSwitch and opens the lock-password setup if none is
 * stored. Turning it off first runs DeviceLockActivity verification; only an OK result in
 * onActivityResult clears the local flag and reports 0. The local flag is kept in
 * DeviceLockHelper, and updateDeviceLockSettings redraws the switch and edit row from
 * DeviceLockHelper.isEnabled() on every resume and after each server error. Every resume also
 * re-queries both password labels.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.logic.register.ForgetPayWordActivity;
import com.weldatia.yuecoolchat.utils.DeviceLockHelper;
import com.weldatia.yuecoolchat.widgets.SwitchButton;

/**
 * 安全设置页面
 */
public class SafeSettingActivity extends BaseRootActivity implements View.OnClickListener{
    /**
     * Request code passed to DeviceLockActivity.verify and matched in onActivityResult; an OK
     * result with any other code does nothing.
     */
    public static final int REQUEST_DISABLE_LOCK = 1;
    private Button btn_lock,btn_edit_lock,btn_zx_lock,btn_account;
    private FrameLayout fl_edit_lock;
    private SwitchButton ck_lock;
    private TextView btn_change_pwd;
    private TextView tvSet1,tvSet2;

    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return R.layout.activity_safe_setting;
    }

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText("安全设置");
        btn_lock = (Button) findViewById(R.id.btn_lock);
        btn_edit_lock = (Button) findViewById(R.id.btn_edit_lock);
        btn_zx_lock = (Button) findViewById(R.id.btn_zx_lock);
        ck_lock = (SwitchButton) findViewById(R.id.ck_lock);
        tvSet1 = (TextView) findViewById(R.id.tvSet1);
        tvSet2 = (TextView) findViewById(R.id.tvSet2);
        fl_edit_lock = (FrameLayout) findViewById(R.id.fl_edit_lock);
        btn_account = (Button) findViewById(R.id.btn_account);
        btn_change_pwd = findViewById(R.id.btn_change_pwd);

        findViewById(R.id.btn_change_pwd).setOnClickListener(this);
        findViewById(R.id.btn_lock).setOnClickListener(this::onClick);
        findViewById(R.id.btn_edit_lock).setOnClickListener(this::onClick);

        // Any non-zero stored check value shows the switch as on; the state is set before the
        // listener below is attached, so this call cannot reach that listener.
        ck_lock.setChecked(DeviceLockHelper.getPasswordCheck() != 0);
        ck_lock.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // The server status (1 on, 0 off) is sent once the off-path verification succeeds.
                // setSwitch sends nothing while no lock password is stored.
                if (!isChecked) {
                    // The switch is already drawn off here; if verification is cancelled,
                    // onActivityResult leaves the flag alone and the next onResume redraws the
                    // switch from DeviceLockHelper.isEnabled().
                    DeviceLockActivity.verify(SafeSettingActivity.this, REQUEST_DISABLE_LOCK);
                } else {
                    setSwitch(1);
                    btn_edit_lock.setVisibility(View.VISIBLE);
                    // This runs after setSwitch(1), which sends nothing when no password is
                    // stored, so with an empty password the visible effect is the edit row plus
                    // the setup screen opened with argument 0.
                    if (StringUtils.isEmpty(DeviceLockHelper.getPassword())) {
                        ChangeDeviceLockPasswordActivity.start(SafeSettingActivity.this, 0);
                    }
                    if (isChecked){
                        fl_edit_lock.setVisibility(View.VISIBLE);
                    }else{
                        fl_edit_lock.setVisibility(View.GONE);
                    }
                }
            }
        });
        // This replaces the onClick listener set on the same button earlier, so taps open the
        // password screen with argument 1 and never reach onClick.
        btn_edit_lock.setOnClickListener(view-> ChangeDeviceLockPasswordActivity.start(SafeSettingActivity.this, 1));
        DeviceLockHelper.setAutoLock(false);
        btn_zx_lock.setOnClickListener(view-> ChangeZxLockPasswordActivity.start(this));

        findViewById(R.id.btn_account).setOnClickListener(view -> { startActivity(new Intent(SafeSettingActivity.this, ForgetPayWordActivity.class));});
    }

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first show and again whenever the user returns from the password or verification
        // screens, so the switch and both labels reflect any changes made there.
        updateDeviceLockSettings();
        checkHasPayPassword();
    }

    private void updateDeviceLockSettings() {
        boolean enabled = DeviceLockHelper.isEnabled();
        ck_lock.setChecked(enabled);
        if (enabled){
            fl_edit_lock.setVisibility(View.VISIBLE);
        }else{
            fl_edit_lock.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result, such as a cancelled verification, goes to the base class and leaves
        // the lock flag untouched.
        if (resultCode != RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        if (requestCode == REQUEST_DISABLE_LOCK) {
            // Verified: the local flag goes off now, so the resume that follows keeps the switch
            // off; setSwitch puts it back if the server refuses.
            DeviceLockHelper.setPasswordCheck(0);
            setSwitch(0);
            updateDeviceLockSettings();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_change_pwd) {
            startActivity(new Intent(this, ChangePasswordActivity.class));
        }
    }

    private void setSwitch(int equipmentLockStatus){
        // With no stored lock password the server is not called and no callback runs, so neither
        // the local flag nor the switch changes.
        if (!StringUtils.isEmpty(DeviceLockHelper.getPassword())){
            HttpUtil.setPersonalSettings(u.getUser_uid(), "equipmentLockStatus",equipmentLockStatus,Tag, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String info) {
                    // The local flag changes only after the server accepts the new status (a
                    // verified turn-off sets it first); on error both keep their old values.
                    DeviceLockHelper.setPasswordCheck(equipmentLockStatus);
                }

                @Override
                public void onError(int code, String msg) {
                    ToastUtils.showShort(msg);
                    // A rejected turn-off is the only case that needs undoing, because the flag
                    // was set to 0 before the request was sent.
                    if (equipmentLockStatus == 0) {
                        DeviceLockHelper.setPasswordCheck(1);
                    }
                    updateDeviceLockSettings();
                }
            });
        }
    }

    /**
     * Sends two independent requests whose replies can arrive in either order: tvSet2 shows the
     * mask only when info is exactly "1", tvSet1 only when info is the string "true", and any
     * other reply shows the set-password prompt.
     */
    private void checkHasPayPassword(){
        HttpClient.getInstance().get("custAccountbase/checkPayKeyIsExist","pws")
                .params("userId",u.getUser_uid())
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        if (info.equals("1")){
                            tvSet2.setText("****");
                        }else{
                            tvSet2.setText("设置密码");
                        }
                    }
                });
        HttpClient.getInstance().post("user/checkPwd",Tag)
                .params("userId",u.getUser_uid())
                .execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if ("true".equals(info)){
                    tvSet1.setText("****");

                }else{
                    tvSet1.setText("设置密码");
                }
            }
        });
    }
}
