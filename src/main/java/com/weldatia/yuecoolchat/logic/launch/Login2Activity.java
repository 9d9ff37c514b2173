/*
 * Login form: it fills in the last saved credentials, checks the input and starts the shared login
 * task, which on IM server success closes every page and hands off to LoginHelper. Registration is
 * a round trip through REQUEST_CODE_FOR_REGISTER, and the returned name and password are filled
 * back into the form. The WeChat login button is shown when the cached or freshly fetched config
 * has isWxLogin equal to 1. The static helpers serve the logout path: an optional confirmation
 * dialog, a background HTTP logout, an IM server logout whose callback can exit the app, and
 * clearing the big-file download manager.
 */
package com.weldatia.yuecoolchat.logic.launch;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.selsatec.android.AppManager;
import com.selsatec.android.widget.Action;
import com.selsatec.android.widget.ActivityRoot;
import com.selsatec.android.widget.alert.AlertDialog;
import com.selsatec.framework.dto.LogoutInfo;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.zenverio.im.wxapi.WXEntryActivity;
import com.weldatia.yuecoolchat.IMClientManager;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.logic.bean.AppConfigBean;
import com.weldatia.yuecoolchat.logic.chat_root.utils.NotificationPromptHelper;
import com.weldatia.yuecoolchat.logic.launch.loginimpl.LoginHelper;
import com.weldatia.yuecoolchat.logic.launch.loginimpl.LoginInfoToSave;
import com.weldatia.yuecoolchat.logic.register.ForgetPassWordActivity;
import com.weldatia.yuecoolchat.network.http.HttpRestHelper;
import com.weldatia.yuecoolchat.utils.IntentFactory;
import com.weldatia.yuecoolchat.utils.PreferencesToolkits;
import com.weldatia.yuecoolchat.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * 登陆界面.
 */
public class Login2Activity extends ActivityRoot
{
	// TAG
	public final static String TAG = Login2Activity.class.getSimpleName();

	/**
	 * Declared as TextView, but the password field is later cast to EditText, so the layout must
	 * supply EditText views.
	 */
	private TextView txtUid = null;
	/** 注册页面对应的请求码 */
	public final static int REQUEST_CODE_FOR_REGISTER = 0x3;

	private TextView txtLoginPsw = null;
	private Button btnSubmit = null;
	private Button btnRegister = null;
	private Button btnForgot = null;
	private CheckBox ck = null;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// 该页面将由注册成功后返回
		if (requestCode == REQUEST_CODE_FOR_REGISTER && resultCode == RESULT_OK)
		{
			// Index 0 holds the login name and index 1 the password, so the parsed list needs at
			// least two entries.
			ArrayList<String> resultFormLoginNameAndPsw = IntentFactory.parseLoginFormIntent(data);
			String theLastLoginName = resultFormLoginNameAndPsw.get(0);
			String theLastLoginPsw = resultFormLoginNameAndPsw.get(1);

			txtUid.setText(theLastLoginName);
			txtLoginPsw.setText(theLastLoginPsw);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.init();
	}

	/**
	 * initViews must run first, because initListeners and initAutoLogin use the view fields it
	 * looks up.
	 */
	protected void init() {
		//加载布局文件
		this.initViews();
		this.initListeners();
		this.initAutoLogin();

		goHomeOnBackPressed = false;
	}

	/**
	 * 加载布局文件.
	 */
	protected void initViews() {
		setContentView(R.layout.login_form2);

		txtUid = findViewById(R.id.login_form_uidEdit);
		txtLoginPsw = findViewById(R.id.login_form_passwordEdit);
		btnSubmit = findViewById(R.id.login_form_submigBtn);
		btnRegister = findViewById(R.id.login_form_register);
		btnForgot = findViewById(R.id.login_form_forgotPswBtn);
		ck = findViewById(R.id.ck);

		// The back icon only closes this screen.
		findViewById(R.id.ivBack).setOnClickListener((view) -> finish());
		//设置title区域内容
		this.setTitle(getText(R.string.app_name2));
		findViewById(R.id.wx_login_btn).setOnClickListener(view ->{
			// Checks that the WeChat package is installed before starting WeChat login. If it is
			// missing, a toast is shown instead.
			if (!AppUtils.isAppInstalled("com.tencent.mm")) {
				ToastUtils.showShort("需要安装微信客户端");
				return;
			}
			WXEntryActivity.wxLogin(this);
		});
		//判断是否有微信登录渠道
		AppConfigBean bean = MyApplication.getInstance(this).getIMClientManager().getAppConfigBean();
		// Uses the config already cached at startup so the button can appear at once.
		// loadAppConfig may reveal it later, and nothing here hides it again.
		if(bean!=null && bean.getIsWxLogin()==1){
			findViewById(R.id.wx_login_btn).setVisibility(View.VISIBLE);
		}

		loadAppConfig();

		findViewById(R.id.tvForgetPassWord).setOnClickListener(v -> {
			Intent intent = new Intent(this, ForgetPassWordActivity.class);
			startActivity(intent);
		});

	}

