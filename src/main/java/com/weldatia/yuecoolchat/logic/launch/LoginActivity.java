/*
 * Provides the app's launch login screen plus static logout and exit helpers that other screens
 * call. On creation the activity may show a one-time agreement dialog gated by a SharedPreferences
 * flag, then inflates the layout, wires buttons to password login, code login and registration,
 * and chooses between two panels from the saved default login name. The logout helpers form a
 * chain: doLogout asks for confirmation, doLogoutNoConfirm notifies the HTTP server and the IM
 * server and clears big-file downloads, and systemExit clears notifications and then exits the app
 * or finishes all activities. loadAppConfig fetches remote configuration, stores it on the IM
 * client manager and can reveal the wx_login_btn button.
 */
package com.weldatia.yuecoolchat.logic.launch;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selsatec.android.AppManager;
import com.selsatec.android.widget.Action;
import com.selsatec.android.widget.ActivityRoot;
import com.selsatec.android.widget.alert.AlertDialog;
import com.selsatec.framework.dto.LogoutInfo;
import com.jaeger.library.StatusBarUtil;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.IMClientManager;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.logic.bean.AppConfigBean;
import com.weldatia.yuecoolchat.logic.chat_root.utils.NotificationPromptHelper;
import com.weldatia.yuecoolchat.logic.launch.loginimpl.LoginInfoToSave;
import com.weldatia.yuecoolchat.logic.launch.loginimpl.NewUserClauseActivity;
import com.weldatia.yuecoolchat.logic.more.avatar.AvatarHelper;
import com.weldatia.yuecoolchat.logic.register.RegisterActivity;
import com.weldatia.yuecoolchat.network.http.HttpRestHelper;
import com.weldatia.yuecoolchat.utils.GlideUtil;
import com.weldatia.yuecoolchat.utils.IntentFactory;
import com.weldatia.yuecoolchat.utils.PreferencesToolkits;
import com.weldatia.yuecoolchat.utils.SharedPreferencesUtils;

import java.util.Observable;
import java.util.Observer;

public class LoginActivity extends ActivityRoot {
    public static final String TAG = LoginActivity.class.getSimpleName();

    /**
     * Request code that onActivityResult checks for a result coming back from registration.
     */
    public static final int REQUEST_CODE_FOR_REGISTER = 3;

