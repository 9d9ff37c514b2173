/*
 * A lock screen that asks for a PIN in a grid input and reacts once the last digit is entered. A
 * PIN accepted by DeviceLockHelper.checkZxPassword asks the server to cancel the account, then
 * resets login state and opens the login screen. A PIN accepted by checkPassword unlocks, returns
 * RESULT_OK and finishes, and any other PIN is cleared with an error toast. start opens the screen
 * without a result, while verify opens it for a result under the caller's request code. The back
 * button is hidden and back presses send the task to the background, so back neither finishes this
 * screen nor reveals the one beneath it.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.jungly.gridpasswordview.GridPasswordView;
import com.lzy.okgo.request.PostRequest;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.logic.register.ForgetSbPassWordActivity;
import com.weldatia.yuecoolchat.utils.DeviceLockHelper;
import com.weldatia.yuecoolchat.utils.IntentFactory;
import com.weldatia.yuecoolchat.utils.PreferencesToolkits;
import com.weldatia.yuecoolchat.utils.SharedPreferencesUtils;

/**
 * activity_device_lock
 * 访问需要密码的页面时，需启动此页面
 */

public class DeviceLockActivity extends BaseRootActivity {

    private TextView tvReset;

    public static void start(Context ctx) {
        ctx.startActivity(new Intent(ctx, DeviceLockActivity.class));
    }


    /**
     * After a correct PIN the caller receives RESULT_OK in onActivityResult with this requestCode;
     * the code here sets no result on any other path.
     */
    public static void verify(Activity ctx, int requestCode) {
        ctx.startActivityForResult(new Intent(ctx, DeviceLockActivity.class), requestCode);
    }

    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return R.layout.activity_device_lock;
    }

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText("设置密码");

        tvReset = findViewById(R.id.tvReset);
        getCustomeTitleBar().setLeftBackButtonVisible(false);
        GridPasswordView gpvPassword = findViewById(R.id.gpvPassword);
        gpvPassword.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {

            }

            @Override
            public void onInputFinish(String psw) {
                // checkZxPassword is tried before checkPassword, so a PIN that both accept takes
                // the account-cancellation path.
                if (DeviceLockHelper.checkZxPassword(psw)) {
                    //发起请求
                    ((PostRequest)HttpClient.getInstance().post("user/cancellationOfAccount", Tag).params("logoutPassword", psw)).execute(new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String info) {
                            // On success the saved login state is reset in turn: auto login off,
                            // the password flag off, the password check set to 0, and no default
                            // login name.
                            PreferencesToolkits.setAutoLogin(DeviceLockActivity.this, false); //设置不自动登录
                            SharedPreferencesUtils.putPws(DeviceLockActivity.this, false);
                            DeviceLockHelper.setPasswordCheck(0);
                            PreferencesToolkits.saveDefaultLoginName(DeviceLockActivity.this, null);

                            // The login screen is started from the application context, which
                            // needs FLAG_ACTIVITY_NEW_TASK because it is not an activity.
                            Context appContext = MyApplication.getInstance2();
                            Intent intent = IntentFactory.createLoginIntent(appContext);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            appContext.startActivity(intent);
                        }
                    });
                } else if (DeviceLockHelper.checkPassword(psw)) {
                    // The result is set before finish so that it reaches a caller that used
                    // verify.
                    DeviceLockActivity.this.setResult(Activity.RESULT_OK);
                    DeviceLockHelper.unlock();
                    finish();
                } else {
                    // Clearing the grid lets the user type a fresh PIN straight away.
                    gpvPassword.clearPassword();
                    ToastUtils.showShort("密码错误");
                }



            }
        });

        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DeviceLockActivity.this, ForgetSbPassWordActivity.class));
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Instead of finishing, the whole task goes to the background, so the content underneath
        // stays covered when the user returns.
        moveTaskToBack(true);
    }
}
