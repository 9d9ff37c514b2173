/*
 * Phone-number login screen that also holds static logout and exit helpers used from elsewhere.
 * init binds the form views and fires an app-config request, wires the register button, then
 * pre-fills any saved credentials; the buttons lead to feedback, ID login, forgot-password,
 * registration (which sends credentials back through onActivityResult) and a clause screen
 * carrying the typed phone number. Logout runs from a confirm dialog into doLogoutNoConfirm, which
 * starts a background logout report, logs out of the IM server and clears the big-file download
 * manager. The IM observer then calls systemExit and, after it, the caller's observer.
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
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.IMClientManager;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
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

public class LoginPhoneActivity extends BaseRootActivity {
    public final static String TAG = "LoginPhoneActivity";

    private TextView txtUid = null;
    private TextView txtLoginPsw = null;
    private Button btnRegister = null;

    /**
     * Agreement checkbox; doLogin will not start a login until it is checked.
     */
    private CheckBox ck = null;

    /**
     * Request code for the registration screen; onActivityResult reads only results tagged with
     * this value.
     */
    public final static int REQUEST_CODE_FOR_REGISTER = 3;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a registration that returns RESULT_OK refills the form; a cancelled one leaves the
        // fields as the user typed them.
        if (requestCode == REQUEST_CODE_FOR_REGISTER) {
            if (resultCode == Activity.RESULT_OK) {
                // The parsed list must hold the login name at index 0 and the password at index 1;
                // fewer than two entries would throw IndexOutOfBoundsException.
                ArrayList<String> info = IntentFactory.parseLoginFormIntent(data);
                txtUid.setText(info.get(0));
                txtLoginPsw.setText(info.get(1));
            }
        }
    }

    @Override
    public int setInflateId() {
        // Sets the inherited customeTitleBarResId as a side effect before handing back the layout
        // to inflate.
        customeTitleBarResId = R.id.title;
        return R.layout.login_form_phone;
    }

    @Override
    public void initToolbar() throws Exception {
    }

    @Override
    public void init() throws Exception {
        // Order matters: initListeners and initAutoLogin use fields that initViews assigns, so
        // running either first would hit null views.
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
        btnRegister = (Button) this.findViewById(R.id.login_form_register);
        ck = this.findViewById(R.id.ck);
        setTitle(getText(R.string.app_name2));
        findViewById(R.id.more).setOnClickListener(v -> {
            startActivity(new Intent(this, LoginFeedbackActivity.class));
        });
        findViewById(R.id.cancel).setOnClickListener(v -> {
            finish();
        });
        // Login3Activity is started without finishing this screen, so this screen stays in the
        // back stack.
        findViewById(R.id.btLoginId).setOnClickListener(v -> startActivity(new Intent(this, Login3Activity.class)));

        // The config request goes out while views are still being bound; its callback later looks
        // up wx_login_btn, so the layout must contain that id.
        loadAppConfig();
        findViewById(R.id.tvForgetPassWord).setOnClickListener(v -> {
            Intent intent = new Intent(this, ForgetPassWordActivity.class);
            startActivity(intent);
        });

        findViewById(R.id.btLoginCode).setOnClickListener(v -> {
            // Only emptiness is checked here, so a number made of spaces passes; doLogin, by
            // contrast, trims before checking.
            if (StringUtils.isEmpty(txtUid.getText().toString())) {
                ToastUtils.showShort("手机号不能为空");
                return;
            }
            // The clause screen receives type 1 and the phone text exactly as typed, untrimmed, as
            // userName.
            Intent intent = new Intent(this, NewUserClauseActivity.class);
            intent.putExtra("title", "隐私政策");
            intent.putExtra("type", 1);
            intent.putExtra("userName", txtUid.getText().toString());
            startActivity(intent);
        });
        findViewById(R.id.ivDel).setOnClickListener(v -> {
            txtUid.setText("");
        });
    }

    protected void initListeners() {
        //注册

        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started for result with REQUEST_CODE_FOR_REGISTER so that onActivityResult can
                // copy the new account's credentials into the form.
                Intent intent = IntentFactory.createRegisterIntent(LoginPhoneActivity.this);
                startActivityForResult(intent, REQUEST_CODE_FOR_REGISTER);
            }
        });
    }


    protected void initAutoLogin() {
        // 仅在输入的uid未输入(几乎不太可能会自动再次登陆时，输入框会残留上次的uid值)时
        // 才尝试读取默认uid
        if (txtUid.getText().length() <= 0) {
            // Reads the stored default login; a null result leaves both fields empty. On a freshly
            // built form the uid field is empty, so this normally runs.
            LoginInfoToSave info = PreferencesToolkits.getDefaultLoginName(LoginPhoneActivity.this);
            if (info != null) {
                txtUid.setText(info.getLoginName());
                txtLoginPsw.setText(info.getLoginPsw());

                // 将光标锁定到密码输入框并自动定位到最后
                if (txtLoginPsw.length() > 0) {
                    // Focus moves to the password only when one was restored, and the cursor goes
                    // after its last character; the cast requires the password view to be an
                    // EditText.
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
        // Checks run in order and stop at the first failure, so only one error shows at a time:
        // blank name, then empty password, then unchecked agreement.
        if (String.valueOf(txtUid.getText()).trim().length() <= 0) {
            txtUid.setError($$(R.string.login_form_validate_login_name_empty));
        } else if (txtLoginPsw.getText().length() <= 0) {
            txtLoginPsw.setError($$(R.string.login_form_validate_login_psw_length_less_six));
        } else if (!ck.isChecked()) {
            ck.setError($$(R.string.register_form_valid_agree_role));
        } else {
            // Example: " 138ABC " becomes "138abc"; the password is trimmed but keeps its case.
            String loginName = String.valueOf(txtUid.getText()).trim().toLowerCase();
            String loginPsw = String.valueOf(txtLoginPsw.getText()).trim();

            // Called on a successful login: closes every activity the app manager tracks, this one
            // included, then calls afterLoginIMServerSucess with this activity.
            Observer o = new Observer() {
                @Override
                public void update(Observable observable, Object data) {
                    AppManager.getAppManager().finishAllActivity();
                    LoginHelper.afterLoginIMServerSucess(LoginPhoneActivity.this);
                }
            };
            // The login info is built from the cleaned name and password with null as its fourth
            // argument; the task gets null as its third argument and the observer above, and
            // execute() starts it.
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
        // Delegates with a null cancel action; the boolean is forwarded unchanged as exitJVM, so
        // true ends in AppExit after logout.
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
        // The dialog's positive button starts the logout; the negative button gets a null listener
        // and does nothing further here.
        new AlertDialog.Builder(activity).setTitle(activity.getResources().getString(R.string.general_are_u_sure)).setMessage(activity.getResources().getString(R.string.login_form_exit_app_tip)).setPositiveButton(activity.getResources().getString(R.string.general_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Logout begins only after the user confirms; exitJVM and the observer are
                // forwarded as received.
                LoginPhoneActivity.doLogoutNoConfirm(activity, exitJVM, obsAfterLogoutIMServer);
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
                // Runs off the main thread, and nothing waits for it, so the IM logout below
                // proceeds even if this report is slow or fails; with no local user loaded, no
                // report is sent.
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
            // systemExit is called first, so the caller's observer runs only after it returns. The
            // download manager is cleared as soon as doLogoutIMServer returns; nothing here waits
            // for this observer before doing so.
            @Override
            public void update(Observable o, Object arg) {
                // IM服务退出后，再退出应用本身
                LoginPhoneActivity.systemExit(context, exitJVM);

                // The caller's observer is optional and always receives null for both arguments.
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
                // This is the same fire-and-forget logout report as in the three-argument version,
                // and it is skipped when no local user is loaded.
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
                // Unlike the three-argument version, this one calls no systemExit; whatever
                // follows the IM logout is left to the optional observer, which is called with
                // null arguments.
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

        // Notifications are cancelled before either branch, so they are cleared whether the app
        // exits or only its activities close.
        if (exitJVM) {
            AppManager.getAppManager().AppExit(context);
        } else {
            // Only the finish-all branch catches exceptions, logging them as a warning under
            // MyApplication's simple class name; an exception from AppExit reaches the caller.
            try {
                AppManager.getAppManager().finishAllActivity();
            } catch (Exception e) {
                Log.w(MyApplication.class.getSimpleName(), e.getMessage(), e);
            }
        }
    }

    private void loadAppConfig() {
        // Only onSuccess is overridden. On success, the parsed config is stored on the IM client
        // manager even when parsing yields null.
        HttpUtil.getAppConfig("tt", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                AppConfigBean bean = JSONObject.parseObject(info, AppConfigBean.class);
                MyApplication.getInstance(LoginPhoneActivity.this).getIMClientManager().setAppConfigBean(bean);
                // A null bean is still stored above, but this check skips the preference write and
                // the button update.
                if (bean != null) {
                    // Saved under the key roaming_msg in shared preferences.
                    SharedPreferencesUtils.putInt(LoginPhoneActivity.this, "roaming_msg", bean.getRoamingMsg());
                    //是否启用微信登录（1 为启用）
                    if (bean.getIsWxLogin() == 1) {
                        // Only a value of 1 shows the button; any other value leaves its layout
                        // visibility as it was, and nothing here hides it again.
                        findViewById(R.id.wx_login_btn).setVisibility(View.VISIBLE);

                    }
                }

            }
        });
    }
}
