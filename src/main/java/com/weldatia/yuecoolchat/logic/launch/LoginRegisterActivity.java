/*
 * Phone-number registration entry screen that also fills in saved credentials and holds static
 * logout and exit helpers. init binds the views and fires an app-config request, attaches the
 * submit and register listeners, then restores a stored login. Submitting needs a phone number and
 * a checked agreement box; it then posts the number to user/checkPhone and, on success, opens
 * LoginCodeActivity with type 0 and that number. Logout goes from a confirm dialog to
 * doLogoutNoConfirm, which reports logout in the background, logs out of the IM server and clears
 * the big-file download manager. systemExit runs inside the IM observer, before the caller's
 * observer.
 */
package com.weldatia.yuecoolchat.logic.launch;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.selsatec.android.AppManager;
import com.selsatec.android.widget.Action;
import com.selsatec.android.widget.alert.AlertDialog;
import com.selsatec.framework.dto.LogoutInfo;
import com.kongzue.dialog.v3.TipDialog;
import com.lzy.okgo.request.PostRequest;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.IMClientManager;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.logic.bean.AppConfigBean;
import com.weldatia.yuecoolchat.logic.chat_root.utils.NotificationPromptHelper;
import com.weldatia.yuecoolchat.logic.launch.loginimpl.LoginFeedbackActivity;
import com.weldatia.yuecoolchat.logic.launch.loginimpl.LoginHelper;
import com.weldatia.yuecoolchat.logic.launch.loginimpl.LoginInfoToSave;
import com.weldatia.yuecoolchat.logic.launch.loginimpl.NewUserClauseActivity;
import com.weldatia.yuecoolchat.logic.register.ForgetPassWordActivity;
import com.weldatia.yuecoolchat.network.http.HttpRestHelper;
import com.weldatia.yuecoolchat.utils.IntentFactory;
import com.weldatia.yuecoolchat.utils.PreferencesToolkits;
import com.weldatia.yuecoolchat.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class LoginRegisterActivity extends BaseRootActivity {
    public final static String TAG = "LoginRegisterActivity";

    private TextView txtUid = null;
    private TextView txtLoginPsw = null;
    /**
     * Submit button; its handler runs the phone check and server call that lead to the code
     * screen.
     */
    private Button btnSubmit = null;
    private Button btnRegister = null;
    private Button btnForgot = null;

    /**
     * Agreement checkbox; both the submit handler and doLogin stop while it is unchecked.
     */
    private CheckBox ck = null;

    /**
     * Request code for the registration screen; onActivityResult handles only results carrying
     * this value.
     */
    public final static int REQUEST_CODE_FOR_REGISTER = 3;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The form is refilled only when registration finishes with RESULT_OK; any other outcome
        // leaves the fields untouched.
        if (requestCode == REQUEST_CODE_FOR_REGISTER) {
            if (resultCode == Activity.RESULT_OK) {
                // Index 0 is read as the login name and index 1 as the password, so the parsed
                // list needs at least two entries or get throws IndexOutOfBoundsException.
                ArrayList<String> info = IntentFactory.parseLoginFormIntent(data);
                txtUid.setText(info.get(0));
                txtLoginPsw.setText(info.get(1));
            }
        }
    }

    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        // Sets the inherited customeTitleBarResId before returning the registration layout to
        // inflate.
        return R.layout.login_form_phone_register;
    }

    @Override
    public void initToolbar() throws Exception {
    }

    @Override
    public void init() throws Exception {
        // initViews must come first: initListeners dereferences btnSubmit, btnRegister and
        // btnForgot, and initAutoLogin reads the text fields, all of which it assigns.
        initViews();
        initListeners();
        initAutoLogin();
    }


    @Override
    protected void configStatusBarTextColorDark() {
    }


    protected void initViews() {
        txtUid = (TextView) this.findViewById(R.id.login_form_uidEdit);
        txtLoginPsw = (TextView) this.findViewById(R.id.login_form_passwordEdit);
        btnSubmit = (Button) this.findViewById(R.id.login_form_submigBtn);
        btnRegister = (Button) this.findViewById(R.id.login_form_register);
        btnForgot = (Button) this.findViewById(R.id.login_form_forgotPswBtn);
        ck = this.findViewById(R.id.ck);
        // ivBack and cancel both just finish this screen.
        findViewById(R.id.ivBack).setOnClickListener(v -> {
            finish();
        });
        findViewById(R.id.more).setOnClickListener(v -> {
            startActivity(new Intent(this, LoginFeedbackActivity.class));
        });
        findViewById(R.id.cancel).setOnClickListener(v -> {
            finish();

        });
        setTitle(getText(R.string.app_name2));

        // The config request is sent during view binding; its success callback later calls
        // findViewById for wx_login_btn, which this layout must provide.
        loadAppConfig();
        findViewById(R.id.tvForgetPassWord).setOnClickListener(v -> {
            Intent intent = new Intent(this, ForgetPassWordActivity.class);
            startActivity(intent);
        });

        // The clause screen is opened with type 0 and no userName extra, unlike a phone-carrying
        // entry.
        findViewById(R.id.tvXieYi).setOnClickListener(v -> {
            Intent intent = new Intent(this, NewUserClauseActivity.class);
            intent.putExtra("title", "隐私政策");
            intent.putExtra("type", 0);
            startActivity(intent);
        });
        findViewById(R.id.ivDel).setOnClickListener(v -> {
            txtUid.setText("");
        });

    }

    protected void initListeners() {
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation is by toast and returns early: an empty number is rejected first,
                // then an unchecked agreement; the number is not trimmed, so spaces pass.
                if (StringUtils.isEmpty(txtUid.getText().toString())) {
                    ToastUtils.showShort("请填写手机号");
                    return;
                }
                if (!ck.isChecked()) {
                    ToastUtils.showShort("注册之前请确认已阅读服务条款");
                    return;
                }


                // Posts the phone text as parameter "phone" to user/checkPhone, using the
                // inherited Tag; the result is cast to PostRequest so execute can take the
                // HttpCallback.
                final PostRequest postRequest = (PostRequest) HttpClient.getInstance().post("user/checkPhone", Tag)
                        .params("phone", txtUid.getText().toString());
                postRequest.execute(new HttpCallback() {
                    @Override
                    public void onSuccess(final int code, String msg, String info) {
                        // Re-enables the submit button, then opens LoginCodeActivity with type 0
                        // and the phone text as userName.
                        btnSubmit.setEnabled(true);
                        startActivity(new Intent(LoginRegisterActivity.this, LoginCodeActivity.class).putExtra("type", 0).putExtra("userName", txtUid.getText().toString()));

                    }

                    @Override
                    public void onError(int code, String msg) {
                        // The server's message is shown as a warning tip for 1000 ms, and the user
                        // stays on this screen.
                        TipDialog.show(LoginRegisterActivity.this, msg, TipDialog.TYPE.WARNING).setTipTime(1000);
                    }
                });
            }

        });
        //注册

        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started for result with REQUEST_CODE_FOR_REGISTER so onActivityResult can copy
                // the registered credentials back into the form.
                Intent intent = IntentFactory.createRegisterIntent(LoginRegisterActivity.this);
                startActivityForResult(intent, REQUEST_CODE_FOR_REGISTER);

            }
        });
        //忘记密码

        btnForgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }


    protected void initAutoLogin() {
        // 仅在输入的uid未输入(几乎不太可能会自动再次登陆时，输入框会残留上次的uid值)时
        // 才尝试读取默认uid
        if (txtUid.getText().length() <= 0) {
            // The stored default login is read only when the uid field is empty; a null result
            // leaves both fields blank.
            LoginInfoToSave info = PreferencesToolkits.getDefaultLoginName(LoginRegisterActivity.this);
            if (info != null) {
                txtUid.setText(info.getLoginName());
                txtLoginPsw.setText(info.getLoginPsw());

                // 将光标锁定到密码输入框并自动定位到最后
                if (txtLoginPsw.length() > 0) {
                    // Focus moves to the password only when one was restored, with the cursor
                    // after its last character; the cast requires that view to be an EditText.
                    txtLoginPsw.requestFocus();
                    ((EditText) txtLoginPsw).setSelection(txtLoginPsw.length());
                }
            }
        }
    }

    /**
     * 对登陆表单进行客户端数据校验并触发登录动作。
     */
    private void doLogin() {
        // The checks stop at the first failure, so only one error shows at a time: blank name,
        // then empty password, then unchecked agreement.
        if (String.valueOf(txtUid.getText()).trim().length() <= 0) {
            txtUid.setError($$(R.string.login_form_validate_login_name_empty));
        } else if (txtLoginPsw.getText().length() <= 0) {
            txtLoginPsw.setError($$(R.string.login_form_validate_login_psw_length_less_six));
        } else if (!ck.isChecked()) {
            ck.setError($$(R.string.register_form_valid_agree_role));
        } else {
            // Example: " 139Abc " is sent as "139abc"; the password is only trimmed, so its case
            // is kept.
            String loginName = String.valueOf(txtUid.getText()).trim().toLowerCase();
            String loginPsw = String.valueOf(txtLoginPsw.getText()).trim();

            // On a successful login, every tracked activity is finished, then
            // afterLoginIMServerSucess is called with this activity.
            Observer o = new Observer() {
                @Override
                public void update(Observable observable, Object data) {
                    AppManager.getAppManager().finishAllActivity();
                    LoginHelper.afterLoginIMServerSucess(LoginRegisterActivity.this);
                }
            };
            // The login info is built with null as its fourth argument; the task gets null as its
            // third argument plus the observer above, and starts on execute().
            new LoginHelper.Login$CheckUpdateAsyc(this, LoginHelper.constructLoginInfo(this, loginName, loginPsw, null), null, o).execute();
        }
    }

    /**
     * 注销当前用户（先弹出确认框）。
     *
     * @param activity               上下文对象
     * @param dontExitJVM            作为 exitJVM 传给 {@link #doLogoutNoConfirm(Context, boolean, Observer)}
     * @param obsAfterLogoutIMServer IM注销后的回调观察者
     * @see {@link #doLogoutNoConfirm(Context, boolean, Observer)}
     */
    public static void doLogout(final Activity activity, boolean dontExitJVM, final Observer obsAfterLogoutIMServer) {
        // Delegates with a null cancel action; the boolean becomes exitJVM unchanged, so true ends
        // in AppExit once the IM logout completes.
        doLogout(activity, null, dontExitJVM, obsAfterLogoutIMServer);
    }

    /**
     * 注销当前用户（先弹出确认框）。
     *
     * @param activity               上下文对象
     * @param cancelAction           confirm 窗口的 cancel 按钮动作，可为null
     * @param exitJVM                传给 {@link #systemExit(Context, boolean)} 的退出方式
     * @param obsAfterLogoutIMServer IM注销后的回调观察者
     * @see {@link #doLogoutNoConfirm(Context, boolean, Observer)}
     */
    public static void doLogout(final Activity activity, final Action cancelAction, final boolean exitJVM, final Observer obsAfterLogoutIMServer) {
        // Only the positive button carries a listener that logs out; the negative button is given
        // null.
        new AlertDialog.Builder(activity).setTitle(activity.getResources().getString(R.string.general_are_u_sure)).setMessage(activity.getResources().getString(R.string.login_form_exit_app_tip)).setPositiveButton(activity.getResources().getString(R.string.general_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Logout proceeds only after confirmation, and exitJVM and the observer are
                // forwarded untouched.
                LoginRegisterActivity.doLogoutNoConfirm(activity, exitJVM, obsAfterLogoutIMServer);
            }
        }).setNegativeButton(activity.getResources().getString(R.string.general_cancel), null)// 注意：此处要指定aciton为null哦
                .show();
    }

    /**
     * 注销当前用户（不用确认），IM注销后退出系统。
     *
     * @param context                上下文对象
     * @param exitJVM                传给 {@link #systemExit(Context, boolean)} 的退出方式
     * @param obsAfterLogoutIMServer IM注销后的回调观察者（在系统退出之后回调）
     */
    public static void doLogoutNoConfirm(final Context context, final boolean exitJVM, final Observer obsAfterLogoutIMServer) {
        // 提交登出日志到服务端（此操作可不必等待结果）
        new AsyncTask<Object, Integer, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                // Background report of the logout that nobody waits on; it is skipped when there
                // is no local user, and the IM logout below does not depend on its outcome.
                RosterElementEntity rei =
                        MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
                if (rei != null) {
                    LogoutInfo lo = new LogoutInfo();
                    lo.setUid(rei.getUser_uid());
                    lo.setDeviceInfo("just in android!");
                    lo.setOsType("0");
                    HttpRestHelper.submitLogoutToServer(lo);
                }
                return null;
            }
        }.execute();

        // 先让IM连接断开
        IMClientManager.doLogoutIMServer(context, new Observer() {
            // Exit runs inside the IM logout callback, before the caller's observer. The download
            // manager is cleared as soon as doLogoutIMServer returns, without waiting for this
            // callback.
            @Override
            public void update(Observable o, Object arg) {
                // IM服务退出后，再退出应用本身
                LoginRegisterActivity.systemExit(context, exitJVM);

                // The caller's observer may be null; when present, it gets null for both the
                // Observable and the argument.
                if (obsAfterLogoutIMServer != null)
                    obsAfterLogoutIMServer.update(null, null);
            }
        });

        // 清空“大文件下载管理器”中所有的任务
        MyApplication.getInstance(context).getBigFileDownloadManager().clear();
    }

    /**
     * 注销当前用户（不用确认）。
     *
     * @param context          上下文对象
     * @param obsAfterLogoutIMServer IM注销后的回调观察者
     */
    public static void doLogoutNoConfirm(final Context context, final Observer obsAfterLogoutIMServer) {
        // 提交登出日志到服务端（此操作可不必等待结果）
        new AsyncTask<Object, Integer, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                // This fire-and-forget report matches the three-argument version and is skipped
                // when no local user is loaded.
                RosterElementEntity rei =
                        MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
                if (rei != null) {
                    LogoutInfo lo = new LogoutInfo();
                    lo.setUid(rei.getUser_uid());
                    lo.setDeviceInfo("just in android!");
                    lo.setOsType("0");
                    HttpRestHelper.submitLogoutToServer(lo);
                }
                return null;
            }
        }.execute();

        // 先让IM连接断开
        IMClientManager.doLogoutIMServer(context, new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                // No systemExit here: after IM logout, control passes only to the optional
                // observer, called with null arguments.
                if (obsAfterLogoutIMServer != null)
                    obsAfterLogoutIMServer.update(null, null);
            }
        });

        // 清空“大文件下载管理器”中所有的任务
        MyApplication.getInstance(context).getBigFileDownloadManager().clear();
    }

    /**
     * 退出system。
     *
     * @param context 上下文对象
     * @param exitJVM true 则调用 AppExit，否则仅关闭所有 Activity
     * @see {@link IMClientManager#doLogoutIMServer(Context, Observer)}
     */
    public static void systemExit(Context context, boolean exitJVM) {
        // 退出程序前，先清掉所有的通知通栏（提醒栏上的）
        NotificationPromptHelper.cancalAllNotification(context);

        // All notifications are cancelled first, so they are gone for both exit styles.
        if (exitJVM) {
            AppManager.getAppManager().AppExit(context);
        } else {
            try {
                // Only this branch is wrapped: a failure while finishing activities is logged as a
                // warning under MyApplication's simple name, while an exception from AppExit
                // propagates.
                AppManager.getAppManager().finishAllActivity();
            } catch (Exception e) {
                Log.w(MyApplication.class.getSimpleName(), e.getMessage(), e);
            }
        }
    }

    private void loadAppConfig() {
        // Only onSuccess is overridden; the parsed bean is stored on the IM client manager even
        // when it is null.
        HttpUtil.getAppConfig("tt", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                AppConfigBean bean = JSONObject.parseObject(info, AppConfigBean.class);
                MyApplication.getInstance(LoginRegisterActivity.this).getIMClientManager().setAppConfigBean(bean);
                // A null bean is still stored above, but this check skips the preference write and
                // the button change.
                if (bean != null) {
                    // Saved in shared preferences under the key roaming_msg.
                    SharedPreferencesUtils.putInt(LoginRegisterActivity.this, "roaming_msg", bean.getRoamingMsg());
                    //是否启用微信登录（1 为启用）
                    if (bean.getIsWxLogin() == 1) {
                        // Only the value 1 makes the button visible; other values leave its layout
                        // visibility unchanged, and nothing here hides it again.
                        findViewById(R.id.wx_login_btn).setVisibility(View.VISIBLE);

                    }
                }

            }
        });
    }
}
