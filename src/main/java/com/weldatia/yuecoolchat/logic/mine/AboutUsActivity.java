/*
 * Shows the app version, opens the user agreement, privacy policy and feedback screens, and checks
 * for updates when the user taps the version row. init sets up all the click handlers. The update
 * check fetches the app config, stores it on the IM client manager, and compares a number parsed
 * from that config with the installed versionCode. It then shows either an upgrade dialog that
 * opens a download link or a toast saying the app is already the latest version.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.logic.bean.AppConfigBean;
import com.weldatia.yuecoolchat.logic.launch.loginimpl.LoginHelper;
import com.weldatia.yuecoolchat.utils.IntentFactory;

/**
 * 关于我们
 *
 */
public class AboutUsActivity extends BaseRootActivity implements View.OnClickListener {

    private TextView tv_ver;
    private TextView tv_ver2;

    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return R.layout.activity_about_us;
    }

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText(getResources().getString(R.string.mine_set_about_us));
        tv_ver = findViewById(R.id.tv_ver);
        tv_ver2 = findViewById(R.id.tv_ver2);
        findViewById(R.id.main_about_user_agreement).setOnClickListener(this);
        findViewById(R.id.main_about_privacy_policy).setOnClickListener(this);
        // The same version name feeds both labels: tv_ver shows it with a leading "V", tv_ver2
        // shows it as is.
        String apkVersionName = LoginHelper.getAPKVersionName();
        tv_ver.setText("V" + apkVersionName);
        tv_ver2.setText(apkVersionName);

        findViewById(R.id.main_about_ver).setOnClickListener(view -> {

            // Each tap sends a fresh config request, so repeated taps can show more than one
            // dialog or toast.
            HttpUtil.getAppConfig("tt", new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String info) {
                    AppConfigBean appConfigBean = JSONObject.parseObject(info, AppConfigBean.class);
                    // The parsed config is stored on the IM client manager before any comparison,
                    // so it is kept whether or not an update is offered.
                    MyApplication.getInstance(AboutUsActivity.this).getIMClientManager().setAppConfigBean(appConfigBean);
                    // This stays 0 if the package lookup fails, and then any positive newVersion
                    // triggers the upgrade prompt.
                    int version = 0;
                    try {
                        version = MyApplication.getInstance(AboutUsActivity.this).getPackageManager().getPackageInfo(MyApplication.getInstance(AboutUsActivity.this).getPackageName(), 0).versionCode;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    // The remote version is read by parsing getAndroidNewUrl as a double. A blank,
                    // null or non-numeric value leaves it at 0, so the comparison fails and the
                    // up-to-date toast is shown.
                    double newVersion = 0;
                    try {
                        newVersion = Double.parseDouble(appConfigBean.getAndroidNewUrl());
                    } catch (Exception e) {

                    }
                    // Example: installed versionCode 12 and config value "13" give 13.0 > 12, so
                    // the dialog appears. A value of "12" or "12.0" gives no prompt.
                    if (newVersion > version) {
                        // The dialog body text is whatever getAndroidUpdateUrl holds. The confirm
                        // button opens getAndroidDownloadUrl with an ACTION_VIEW intent, so the
                        // system picks the app that handles that URI.
                        MessageDialog.show(AboutUsActivity.this, "有新版本", appConfigBean.getAndroidUpdateUrl(), "去升级", "取消")
                                .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        Uri uri = Uri.parse(appConfigBean.getAndroidDownloadUrl());
                                        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                        startActivity(intent);
                                        return false;
                                    }
                                });
                    } else {
                        ToastUtils.showShort("已经是最新版本");
                    }

                }
            });


        });

        // Opens feedback with type 4 and the current user's uid taken from the base activity's u
        // field.
        findViewById(R.id.main_about_wt).setOnClickListener(view -> {
            startActivity(new Intent(AboutUsActivity.this, FeedbackActivity.class)
                    .putExtra("type", 4)
                    .putExtra("userId", u.getUser_uid()));
        });

    }

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public void onClick(View v) {
        // Both items open the same clause screen from IntentFactory and differ only in the title
        // string passed through $$.
        switch (v.getId()) {
            case R.id.main_about_privacy_policy:
                startActivity(IntentFactory.createUserClauseIntent(this, $$(R.string.main_about_privacy_policy)));
                break;
            case R.id.main_about_user_agreement:
                startActivity(IntentFactory.createUserClauseIntent(AboutUsActivity.this, $$(R.string.main_about_terms_conditions)));
                break;
        }
    }

    private void startWebAcvitity(String url, String name, boolean is) {
        Intent intent = IntentFactory.createCommonWebActivity2Intent(AboutUsActivity.this, url, name, is);
        startActivity(intent);
    }
}
