/*
 * Runs the Android login screen and the static logout helpers that other screens call. On submit,
 * the account and the trimmed password are posted with a locally read device code. Only when the
 * server reports the device as known does doLogin check the fields locally and start LoginHelper's
 * check-update task, whose observer finishes every activity once the IM login succeeds. Logout
 * goes from an optional confirm dialog to doLogoutNoConfirm, which sends a background logout
 * report, logs out of the IM server and clears the big-file downloads. EventBus is registered in
 * initViews and unregistered in onDestroy, so clean can empty the password field.
 */
package com.weldatia.yuecoolchat.logic.launch;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.selsatec.android.AppManager;
import com.selsatec.android.widget.Action;
import com.selsatec.android.widget.alert.AlertDialog;
import com.selsatec.framework.dto.LogoutInfo;
import com.google.gson.Gson;
import com.kongzue.dialog.v3.TipDialog;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.IMClientManager;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.bean.GetDeviceCode;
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
import com.weldatia.yuecoolchat.utils.EventBusUtil;
import com.weldatia.yuecoolchat.utils.IntentFactory;
import com.weldatia.yuecoolchat.utils.OtherUtil;
import com.weldatia.yuecoolchat.utils.PreferencesToolkits;
import com.weldatia.yuecoolchat.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录界面Activity。
 *
 * */
public class Login3Activity extends BaseRootActivity {
	public static final String TAG = Login3Activity.class.getSimpleName();

	/** 处理"注册界面"回来的数据 */
	public static final int REQUEST_CODE_FOR_REGISTER = 3;

	/**
	 * The view fields stay null until initViews binds them, so every method that reads them needs
	 * initViews to have run first.
	 */
	private TextView txtUid = null;
	private TextView txtLoginPsw = null;
	private Button btnSubmit = null;
	private Button btnRegister = null;
	private Button btnForgot = null;
	private CheckBox ckXy;

