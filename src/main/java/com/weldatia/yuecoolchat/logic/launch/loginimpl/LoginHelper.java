/*
 * Drives login for the Android client: it builds a LoginInfo3 request from user input and device
 * data, submits it over HTTP in a background task, and on a successful reply stores the user
 * profile, opens the IM long connection and loads the device-lock settings. The APK version is
 * read once in a static initializer and sent as clientVersion with every request. Control passes
 * from Login$CheckUpdateAsyc.onPostExecuteImpl into doLoginIMServer, whose observers report back
 * through the caller-supplied success observer. afterLoginIMServerSucess is a ready-made success
 * step. Failures go to the caller's fail observer or are shown as dialogs and toasts.
 */
package com.weldatia.yuecoolchat.logic.launch.loginimpl;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.android.widget.alert.AlertDialog;
import com.selsatec.framework.dto.DataFromServer;
import com.selsatec.framework.dto.LoginInfo2;
import com.google.gson.Gson;
import com.lzy.okgo.request.PostRequest;
import com.x52im.rainbowchat.common.dto.AutoUpdateInfoFromServer;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.bean.FengjinBean;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.logic.bean.AppConfigBean;
import com.weldatia.yuecoolchat.logic.bean.LoginInfo3;
import com.weldatia.yuecoolchat.logic.bean.RosterElementEntity2;
import com.weldatia.yuecoolchat.logic.chat_root.meta.BusinessIntelligence;
import com.weldatia.yuecoolchat.logic.launch.LoginActivity;
import com.weldatia.yuecoolchat.logic.mine.bean.PersonalSettingsBean;
import com.weldatia.yuecoolchat.network.http.HttpRestHelper;
import com.weldatia.yuecoolchat.utils.DeviceLockHelper;
import com.weldatia.yuecoolchat.utils.EventBusUtil;
import com.weldatia.yuecoolchat.utils.IntentFactory;
import com.weldatia.yuecoolchat.utils.OtherUtil;
import com.weldatia.yuecoolchat.utils.PreferencesToolkits;
import com.weldatia.yuecoolchat.utils.SharedPreferencesUtils;

import java.util.Observable;
import java.util.Observer;

import net.x52im.mobileimsdk.android.core.LocalDataSender;

/**
 * 登陆界面和登陆后续实现的帮助类。
 */
public class LoginHelper {
    public static final String TAG = LoginHelper.class.getSimpleName();

    /**
     * Cached version data. It stays 0 and "" when no application context exists at class-load time
     * or the package lookup fails.
     */
    private static int versionCode = 0;
    private static String versionName = "";

    static {
        // Runs once, when the class is first loaded, so MyApplication.getInstance2 must already
        // return a context by then or the defaults are kept for the life of the process.
        initProgrammVersion();
    }

    /**
     * Looks up the app's own package in PackageManager. Only NameNotFoundException is caught, and
     * it is just logged.
     */
    private static void initProgrammVersion() {
        try {
            Context ctx = MyApplication.getInstance2();
            if (ctx != null) {
                PackageInfo pinfo =
                        ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
                versionCode = pinfo.versionCode;
                versionName = pinfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "读程序版本信息时出错," + e.getMessage(), e);
        }
    }


    /**
     * Returns the cached code. constructLoginInfo sends it as text, so a code of 42 becomes "42".
     */
    public static int getAPKVersionCode() {
        return versionCode;
    }

    public static String getAPKVersionName() {
        return versionName;
    }


    /**
     * Login runs in two stages. A send code of 0 only means the login packet left the client. The
     * server's verdict arrives later through loginSucessObserver, which is registered with the IM
     * base event listener. Any other send code shows an error toast and hides the progress dialog.
     */
    static void doLoginIMServer(final Activity parentActivity, final String loginUserId
            , final String loginToken, final Observer afterLoginIMServerSucessObs) {
        new LocalDataSender.SendLoginDataAsync(loginUserId, loginToken) {
            // Resolves the dialog texts from the calling activity's resources.
            final private String getStringFromRes(int pResId) {
                return parentActivity.getResources().getString(pResId);
            }

            @Override
            protected void fireAfterSendLogin(int code) {
                if (code == 0) {
                    // Installed as the retry observer of the pairing progress dialog. When it
                    // fires, it asks the user what to do. Retry calls doLoginIMServer again with
                    // the same arguments, which starts a new send task. Cancel only hides the
                    // progress dialog.
                    Observer retryObserver = new Observer() {
                        @Override
                        public void update(Observable observable, Object data) {
                            new AlertDialog.Builder(parentActivity)
                                    .setTitle(getStringFromRes(R.string.login_form_connect_to_chatserver_timeout_title))
                                    .setMessage(getStringFromRes(R.string.login_form_connect_to_chatserver_timeout_content))
                                    .setPositiveButton(getStringFromRes(R.string.login_form_connect_to_chatserver_timeout_retry)
                                            , new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    doLoginIMServer(parentActivity, loginUserId, loginToken, afterLoginIMServerSucessObs);
                                                }
                                            })
                                    .setNegativeButton(getStringFromRes(R.string.general_cancel),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Cancelling ends the attempt with no further
                                                    // callback, so afterLoginIMServerSucessObs is not
                                                    // called.
                                                    OnLoginIMServerDialogProgress.getInstance(parentActivity).showProgressDialogForPairing(false);
                                                }
                                            })
                                    .show();
                        }
                    };