    /**
     * Avatar view in the quick-login panel, filled from the saved user id.
     */
    private ImageView ivHead;
    /**
     * Shows the saved login name; its text is also passed to the code-login screen.
     */
    private TextView tvPhone;
    /**
     * Generic panel, visible when there is no saved account or the saved name is not 11 characters
     * long.
     */
    private LinearLayout ll1;
    /**
     * Quick-login panel with avatar and saved name, visible only for an 11-character saved login
     * name.
     */
    private LinearLayout ll2;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the register request is handed to the login-form parser;
        // other request or result codes are ignored.
        if (requestCode == REQUEST_CODE_FOR_REGISTER)
        {
            if (resultCode == RESULT_OK)
            {
                IntentFactory.parseLoginFormIntent(data);
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        init();
    }

    protected void init()
    {
        initViews();			// 初始化本页面要用到的ui控件
        initListeners();		// 设置本页面要用到的ui控件的事件监听器
        goHomeOnBackPressed = false; // 不应该goHomeOnBackPressed
    }

    protected void initViews()
    {
        // The flag defaults to true, so a fresh install or cleared data shows the agreement dialog
        // until the user accepts it.
        SharedPreferences sharedPreferences = getSharedPreferences("NB_FIRST_START", MODE_PRIVATE);
        Boolean isFirstRun = Boolean.valueOf(sharedPreferences.getBoolean("FIRST_START", true));
        if (isFirstRun) {
            // The dialog is shown before setContentView and cannot be dismissed by back or outside
            // taps; the user has to pick one of its two buttons.
            CustomDialog.show(new OnBindView<CustomDialog>(R.layout.dialog_jurisdiction_explain) {
                private TextView tvNo;
                private TextView tvXy;
                private TextView tvYes;

                @Override
                public void onBind(CustomDialog dialog, View v) {
                    this.tvXy = (TextView) v.findViewById(R.id.tvXy);;
                    this.tvNo = (TextView) v.findViewById(R.id.tvNo);;
                    this.tvYes = (TextView) v.findViewById(R.id.tvYes);;
                    // Declining closes the login screen without saving anything, so the dialog
                    // appears again on the next launch.
                    tvNo.setOnClickListener(v1 -> {
                        finish();
                    });
                    tvYes.setOnClickListener(v1 -> {
                        // commit() writes synchronously, so the flag is stored before the dialog
                        // closes and it is not shown again.
                        sharedPreferences.edit().putBoolean("FIRST_START", false).commit();
                        dialog.dismiss();
                    });
                    //使用SpannableString设置部分文字颜色
                    SpannableString spannableString = new SpannableString("更多权益信息的授权详见《轻鸟服务协议》和《隐私协议》，使用APP前请您知悉阅读并同意。使用过程中，您可以关闭授权，可能会影响某些功能的使用。");
                    //设置颜色
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#5DD1C4")), 11, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Offsets 11 to 19 and 20 to 26 (end exclusive) color exactly the two
                    // bracketed agreement titles in the sentence; editing the text requires
                    // recomputing both ranges.
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#5DD1C4")), 20, 26, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvXy.setText(spannableString);
                    // Tapping anywhere in the sentence opens the clause screen with type 0, not
                    // separate targets per title.
                    tvXy.setOnClickListener(v1 -> {
                        Intent intent = new Intent(LoginActivity.this, NewUserClauseActivity.class);
                        intent.putExtra("title","协议");
                        intent.putExtra("type",0);
                        startActivity(intent);
                    });
                }
            }).setCancelable(false).setMaskColor(Color.parseColor("#f5f5f5"));
        }

        StatusBarUtil.setLightMode(this);

        setContentView(R.layout.login_form);
        // Makes the status bar fully transparent (alpha 0) over the inherited title bar view, so
        // the layout must be set first.
        StatusBarUtil.setTranslucentForImageView(this, 0, findViewById(customeTitleBarResId));
        ll1=findViewById(R.id.ll1);
        ll2=findViewById(R.id.ll2);
        ivHead=findViewById(R.id.ivHead);
        tvPhone=findViewById(R.id.tvPhone);

        setTitle(getText(R.string.app_name2));

        findViewById(R.id.tvLogin).setOnClickListener(v -> startActivity(new Intent(this,Login3Activity.class)));
        findViewById(R.id.login_form_forgotPswBtn).setOnClickListener(v -> startActivity(new Intent(this,Login3Activity.class)));
        // Opens code login with type 1 and the displayed name; when the quick-login panel is
        // hidden this name may be empty.
        findViewById(R.id.tvCode).setOnClickListener(v -> startActivity(new Intent(this,LoginCodeActivity.class).putExtra("type",1).putExtra("userName",tvPhone.getText().toString())));
        findViewById(R.id.tvMore).setOnClickListener(v -> BottomMenu.show(this,new String[]{"切换账号","注册新账号"},new OnMenuItemClickListener(){
            @Override
            public void onClick(String text, int index) {
               // Menu indices follow the label array order: 0 switches account through password
               // login, 1 opens registration.
               if(index==0){
                   startActivity(new Intent(LoginActivity.this,Login3Activity.class));
               }else if(index==1){
                   startActivity(new Intent(LoginActivity.this,RegisterActivity.class));
               }
            }
        }));

        LoginInfoToSave lo = PreferencesToolkits.getDefaultLoginName(this);
        if(lo!=null){

            // Example: a saved 11-character name shows the quick-login panel, while a 6-character
            // name immediately opens the password-login screen on top and leaves the generic panel
            // visible underneath.
            if(lo.getLoginName().length()!=11){
                Intent it = new Intent(this,Login3Activity.class);
                startActivity(it);
                ll1.setVisibility(View.VISIBLE);
                ll2.setVisibility(View.GONE);
            }else {
                ll1.setVisibility(View.GONE);
                ll2.setVisibility(View.VISIBLE);
                GlideUtil.displayCircle(this, AvatarHelper.getUserAvatarDownloadURL(lo.getUserId()),ivHead);
                tvPhone.setText(lo.getLoginName());
            }
        }else {
            ll1.setVisibility(View.VISIBLE);
            ll2.setVisibility(View.GONE);
        }

        findViewById(R.id.tvRegister).setOnClickListener(v -> startActivity(new Intent(this,RegisterActivity.class)));



    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void configStatusBarTextColorDark() {
        // 本页面不调整状态栏文字颜色
    }



    // 底下是几个全局用来执行登出、退出的静态方法
    // 1>
    // 执行用户登出本地 + 网络服务器的退出操作，会先弹出一个确认对话框
    public static void doLogout(final Activity activity, boolean dontExitJVM, final Observer obsAfterLogoutIMServer)
    {
        // Delegates with no cancel action and passes its boolean straight through as exitJVM.
        doLogout(activity, null, dontExitJVM, obsAfterLogoutIMServer);
    }

    // 2>
    // 执行用户登出本地 + 网络服务器的退出操作，会先弹出一个确认对话框，
    // 如果用户确定退出，将登出IM服务器并按exitJVM决定是否真正退出应用
    public static void doLogout(final Activity activity, Action cancelAction, final boolean exitJVM, final Observer obsAfterLogoutIMServer)
    {
        // The cancel button only runs the caller's cancel action, if any, and nothing is logged
        // out.
        new AlertDialog.Builder(activity).setTitle(activity.getResources().getString(R.string.general_are_u_sure))
                .setMessage(activity.getResources().getString(R.string.login_form_exit_app_tip))
                .setPositiveButton(activity.getResources().getString(R.string.general_ok), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Logout starts only after the user confirms; the dialog itself changes no
                        // state.
                        doLogoutNoConfirm(activity, exitJVM, obsAfterLogoutIMServer);
                    }
                }).setNegativeButton(activity.getResources().getString(R.string.general_cancel), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // The action receives null as its argument.
                        if (cancelAction != null)
                            cancelAction.actionPerformed(null);
                    }
                }).show();
    }

    // 执行用户登出本地 + 网络服务器的退出操作，不弹出对话框确认，
    // 登出IM服务器后按exitJVM决定是否真正退出应用
    public static void doLogoutNoConfirm(final Context context, final boolean exitJVM, final Observer obsAfterLogoutIMServer)
    {
        // 已登录时告诉服务端用户已登出
        new AsyncTask<Object, Integer, Object>() {
            @Override
            protected Object doInBackground(Object... params)
            {
                // The server logout is sent only when a local user is known; the task runs in the
                // background and is not awaited, so the IM logout below starts without waiting for
                // it.
                RosterElementEntity localUserInfo = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
                if(localUserInfo!=null){
                    LogoutInfo info = new LogoutInfo();
                    info.setUid(localUserInfo.getUser_uid());
                    info.setDeviceInfo("just in android!");
                    info.setOsType("0");
                    HttpRestHelper.submitLogoutToServer(info);
                }

                return null;
            }
        }.execute();

        // When the IM logout reports completion, the app exits or finishes all activities first,
        // and only then is the caller's observer notified, with both arguments null.
        IMClientManager.doLogoutIMServer(context, new Observer(){
            @Override
            public void update(Observable o, Object arg)
            {
                systemExit(context , exitJVM);

                // 登出完成后通知调用方
                if(obsAfterLogoutIMServer != null)
                    obsAfterLogoutIMServer.update(null, null);
            }
        });

        // 清空大文件下载管理器
        MyApplication.getInstance(context).getBigFileDownloadManager().clear();
    }

    // 执行用户登出本地 + 网络服务器的退出操作，不弹出对话框确认，也不退出应用
    public static void doLogoutNoConfirm(final Context context, final Observer obsAfterLogoutIMServer)
    {
        // 已登录时告诉服务端用户已登出
        new AsyncTask<Object, Integer, Object>() {
            @Override
            protected Object doInBackground(Object... params)
            {
                RosterElementEntity localUserInfo = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
                if(localUserInfo!=null){
                    LogoutInfo info = new LogoutInfo();
                    info.setUid(localUserInfo.getUser_uid());
                    info.setDeviceInfo("just in android!");
                    info.setOsType("0");
                    HttpRestHelper.submitLogoutToServer(info);
                }

                return null;
            }
        }.execute();

        // The caller's observer is invoked with null arguments once the IM logout completes.
        IMClientManager.doLogoutIMServer(context, new Observer(){
            @Override
            public void update(Observable o, Object arg)
            {
                // 登出完成后通知调用方
                if(obsAfterLogoutIMServer != null)
                    obsAfterLogoutIMServer.update(null, null);
            }
        });

        // 清空大文件下载管理器
        MyApplication.getInstance(context).getBigFileDownloadManager().clear();
    }

    // 3>
    // 应用系统的退出：exitJVM为true时退出应用，否则仅关闭所有Activity
    public static void systemExit(Context context, boolean exitJVM)
    {
        // 系统退出，通知管理器中的所有通知该清空了
        NotificationPromptHelper.cancalAllNotification(context);

        // Notifications are cleared in both branches; exitJVM decides only between a full app exit
        // and finishing every tracked activity.
        if (exitJVM)
        {
            AppManager.getAppManager().AppExit(context);
        }
        else
        {
            // A failure while finishing activities is logged as a warning under MyApplication's
            // tag and not rethrown, so the caller continues normally.
            try
            {
                AppManager.getAppManager().finishAllActivity();
            }
            catch (Exception e)
            {
                Log.w(MyApplication.class.getSimpleName(), e.getMessage(), e);
            }
        }
    }

    /**
     * 初始化监听
     */
    protected void initListeners() {

    }

    private void loadAppConfig(){
        // 拉取应用配置
        HttpUtil.getAppConfig("tt",new HttpCallback(){
            @Override
            public void onSuccess(int code, String msg, String info) {
                // The response's info string is parsed as JSON into the config bean; it is stored
                // on the IM client manager even if parsing yields null.
                AppConfigBean appConfigBean = JSONObject.parseObject(info, AppConfigBean.class);

                MyApplication.getInstance(LoginActivity.this).getIMClientManager().setAppConfigBean(appConfigBean);
              // Only a non-null config saves the roaming_msg preference and may reveal the button;
              // otherwise both stay as they were.
              if(appConfigBean!=null){
                  SharedPreferencesUtils.putInt(LoginActivity.this, "roaming_msg", appConfigBean.getRoamingMsg());
                  // The button is shown only when the flag equals 1 and is never hidden here, so
                  // any other value keeps the visibility set by the layout.
                  if(appConfigBean.getIsWxLogin()==1){
                      findViewById(R.id.wx_login_btn).setVisibility(View.VISIBLE);
                  }
              }
            }
        });
    }

}