	protected void initListeners() {
		// 登录按钮事件
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doLogin();
			}
		});

		// 注册按钮事件：立即打开注册界面
		btnRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentForResult = IntentFactory.createRegisterIntent(Login2Activity.this);
				startActivityForResult(intentForResult, REQUEST_CODE_FOR_REGISTER);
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
		// 自动帮助用户填入上次登陆的有效登陆参数
		if (txtUid.getText().length() > 0) {
			return;
		}

		LoginInfoToSave lastLoginedInfo = PreferencesToolkits.getDefaultLoginName(this);
		if (lastLoginedInfo != null) {
			txtUid.setText(lastLoginedInfo.getLoginName());
			txtLoginPsw.setText(lastLoginedInfo.getLoginPsw());

			// Moves focus to the password field and puts the cursor at the end. For an 8-character
			// password the selection is set to 8.
			if (txtLoginPsw.length() > 0) {
				txtLoginPsw.requestFocus();
				// 让光标到最后一个字符的后面
				((EditText) txtLoginPsw).setSelection(txtLoginPsw.length());
			}
		}
	}

	/**
	 * 登陆提交动作。
	 */
	private void doLogin() {
		// 帐号合法性基本检查
		if (String.valueOf(txtUid.getText()).trim().length() <= 0) {
			// Whitespace-only names such as "   " trim to length 0 and are rejected, with the
			// error shown on the field.
			txtUid.setError($$(R.string.login_form_validate_login_name_empty));
			return;
		}
		// 密码合法性基本检查
		if (txtLoginPsw.getText().length() <= 0) {
			// Any non-empty password passes this check. The check uses the untrimmed text, and the
			// text is trimmed only when it is submitted.
			txtLoginPsw.setError($$(R.string.login_form_validate_login_psw_length_less_six));
			return;
		}
		// 用户协议验证
		if (!ck.isChecked()) {
			ck.setError($$(R.string.register_form_valid_agree_role));
			return;
		}

		// 用户登录账号
		String loginName = String.valueOf(txtUid.getText()).trim();
		// Names are trimmed and lowercased before login, so " Alice" is sent as "alice".
		loginName = loginName.toLowerCase();
		String loginPsw = String.valueOf(txtLoginPsw.getText()).trim();

		// A null success observer is handed to the login task as it stands.
		final Observer afterLoginSuccess = null;

		// After the IM server login succeeds, every open page is closed first, and then
		// LoginHelper continues the post-login flow.
		final Observer afterLoginIMServerSuccess = new Observer() {
			@Override
			public void update(Observable o, Object arg) {
				//退出应用所有页面
				AppManager.getAppManager().finishAllActivity();
				LoginHelper.afterLoginIMServerSucess(Login2Activity.this);
			}
		};

		// 构造帐号登陆信息并尝试进行登陆
		new LoginHelper.Login$CheckUpdateAsyc(Login2Activity.this
				, LoginHelper.constructLoginInfo(this, loginName, loginPsw, null)
				, afterLoginSuccess, afterLoginIMServerSuccess).execute();
	}


	/**
	 * 执行退出登陆动作（本次登陆的账号将被系统注销）.
	 * (主动通知服务器退出登陆)
	 *
	 * @param activity
	 */
	public static void doLogout(final Activity activity, final boolean dontExitJVM, final Observer obsAfterLogoutIMServer) {
		// Forwards with no cancel action. The boolean fills the exitJVM parameter of the overload
		// below.
		doLogout(activity, null, dontExitJVM, obsAfterLogoutIMServer);
	}

	/**
	 * 执行退出登陆动作（本次登陆的账号将被系统注销）.
	 * (主动通知服务器退出登陆)
	 *
	 * @param activity
	 */
	public static void doLogout(final Activity activity, final Action cancelAction, final boolean exitJVM, final Observer obsAfterLogoutIMServer) {

		// Positive button runs doLogoutNoConfirm with the same arguments. The negative button has
		// no listener, so it only dismisses the dialog.
		new AlertDialog
				.Builder(activity)
				.setTitle(activity.getResources().getString(R.string.general_are_u_sure))
				.setMessage(activity.getResources().getString(R.string.login_form_exit_app_tip))
				.setPositiveButton(activity.getResources().getString(R.string.general_ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 确定退出，才停止整个应用程序
						doLogoutNoConfirm(activity, exitJVM, obsAfterLogoutIMServer);
					}
				})
				.setNegativeButton(activity.getResources().getString(R.string.general_cancel), null).show();

	}

	public static void doLogoutNoConfirm(final Context context, final boolean exitJVM //退出JVM吗？
			, final Observer obsAfterLogoutIMServer //登出IM服务器成功后的监听者（为null则不管）
	){
		// The HTTP logout runs off the main thread and only when local user info exists. It sends
		// that uid with a fixed device string and OS type "0".
		new AsyncTask<Object, Integer, Object>() {
			@Override
			protected Object doInBackground(Object... params) {
				RosterElementEntity currentLoginedUserInfo = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
				if(currentLoginedUserInfo != null)
				{
					LogoutInfo info = new LogoutInfo();
					info.setUid(currentLoginedUserInfo.getUser_uid());
					info.setDeviceInfo("just in android!");
					info.setOsType("0");
					HttpRestHelper.submitLogoutToServer(info);
				}
				return null;
			}
		}.execute();

		// 通知IM服务器我下线了...
		IMClientManager.doLogoutIMServer(context, new Observer() {
			// Once the IM logout completes, systemExit runs before the caller's observer is
			// notified. The observer gets null for both arguments.
			@Override
			public void update(Observable observable, Object data) {
				// 结束整个程序
				systemExit(context, exitJVM);

				// 通知观察者IM服务器已经登出的消息
				if(obsAfterLogoutIMServer != null)
					obsAfterLogoutIMServer.update(null, null);
			}
		});

		// 清空本地大文件下载者服务类
		MyApplication.getInstance(context).getBigFileDownloadManager().clear();
	};

	/**
	 * Same steps as the overload above, except the IM logout callback never calls systemExit, so
	 * closing pages is left to the caller's observer.
	 */
	public static void doLogoutNoConfirm(final Context context, final Observer obsAfterLogoutIMServer //登出IM服务器成功后的监听者（为null则不管）
	){
		new AsyncTask<Object, Integer, Object>() {
			@Override
			protected Object doInBackground(Object... params) {
				RosterElementEntity currentLoginedUserInfo = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
				if(currentLoginedUserInfo != null)
				{
					LogoutInfo info = new LogoutInfo();
					info.setUid(currentLoginedUserInfo.getUser_uid());
					info.setDeviceInfo("just in android!");
					info.setOsType("0");
					HttpRestHelper.submitLogoutToServer(info);
				}
				return null;
			}
		}.execute();

		// 通知IM服务器我下线了...
		IMClientManager.doLogoutIMServer(context, new Observer() {
			@Override
			public void update(Observable observable, Object data) {

				// 通知观察者IM服务器已经登出的消息
				if(obsAfterLogoutIMServer != null)
					obsAfterLogoutIMServer.update(null, null);
			}
		});

		// 清空本地大文件下载者服务类
		MyApplication.getInstance(context).getBigFileDownloadManager().clear();
	};

	/**
	 * Notifications are always cleared first. When exitJVM is true, AppManager.AppExit runs.
	 * Otherwise only the activities are finished, and any exception is logged as a warning and not
	 * rethrown.
	 */
	public static void systemExit(Context context, boolean exitJVM)
	{
		// 确保通知已清除
		NotificationPromptHelper.cancalAllNotification(context);

		if(exitJVM)
			// 安全退出系统
			AppManager.getAppManager().AppExit(context);
		else
		{
			try
			{
				// 关闭全部页面
				AppManager.getAppManager().finishAllActivity();
			}
			catch (Exception e)
			{
				Log.w(MyApplication.class.getSimpleName(), e.getMessage(), e);
			}
		}
	}

	/**
	 * Unlike the splash screen's version, this stores the parsed bean even when it is null, which
	 * replaces the cached config. The roaming value and the WeChat button change apply only when
	 * the bean is non-null.
	 */
	private void loadAppConfig() {
		HttpUtil.getAppConfig("tt", new HttpCallback() {
			@Override
			public void onSuccess(int code, String msg, String info) {
				final AppConfigBean bean = JSONObject.parseObject(info, AppConfigBean.class);
				MyApplication.getInstance(Login2Activity.this).getIMClientManager().setAppConfigBean(bean);
				if(bean != null)
					SharedPreferencesUtils.putInt(Login2Activity.this, "roaming_msg", bean.getRoamingMsg());
				if(bean!=null && bean.getIsWxLogin()==1){
					findViewById(R.id.wx_login_btn).setVisibility(View.VISIBLE);
				}
			}
		});

	}

	@Override
	protected void configStatusBarTextColorDark() {

	}
}