                    // Receives the server's login response, and data must be an Integer. It first
                    // hides the progress dialog. A value of 0 calls afterLoginIMServerSucessObs,
                    // if one was given, with null arguments. Any other value shows an error dialog
                    // with the code; for example, 5 gives "Connected to chat server failure(5)".
                    Observer loginSucessObserver = new Observer() {
                        @Override
                        public void update(Observable observable, Object data) {
                            OnLoginIMServerDialogProgress.getInstance(parentActivity).showProgressDialogForPairing(false);
                            final int loginOk = (Integer) data;
                            if (loginOk == 0) {
                                if (afterLoginIMServerSucessObs != null)
                                    afterLoginIMServerSucessObs.update(null, null);
                            } else {
                                new AlertDialog.Builder(parentActivity)
                                        .setTitle(R.string.general_error)
                                        .setMessage("Connected to chat server failure(" + loginOk + ")")
                                        .setPositiveButton(R.string.general_ok, null)
                                        .show();
                            }
                        }
                    };
                    // Shows the progress dialog and attaches the retry observer to the same
                    // per-activity getInstance object. Then it registers the response observer, so
                    // later callbacks can hide that same dialog.
                    OnLoginIMServerDialogProgress
                            .getInstance(parentActivity)
                            .showProgressDialogForPairing(true);
                    OnLoginIMServerDialogProgress
                            .getInstance(parentActivity)
                            .setRetryObsrver(retryObserver);
                    // 监听登陆信令反馈的观察者
                    MyApplication
                            .getInstance(parentActivity)
                            .getIMClientManager()
                            .getBaseEventListener()
                            .setLoginOkForLaunchObserver(loginSucessObserver);