	/**
	 * Agreement checkbox: doLogin stops with an error on it until it is checked, whereas ckXy only
	 * toggles whether the password is shown.
	 */
	private CheckBox ck = null;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQUEST_CODE_FOR_REGISTER)
		{
			if (resultCode == RESULT_OK)
			{
				// Reads index 0 as the account and index 1 as the password, so the register
				// screen's result must carry at least two entries.
				ArrayList<String> listBack = IntentFactory.parseLoginFormIntent(data);
				txtUid.setText(listBack.get(0));
				txtLoginPsw.setText(listBack.get(1));
			}
		}
	}

	@Override
	public int setInflateId() {
		customeTitleBarResId = R.id.title;

		return R.layout.login_form3;
	}

	@Override
	public void init() throws Exception {
		// The order matters: initListeners and initAutoLogin dereference the fields bound in
		// initViews and would throw if they ran first.
		initViews();
		initListeners();
		initAutoLogin();
	}

	protected void initViews() {
		// Registration lets clean(String) receive posted strings, and onDestroy undoes it.
		EventBusUtil.register(this);
		ckXy = findViewById(R.id.ckXy);
		txtUid = findViewById(R.id.login_form_uidEdit);
		txtLoginPsw = findViewById(R.id.login_form_passwordEdit);
		btnSubmit = findViewById(R.id.login_form_submigBtn);
		ck = findViewById(R.id.ck);

		findViewById(R.id.mores).setOnClickListener(view -> {
			startActivity(new Intent(this, LoginFeedbackActivity.class));
		});

		findViewById(R.id.cancels).setOnClickListener(view -> {
			finish();
		});

		// The request is asynchronous and the screen is usable before it answers. Its callback
		// later shows the WeChat login button.
		loadAppConfig();

		findViewById(R.id.tvForgetPassWord).setOnClickListener(view -> {
			startActivity(new Intent(this,ForgetPassWordActivity.class));
		});

		findViewById(R.id.btLoginPhone).setOnClickListener(view -> {
			startActivity(new Intent(this, LoginPhoneActivity.class));
		});

		findViewById(R.id.ivDel).setOnClickListener(view -> {
			txtUid.setText("");
		});

		// Checked shows the password as plain text and unchecked masks it again.
		ckXy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked){
					txtLoginPsw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}else {
					txtLoginPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});

	}

	protected void initListeners()
	{

		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The account goes as typed and only the password is trimmed here. doLogin trims
				// and lower-cases both again before the real login.
				String deviceCode = OtherUtil.readKey();
				HttpClient.getInstance().post("user/deviceCode",Tag)
						.params("deviceCode",deviceCode)
						.params("userCornet",txtUid.getText().toString())
						.params("userPwd",String.valueOf(txtLoginPsw.getText()).trim())
						.execute(new HttpCallback() {
							@Override
							public void onSuccess(int code, String msg, String info) {
								// An empty reply ends the flow silently, with no message shown.
								if (StringUtils.isEmpty(info)) return;
								GetDeviceCode deviceCode = new Gson().fromJson(info, GetDeviceCode.class);
								// A known device goes to doLogin, so empty-field errors appear
								// only after this round trip has finished.
								if (deviceCode.isDevice()){
									doLogin();
								}else {
									// An unknown device with no phone in the reply counts as a
									// missing account, and a warning shows for 1000 ms.
									if (StringUtils.isEmpty(deviceCode.getPhone())){
										TipDialog.show(Login3Activity.this, "该账号不存在", TipDialog.TYPE.WARNING).setTipTime(1000);;
									}else {
										// Otherwise the clause screen opens with type 1 and the
										// returned phone as userName.
										Intent intent = new Intent(Login3Activity.this, NewUserClauseActivity.class);
										intent.putExtra("title", "隐私政策");
										intent.putExtra("type",1);
										intent.putExtra("userName",deviceCode.getPhone());
										startActivity(intent);
									}
								}
							}

							@Override
							public void onError(int code, String msg) {
								ToastUtils.showShort(msg);
							}
						});

			}
		});

	}
	
	/**
	 * 账号输入框为空时，用本地保存的上次登录信息填充账号和密码。
	 */
	protected void initAutoLogin() {
		// Stored credentials fill the fields only when the account field is empty, so text already
		// present is never overwritten.
		if(txtUid.getText().length() <= 0) {
			LoginInfoToSave defaultLoginName = PreferencesToolkits.getDefaultLoginName(Login3Activity.this);
			if (defaultLoginName != null) {
				txtUid.setText(defaultLoginName.getLoginName());
				txtLoginPsw.setText(defaultLoginName.getLoginPsw());

				// Sets the cursor position of the specified text length, and to the end of the length will be specified, with the length from 0 to than.
				if (txtLoginPsw.length() > 0) {
					// Moves focus to the password and puts the cursor at its end. The cast needs
					// the bound view to be an EditText.
					txtLoginPsw.requestFocus();
					((EditText) txtLoginPsw).setSelection(txtLoginPsw.length());
				}
			}
		}

	}

	/**
	 * 真正发起登录。
	 */
	private void doLogin() {
		// 未输入用户名
		if(String.valueOf(txtUid.getText()).trim().length()<=0) {
			// The checks run in a fixed order: account, then password, then agreement. The first
			// failure sets an error on its view and returns.
			txtUid.setError($$(R.string.login_form_validate_login_name_empty));
			return;
		}
		// 未输入密码
		if(txtLoginPsw.getText().length()<=0) {
			txtLoginPsw.setError("请输入密码");
			return;
		}

		if (ck.isChecked() == false){
			ck.setError($$(R.string.register_form_valid_agree_role));
			return;
		}

		
		// For example, " Alice " becomes "alice", while the password is only trimmed and keeps its
		// case.
		final String loginName = String.valueOf(txtUid.getText()).trim().toLowerCase();
		final String loginPsw = String.valueOf(txtLoginPsw.getText()).trim();

		// 登录IM服务器成功后的回调
		Observer loginObserver = new Observer() {
			public void update(Observable o, Object arg) {
				// Every activity, this one included, is finished before LoginHelper continues, and
				// this activity is still passed as its context.
				AppManager.getAppManager().finishAllActivity();
				LoginHelper.afterLoginIMServerSucess(Login3Activity.this);
			}
		};

		// The task is built from the normalized name and password. Executing it starts the update
		// check that leads into the IM login, and loginObserver is notified after success.
		LoginHelper.Login$CheckUpdateAsyc checkUpdateTask = new LoginHelper.Login$CheckUpdateAsyc(Login3Activity.this
				, LoginHelper.constructLoginInfo(Login3Activity.this, loginName, loginPsw, null)
				, null, loginObserver);
		checkUpdateTask.execute();	// 开始登录之旅

	}


	/**
	 * Passes a null cancelAction and hands the boolean on unchanged as exitJVM, where true ends
	 * the app through AppExit.
	 */
	public static void doLogout(final Activity activity, boolean dontExitJVM, final Observer obsAfterLogoutIMServer)
	{
		doLogout(activity, null, dontExitJVM, obsAfterLogoutIMServer);
	}

	public static void doLogout(final Activity activity, final Action cancelAction, final boolean exitJVM, final Observer obsAfterLogoutIMServer)
	{
		// Only the positive button leads to logout; the negative button has no listener.
		new AlertDialog.Builder(activity).setTitle(activity.getResources().getString(R.string.general_are_u_sure))
				.setMessage(activity.getResources().getString(R.string.login_form_exit_app_tip))
				.setPositiveButton(activity.getResources().getString(R.string.general_ok), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which) {
						doLogoutNoConfirm(activity, exitJVM, obsAfterLogoutIMServer);
					}
				})
		.setNegativeButton(activity.getResources().getString(R.string.general_cancel), null).show();
	}

	/**
	 * The three steps are started in turn but not chained. The report runs in the background, the
	 * IM logout reports through its observer, and the download cleanup runs at once without
	 * waiting for either.
	 */
	public static void doLogoutNoConfirm(final Context context, final boolean exitJVM, final Observer obsAfterLogoutIMServer)
	{
		// 退出登录的时候发送信息给后台
		new AsyncTask<Object, Integer, Object>(){
			@Override
			protected Object doInBackground(Object... arg0) {
				RosterElementEntity myselfInfo = MyApplication.getInstance(context)
						.getIMClientManager().getLocalUserInfo();
				// Without a local user no logout report is sent. The device info and osType "0"
				// are fixed values.
				if(myselfInfo != null){
					LogoutInfo logoutInfo = new LogoutInfo();
					logoutInfo.setUid(myselfInfo.getUser_uid());
					logoutInfo.setDeviceInfo("just in android!");
					logoutInfo.setOsType("0");
					HttpRestHelper.submitLogoutToServer(logoutInfo);
				}
				return null;
			}}.execute();

		// 正常退出登录
		IMClientManager.doLogoutIMServer(context, new Observer() {
			@Override
			public void update(Observable observable, Object o) {

				// 退出客户端完成登出操作
				systemExit(context, exitJVM);

				if(obsAfterLogoutIMServer != null){
					obsAfterLogoutIMServer.update(null, null);
				}
			}
		});

		// 清理大文件下载管理器
		MyApplication.getInstance(context).getBigFileDownloadManager().clear();
	}
	
	/**
	 * Same steps as the other overload but without systemExit: the caller's observer is notified
	 * and the activities stay open.
	 */
	public static void doLogoutNoConfirm(final Context context, final Observer obsAfterLogoutIMServer)
	{	
		// 退出登录的时候发送信息给后台
		new AsyncTask<Object, Integer, Object>(){
			@Override
			protected Object doInBackground(Object... arg0) {
				RosterElementEntity myselfInfo = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
				if(myselfInfo != null){
					LogoutInfo logoutInfo = new LogoutInfo();
					logoutInfo.setUid(myselfInfo.getUser_uid());
					logoutInfo.setDeviceInfo("just in android!");
					logoutInfo.setOsType("0");
					HttpRestHelper.submitLogoutToServer(logoutInfo);
				}
				return null;
			}}.execute();

		// 正常退出登录
		IMClientManager.doLogoutIMServer(context, new Observer() {
			@Override
			public void update(Observable observable, Object o) {

				if(obsAfterLogoutIMServer != null){
					obsAfterLogoutIMServer.update(null, null);
				}
			}
		});

		// 清理大文件下载管理器
		MyApplication.getInstance(context).getBigFileDownloadManager().clear();
	}

	public static void systemExit(Context context, boolean exitJVM)
	{
		// 取消所有通知后，退出应用或关闭所有Activity
		NotificationPromptHelper.cancalAllNotification(context);

		// Notifications are cancelled first in either case; then true exits the app and false only
		// finishes the activities.
		if(exitJVM)
		{
			com.selsatec.android.AppManager.getAppManager().AppExit(context);
		}
		else
		{
			try
			{
				com.selsatec.android.AppManager.getAppManager().finishAllActivity();
			}
			catch (Exception e)
			{
				// A failure to finish activities is logged under MyApplication's tag and is not
				// rethrown.
				Log.w(MyApplication.class.getSimpleName(), e.getMessage(), e);
			}
		}
	}

	private void loadAppConfig() {
		HttpUtil.getAppConfig("tt", new HttpCallback() {
			@Override
			public void onSuccess(int code, String msg, String info) {
				// The parsed bean is stored on the IM client manager even when null. The roaming
				// setting is saved only for a non-null bean.
				AppConfigBean bean = JSONObject.parseObject(info, AppConfigBean.class);
				MyApplication.getInstance(Login3Activity.this).getIMClientManager().setAppConfigBean(bean);
				if (bean != null) {
					SharedPreferencesUtils.putInt(Login3Activity.this, "roaming_msg", bean.getRoamingMsg());
				}
				// The WeChat login button is shown only when isWxLogin is exactly 1 and is
				// otherwise left as the layout has it.
				if (bean != null && bean.getIsWxLogin() == 1) {
					findViewById(R.id.wx_login_btn).setVisibility(View.VISIBLE);

				}
			}
		});
	}


	@Override
	public void initToolbar() throws Exception {

	}

	/**
	 * Runs on the main thread, and only the exact string "清除密码" clears the password field.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void clean(String str) {
		if ("清除密码".equals(str)) {
			txtLoginPsw.setText("");
		}
	}

	@Override
	protected void configStatusBarTextColorDark() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters after super.onDestroy, pairing the registration done in initViews.
		EventBusUtil.unRegister(this);
	}
}
