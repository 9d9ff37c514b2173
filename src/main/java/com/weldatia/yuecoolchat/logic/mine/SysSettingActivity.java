/*
 * Serves as the system settings screen: init wires the eight menu rows to onClick, which either
 * opens a sub-settings activity or runs clearCache or logout. The dark-mode switch, the
 * floating-window row and the lock-screen row are handled separately; the lock-screen row is bound
 * through SysSettingActivity_ViewBinding to click. The cache size shown in text is read once in
 * init and later replaced by a fixed label after clearing. Logout goes through a confirm dialog
 * and then LoginActivity.doLogoutNoConfirm, whose observer clears local login flags, fires
 * loadAppConfig and opens the login screen.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.kongzue.dialog.v3.CustomDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.lzf.easyfloat.permission.PermissionUtils;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.logic.bean.AppConfigBean;
import com.weldatia.yuecoolchat.logic.launch.LoginActivity;
import com.weldatia.yuecoolchat.utils.DarkModeChangeEvent;
import com.weldatia.yuecoolchat.utils.DarkModeHelper;
import com.weldatia.yuecoolchat.utils.DataCleanUtil;
import com.weldatia.yuecoolchat.utils.DeviceLockHelper;
import com.weldatia.yuecoolchat.utils.EventBusUtil;
import com.weldatia.yuecoolchat.utils.IntentFactory;
import com.weldatia.yuecoolchat.utils.PreferencesToolkits;
import com.weldatia.yuecoolchat.utils.SharedPreferencesUtils;

import java.util.Observable;
import java.util.Observer;

public class SysSettingActivity extends BaseRootActivity implements View.OnClickListener {

    private TextView text;

    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return R.layout.activity_sys_setting;
    }

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText(getResources().getString(R.string.mine_sys_setting));
        text = (TextView) findViewById(R.id.text);
        // All eight rows share this activity as their listener and onClick tells them apart by
        // view id, so a new row needs both a registration here and a case there.
        findViewById(R.id.btn_account).setOnClickListener(this);
        findViewById(R.id.btn_private).setOnClickListener(this);
        findViewById(R.id.btn_notice).setOnClickListener(this);
        findViewById(R.id.btn_currency).setOnClickListener(this);
        findViewById(R.id.btn_about).setOnClickListener(this);
        findViewById(R.id.btn_clear).setOnClickListener(this);
        findViewById(R.id.btn_logout).setOnClickListener(this);
        findViewById(R.id.btn_safe).setOnClickListener(this);

        Switch sw_dark_mode = findViewById(R.id.sw_dark_mode);
        sw_dark_mode.setChecked(DarkModeHelper.isEnabled(this));
        // The flag is stored before recreate so the rebuilt activity, which reads
        // DarkModeHelper.isEnabled in init, shows the new state; the posted event lets other
        // subscribers react to the same change.
        sw_dark_mode.setOnCheckedChangeListener((buttonView, isChecked) -> {
            DarkModeHelper.setEnabled(SysSettingActivity.this, isChecked);
            EventBusUtil.post(new DarkModeChangeEvent(isChecked));
            recreate();
        });
        // Computed synchronously on the calling thread when init runs.
        String totalCacheSize = DataCleanUtil.getTotalCacheSize(this);
        text.setText(totalCacheSize);


        findViewById(R.id.llSuspensionScreen).setOnClickListener(v -> {
            // Checks the floating-window permission through EasyFloat; when it is missing, the
            // system request opens and a long toast appears only if the callback reports it still
            // closed, otherwise a short toast says it is already on.
            boolean hasPermission = PermissionUtils.checkPermission(this);
            if (!hasPermission) {
                PermissionUtils.requestPermission(this, isOpen -> {
                    if (!isOpen) {
                        ToastUtils.showLong("请打开悬浮窗权限");
                    }
                });
            } else {
                ToastUtils.showShort("已经开启");
            }
        });
    }


    /**
     * Cancel only dismisses the dialog; confirm dismisses first and then starts the logout, whose
     * observer does the local cleanup and navigation.
     */
    private void logout() {

        CustomDialog.show(this, R.layout.dialog_tip, new CustomDialog.OnBindView() {

            TextView content;
            TextView title;

            @Override
            public void onBind(CustomDialog dialog, View v) {
                content = v.findViewById(R.id.content);
                content.setText(R.string.main_more_msg_tone_exit_to_login);
                title = v.findViewById(R.id.title);
                title.setText(R.string.general_tip);
                v.findViewById(R.id.btn_cancel).setOnClickListener((v1) -> dialog.doDismiss());
                v.findViewById(R.id.btn_confirm).setOnClickListener((v1) -> {
                    dialog.doDismiss();
                    LoginActivity.doLogoutNoConfirm(MyApplication.getInstance2(), false, new Observer() {
                        // Called back by doLogoutNoConfirm; besides the two login flags it resets
                        // the device-lock password check to 0 before leaving.
                        @Override
                        public void update(Observable o, Object arg) {
                            // 清理免登陆标记
                            // 清除记住密码信息
                            PreferencesToolkits.setAutoLogin(SysSettingActivity.this, false);
                            SharedPreferencesUtils.putPws(SysSettingActivity.this, false);
                            DeviceLockHelper.setPasswordCheck(0);

                            // 直接跳转到登录页面
                            Context ctx = MyApplication.getInstance2();
                            Intent intent = IntentFactory.createLoginIntent(ctx);
                            // ctx is the application context, not an activity, so starting an
                            // activity from it requires FLAG_ACTIVITY_NEW_TASK.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // loadAppConfig only issues an asynchronous request, so the login
                            // screen opens without waiting for the new config.
                            loadAppConfig();
                            ctx.startActivity(intent);
                        }
                    });


                });


            }
        }).setCustomLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

    }

    /**
     * Clears the cache synchronously, then keeps the wait dialog up for a fixed 1000 ms before
     * resetting the label and dismissing it.
     */
    private void clearCache() {
        WaitDialog.show(this, "清除中...");
        DataCleanUtil.clearAllCache(this);
        text.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A fixed label is shown rather than calling getTotalCacheSize again.
                text.setText("0.00K");
                WaitDialog.dismiss();
            }
        }, 1000);
    }

    /**
     * Account, private, notice, safe, currency and about open their sub-settings activity; clear
     * and logout run locally, and unlisted ids do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_account:
                startActivity(new Intent(this, SetAccountActivity.class));
                break;
            case R.id.btn_private:
                startActivity(new Intent(this, PrivateSettingActivity.class));
                break;
            case R.id.btn_notice:
                startActivity(new Intent(this, SetMsgNoticeActivicty.class));
                break;
            case R.id.btn_safe:
                startActivity(new Intent(this, SafeSettingActivity.class));
                break;
            case R.id.btn_currency:
                startActivity(new Intent(this, CurrencySettingActivity.class));
                break;
            case R.id.btn_about:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.btn_clear:
                clearCache();
                break;
            case R.id.btn_logout:
                logout();
                break;

        }
    }

    @Override
    public void initToolbar() throws Exception {

    }

    /**
     * Invoked through SysSettingActivity_ViewBinding's debounced listener; the id check keeps any
     * other id added to the annotation from opening notification settings.
     */
    @OnClick({R.id.llLockScreen})
    public void click(View view) {
        if (view.getId() == R.id.llLockScreen) {
            checkNotifySetting();
        }
    }

    private void checkNotifySetting() {
        // 跳转到系统的通知渠道设置页面，失败时跳转到应用详情页面
        try {
            Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, "default_1");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        }
    }


    /**
     * 从服务器端重新加载appconfig
     */
    final void loadAppConfig() {
        // Only onSuccess is overridden; the response body obj is parsed into an AppConfigBean and
        // stored on the IM client manager of MyApplication.
        HttpUtil.getAppConfig("tt", new HttpCallback() {
            @Override
            public void onSuccess(int errorCode, String errorMsg, String obj) {
                AppConfigBean appConfigBean = JSONObject.parseObject(obj, AppConfigBean.class);
                //初始化配置信息
                MyApplication.getInstance(SysSettingActivity.this).getIMClientManager().setAppConfigBean(appConfigBean);
            }
        });
    }
}