                    Log.d(TAG, "登陆IM长连接服务器的指令已成功发出！");
                } else {
                    // Reached when the login packet could not be sent; no observer is registered
                    // and no retry is offered.
                    WidgetUtils.showToast(parentActivity, "socket长连接失败，请检查您的网络！", WidgetUtils.ToastType.ERROR);
                    OnLoginIMServerDialogProgress.getInstance(parentActivity).showProgressDialogForPairing(false);
                }
            }
        }.execute();
    }

    /**
     * Opens the portal screen, then finishes the login activity so it no longer stays on the back
     * stack.
     */
    public static void afterLoginIMServerSucess(Activity parentActivity) {
        // 启动首界面Activity
        parentActivity.startActivity(IntentFactory.createPortalIntent(parentActivity));

        parentActivity.finish();
    }

    /**
     * Password or token variant. It serializes BusinessIntelligence for the activity as
     * pretty-printed JSON into deviceInfo, fixes osType at "0", and takes deviceID from
     * OtherUtil.readKey.
     */
    public static LoginInfo3 constructLoginInfo(final Activity parentActivity, String loginName, String loginPsw, String token) {
        BusinessIntelligence businessIntelligence = new BusinessIntelligence(parentActivity);
        String ss = JSON.toJSONString(businessIntelligence, true);
        LoginInfo3 li = new LoginInfo3();
        li.setLoginName(loginName);
        li.setLoginPsw(loginPsw);

        li.setClientVersion(LoginHelper.getAPKVersionCode() + "");
        li.setDeviceInfo(ss);

        li.setOsType("0");
        li.setToken(token);
        li.setDeviceID(OtherUtil.readKey());
        return li;
    }

    /**
     * SMS-code variant: the phone number is the login name, the password is "" and the token is
     * null, and the code goes into vCode. The other fields are filled as in the password variant.
     */
    public static LoginInfo3 constructLoginInfo(final Activity parentActivity, String phone, String smsCode) {
        BusinessIntelligence businessIntelligence = new BusinessIntelligence(parentActivity);
        String ss = JSON.toJSONString(businessIntelligence, true);
        LoginInfo3 li = new LoginInfo3();
        li.setLoginName(phone);
        li.setLoginPsw("");

        li.setClientVersion(LoginHelper.getAPKVersionCode() + "");
        li.setDeviceInfo(ss);

        li.setOsType("0");
        li.setToken(null);
        li.setvCode(smsCode);
        li.setDeviceID(OtherUtil.readKey());
        return li;
    }


    /**
     * 登陆检查服务器的异步请求实现类。
     */
    public static class Login$CheckUpdateAsyc extends DataLoadingAsyncTask<Object, Integer, DataFromServer> {
        /**
         * Set once in the constructor. loginInfo is also read after a successful reply, to save
         * the login name and password.
         */
        private LoginInfo2 loginInfo = null;
        private Observer afterLoginHttpServerFailObs = null;
        private Observer afterLoginIMServerSucessObs = null;

        /**
         * The loading message passed to the base task comes from login_form_loading_login.
         */
        public Login$CheckUpdateAsyc(Activity parentActicity, LoginInfo2 loginInfo, Observer afterLoginHttpServerFailObs, Observer afterLoginIMServerSucessObs) {
            super(parentActicity, parentActicity.getResources().getString(R.string.login_form_loading_login));
            this.loginInfo = loginInfo;
            this.afterLoginHttpServerFailObs = afterLoginHttpServerFailObs;
            this.afterLoginIMServerSucessObs = afterLoginIMServerSucessObs;
        }

        private String getStringFromRes(int pResId) {
            return context.getResources().getString(pResId);
        }

        @Override
        protected DataFromServer doInBackground(Object... parems) {
            // Submits loginInfo through HttpRestHelper.submitLoginToServer and returns its
            // DataFromServer unchanged.
            return HttpRestHelper.submitLoginToServer(loginInfo);
        }

        /**
         * Only a String result is processed. It is parsed as JSON, and any other type is just
         * logged as an invalid reply.
         */
        @Override
        protected void onPostExecuteImpl(Object result) {
            // 无论登录是否成功，都先取消屏幕锁的计时器
            DeviceLockHelper.setTickTime(0);

            // ** 当在服务器端代码处理登录正常时将在此返回用户登录成功所必须的
            //    第一次连接（握手）凭据包信息
            if (result instanceof String) {
                // A missing authed_info means the login failed. update_info is still read, because
                // on failure it may carry the ban details.
                JSONObject jsStr = JSONObject.parseObject((String) result);
                String updateInfoJson = jsStr.getString("update_info");
                String userInfoJson = jsStr.getString("authed_info");
                // 用户信息中含登录凭据，不输出其内容
                System.out.println("服务端返回>>updateInfoJson=" + updateInfoJson + ", userInfoJson=" + (userInfoJson == null ? null : "***"));
                if (userInfoJson == null) {
                    // Picks the message. A non-empty "error" wins. Otherwise update_info is parsed
                    // as FengjinBean and a non-empty getReasonsforban becomes "封禁理由:" plus the
                    // reason. An exception here leaves err as it was, and the code still goes on
                    // to the dialog.
                    String err = null;
                    try {
                        err = jsStr.getString("error");
                        if (StringUtils.isEmpty(err)) {
                            FengjinBean xyxx = new Gson().fromJson(updateInfoJson, FengjinBean.class);
                            if (xyxx != null && !StringUtils.isEmpty(xyxx.getReasonsforban())) {
                                err = "封禁理由:" + xyxx.getReasonsforban();
                            }
                        }
                        EventBusUtil.post("清除密码");
                    } catch (Exception e) {
                    }
                    // The dialog and the fail observer run only while the activity exists and is
                    // not finishing, so a closed login screen gets neither. An empty err falls
                    // back to the default invalid-login message.
                    Activity parentActicity = getParentActivity();
                    if (parentActicity != null && !parentActicity.isFinishing()) {
                        EventBusUtil.post("清除密码");
                        new AlertDialog.Builder(context)
                                .setTitle(R.string.login_form_error_psw_tip)
                                .setMessage(StringUtils.isEmpty(err) ? "无效的登录信息，请确保正确输入了您的用户名和密码哦。" : err)
                                .setPositiveButton(R.string.general_ok, null)
                                .show();
                        if (afterLoginHttpServerFailObs != null)
                            afterLoginHttpServerFailObs.update(null, null);
                    }
                } else {
                    // Success path. The user info is parsed twice: into RosterElementEntity
                    // through HttpRestHelper, and by Gson into RosterElementEntity2 only to read
                    // the login flag.
                    AutoUpdateInfoFromServer aufs = new Gson().fromJson(updateInfoJson, AutoUpdateInfoFromServer.class);
                    RosterElementEntity re = HttpRestHelper.parseLoginFromServer(userInfoJson);
                    RosterElementEntity2 re2 = new Gson().fromJson(userInfoJson, RosterElementEntity2.class);
                    // Only an explicit false flag triggers this; null is ignored. It logs out
                    // without confirmation and reopens the login screen from the application
                    // context, which is why FLAG_ACTIVITY_NEW_TASK is set. It returns before
                    // anything is stored and before the IM login.
                    if (re2.getLogin() != null && !re2.getLogin()) {
                        LoginActivity.doLogoutNoConfirm(MyApplication.getInstance2(), false, new Observer() {
                            @Override
                            public void update(Observable observable, Object data) {
                                Context context = MyApplication.getInstance2();
                                Intent intent = IntentFactory.createLoginIntent(context);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        });
                        return;
                    }
                    // Saves the login name, password, getEx13 value and user uid as the default
                    // login through PreferencesToolkits. This is skipped when the task was built
                    // with a null loginInfo.
                    if (loginInfo != null) {
                        LoginInfoToSave loginInfoFromPreferences = new LoginInfoToSave(
                                loginInfo.getLoginName(),
                                loginInfo.getLoginPsw(),
                                re.getEx13(),
                                re.getUser_uid());
                        PreferencesToolkits.saveDefaultLoginName(context, loginInfoFromPreferences);
                    }
                    AppConfigBean accb = MyApplication.getInstance(context).getIMClientManager().getAppConfigBean();
                    int currentVersion = 0;
                    try {
                        PackageManager packageManager = MyApplication.getInstance(context).getPackageManager();
                        PackageInfo packageInfo = packageManager.getPackageInfo(MyApplication.getInstance(context).getPackageName(), 0);
                        currentVersion = packageInfo.versionCode;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    try {
                        Double.parseDouble(accb.getAndroidNewUrl());
                    } catch (Exception e) {
                    }

                    // Stores the profile in the IM client manager and a Gson JSON copy in shared
                    // preferences under "LocalUserInfo", before the IM login starts.
                    MyApplication.getInstance(context).getIMClientManager().setLocalUserInfo(re);
                    SharedPreferencesUtils.putString(context, "LocalUserInfo", new Gson().toJson(re));

                    // Starts the IM login with the uid and token from the reply. The constructor's
                    // success observer is passed on, so it fires only after the IM server accepts
                    // the login.
                    doLoginIMServer(getParentActivity(), re.getUser_uid(), re.getToken(), afterLoginIMServerSucessObs);

                    // The same getEx13 value that was saved with the login is handed to
                    // HttpUtil.initToken before the personal-settings request below is sent.
                    HttpUtil.initToken(re.getEx13());

                    ((PostRequest) HttpClient.getInstance().post("user/getPersonalSettings", "1").params("userId", re.getUser_uid())).execute(new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String json) {
                            // Applies the device-lock settings. A missing lock password clears the
                            // password and forces the check to 0, so the lock is never left
                            // enabled without a password. The logout password is set or cleared
                            // the same way. A null bean clears all three.
                            PersonalSettingsBean personalSettingsBean = JSONObject.parseObject(json, PersonalSettingsBean.class);
                            if (personalSettingsBean != null)
                                DeviceLockHelper.setPasswordCheck(personalSettingsBean.getEquipmentLockStatus());
                            if (personalSettingsBean != null && !StringUtils.isEmpty(personalSettingsBean.getEquipmentLock())) {
                                DeviceLockHelper.setPassword(personalSettingsBean.getEquipmentLock());
                            } else {
                                DeviceLockHelper.setPassword(null);
                                DeviceLockHelper.setPasswordCheck(0);
                            }
                            if (personalSettingsBean != null && !StringUtils.isEmpty(personalSettingsBean.getLogoutPassword())) {
                                DeviceLockHelper.setZxPassword(personalSettingsBean.getLogoutPassword());
                            } else {
                                DeviceLockHelper.setZxPassword(null);
                            }
                        }
                    });
                }
            } else {
                // 服务端返回了无效的登陆反馈信息
                Log.e(TAG, "服务端返回了无效的登陆反馈信息，result=" + result);
            }
        }

        @Override
        protected void onPostExecuteFailImpl(Object result) {
            // Failure of the task itself only notifies the fail observer. No dialog is shown here,
            // and the screen-lock timer is not reset.
            if (afterLoginHttpServerFailObs != null)
                afterLoginHttpServerFailObs.update(null, null);
        }
    }

}
