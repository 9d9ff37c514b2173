/*
 * Drives a phone verification-code screen: the number arrives in the intent extra "userName", a
 * code is requested on open and again from tvTime, and a Handler counts down one-second ticks
 * before resending is allowed. When the VerificationCodeView holds four characters,
 * RegisterSubmitAsyncTask submits them with the number; a non-"0" result code starts IM login
 * through LoginHelper with the returned token, while "0" or no result code clears the input and
 * shows an error dialog. Static helpers post a logout record in the background, log out of the IM
 * server, clear big-file downloads and close activities through systemExit. mHandler, mCount and
 * vCode are the state shared between the countdown, the code request and the submit task.
 */
package com.weldatia.yuecoolchat.logic.launch;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.selsatec.android.AppManager;
import com.selsatec.android.widget.Action;
import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.android.widget.alert.AlertDialog;
import com.selsatec.epc.common.util.CommonUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.selsatec.framework.dto.LogoutInfo;
import com.tuo.customview.VerificationCodeView;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.IMClientManager;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.logic.bean.AppConfigBean;
import com.weldatia.yuecoolchat.logic.bean.UserRegister;
import com.weldatia.yuecoolchat.logic.chat_root.utils.NotificationPromptHelper;
import com.weldatia.yuecoolchat.logic.launch.loginimpl.LoginFeedbackActivity;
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
 * This class to finish login function
 *
 */
public class LoginCodeActivity extends BaseRootActivity {
	public static final String TAG = LoginCodeActivity.class.getSimpleName();

	/** 一个用来接收注册界面返回值（传回来的是帐号和密码）的请求标识 */
	public static final int REQUEST_CODE_FOR_REGISTER = 3;

	/**
	 * Filled either from the register screen's result or by initAutoLogin from saved preferences;
	 * doLogin reads them, trimmed, as account and password.
	 */
	private TextView txtUid = null;
	private TextView txtLoginPsw = null;
	private Button btnSubmit = null;
	private Button btnRegister = null;
	private Button btnForgot = null;
	private CheckBox ck=null;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the register request is handled; index 0 of the parsed list is the account and
		// index 1 the password, so the list must hold at least two entries.
		if (requestCode == REQUEST_CODE_FOR_REGISTER) {
			if (resultCode == RESULT_OK) {
                // 从注册请求返回值中获得uid和密码的值
                ArrayList<String> aList = IntentFactory.parseLoginFormIntent(data);
                String u = aList.get(0);
                String p = aList.get(1);

                // 恢复注册界面传回来的值到界面上去
                this.txtUid.setText(u);
                this.txtLoginPsw.setText(p);
            }
		}
	}


	@Override
	public int setInflateId() {
		// Set together with the layout id so the inherited title-bar field points at a view inside
		// login_form_code.
		customeTitleBarResId = R.id.title;
		return R.layout.login_form_code;
	}

	/**
	 * Empty body, so the base behaviour for this hook does not run on this screen.
	 */
	@Override
	protected void configStatusBarTextColorDark() {
	}

	@Override
	public void init() throws Exception {
		// Order matters: initListeners and initAutoLogin use views that initViews looks up, and
		// initViews also fires the first code request and the config load.
		initViews();
		initListeners();
		initAutoLogin();
	}


	protected void initViews() {
		tvTitle = findViewById(R.id.tvTitle);
		// Type 0, which is also the default when the extra is absent, titles the screen as
		// registration and any other value as login; the submit path is the same for both.
		type = getIntent().getIntExtra("type", 0);
		if(type==0){
			tvTitle.setText("手机号注册");
		}else{
            tvTitle.setText("手机号登录");
		}

		// The phone number is shown, sent to request the code, put in user_mail and used as the
		// login name after a successful submit; it stays null if the extra is missing.
		userName = getIntent().getStringExtra("userName");
		tvPhone = findViewById(R.id.tvPhone);
		tvPhone.setText(userName);
		verificationCode = findViewById(R.id.verification_code);
		tvTime = findViewById(R.id.tvTime);
		this.txtUid = findViewById(R.id.login_form_uidEdit);
		this.txtLoginPsw = findViewById(R.id.login_form_passwordEdit);

		this.btnSubmit = findViewById(R.id.login_form_submigBtn);
		this.btnRegister = findViewById(R.id.login_form_register);
		this.btnForgot = findViewById(R.id.login_form_forgotPswBtn);
		this.ck = findViewById(R.id.ck);

		findViewById(R.id.mores).setOnClickListener(v -> startActivity(new Intent(LoginCodeActivity.this, LoginFeedbackActivity.class)));
		findViewById(R.id.cancels).setOnClickListener(v -> finish());
		loadAppConfig();

		findViewById(R.id.tvForgetPassWord).setOnClickListener(v -> startActivity(new Intent(LoginCodeActivity.this, ForgetPassWordActivity.class)));

		verificationCode.setInputCompleteListener(new VerificationCodeView.InputCompleteListener() {
			@Override
			public void inputComplete() {
				// Submits only when exactly four characters are present, storing them in vCode for
				// getFormData to read on the background thread.
				if(verificationCode.getInputContent().length()==4){
					vCode = verificationCode.getInputContent();
					new RegisterSubmitAsyncTask().execute();
				}
			}

			@Override
			public void deleteContent() {

			}
		});

		mGetCode = "重新发送";
		mGetCodeAgain = "重新发送";
		// Each message is one tick: mCount drops by one and, while still above zero, the label
		// shows the seconds left and the next tick is posted 1000 ms later. From TOTAL = 60 the
		// first tick shows "59s", the 59th shows "1s", and the 60th reaches 0, restores the resend
		// label, re-enables it and resets mCount to 60.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				mCount--;
				if (mCount > 0) {
					tvTime.setText(mCount + "s");
					tvTime.setEnabled(false);
					// The null check stops rescheduling once onDestroy has cleared mHandler.
					if (mHandler != null) {
						mHandler.sendEmptyMessageDelayed(0, 1000);
					}
				} else {
					tvTime.setText(mGetCode);
					tvTime.setEnabled(true);
					mCount = TOTAL;
				}
			}
		};
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}

		getCode();

		// The label is disabled while counting down, so a tap normally comes after the countdown
		// has finished and mCount is back at 60; pending ticks are cleared first so two tick
		// chains cannot run together.
		tvTime.setOnClickListener(v -> {
			if (mHandler != null) {
				mHandler.removeCallbacksAndMessages(null);
			}
			getCode();
		});
	}

	private void getCode() {
		// The countdown starts only from the success callback, so a failed request leaves the
		// label enabled; the mHandler check skips it if the screen was destroyed meanwhile.
		HttpUtil.getVerificationCode2(userName, Tag, new HttpCallback() {
			@Override
			public void onSuccess(int code, String msg, String info) {
				if (mHandler != null) {
					tvTime.setEnabled(false);
					mHandler.sendEmptyMessage(0);
				}
			}
		});
	}

	/**
	 * Countdown length in ticks; with the 1000 ms delay between ticks it is also the number of
	 * seconds before a resend.
	 */
	private static final int TOTAL = 60;
	private int mCount = TOTAL;
	private Handler mHandler;
	private String mGetCode;
	private String mGetCodeAgain;
	private TextView tvTime;
	private TextView tvPhone;
	private String userName;
	private TextView tvTitle;
	private VerificationCodeView verificationCode;
	private String vCode;
	private int type=0;

	protected void initListeners() {
		// 注册按钮事件
		this.btnRegister.setOnClickListener(new View.OnClickListener() {
            // Opens the register screen for a result; the returned account and password land in
            // onActivityResult.
            public void onClick(View v)
            {
            	// 打开注册界面
            	Intent intent = IntentFactory.createRegisterIntent(LoginCodeActivity.this);
            	startActivityForResult(intent, REQUEST_CODE_FOR_REGISTER);
            }
        });

		// 忘记密码按钮事件
		this.btnForgot.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
            	// This button only closes the screen; the forgotten-password screen is opened from
            	// tvForgetPassWord instead.
            	LoginCodeActivity.this.finish();
            }
        });
	}

	/**
	 * 装载上次保存的帐号信息（自动填充到帐号和密码输入框上的）。
	 */
	protected void initAutoLogin() {
		// Saved credentials are loaded only when the account box is still empty, so anything
		// already there is kept.
		if(this.txtUid.getText().length() <= 0) {
			LoginInfoToSave loginToSaveObj = PreferencesToolkits.getDefaultLoginName(this);
			if(loginToSaveObj != null) {
				this.txtUid.setText(loginToSaveObj.getLoginName());
				this.txtLoginPsw.setText(loginToSaveObj.getLoginPsw());
				
				// 如果密码框不为空则把光标移动到最后
				if(this.txtLoginPsw.length() > 0)
				{
					// Focus and cursor go to the end of a non-empty saved password so the user can
					// confirm or edit it directly.
					this.txtLoginPsw.requestFocus();
					((EditText)this.txtLoginPsw).setSelection(this.txtLoginPsw.length());
				}
			}
		}
	}

	/**
	 * 开始登录请求。
	 */
	private void doLogin() {
		// 客户端登录信息合法性本地校验处理
		if(String.valueOf(this.txtUid.getText()).trim().length() <= 0)
		{
			// Checks run in order and stop at the first failure: blank account after trimming,
			// empty password, then an unticked agreement box, each setting an error on that view.
			this.txtUid.setError($$(R.string.login_form_validate_login_name_empty));
            return;
    	}
		if(this.txtLoginPsw.getText().length() <= 0) {
			this.txtLoginPsw.setError($$(R.string.login_form_validate_login_psw_length_less_six));
			return;
		}
		if(!this.ck.isChecked() ) {
			this.ck.setError($$(R.string.register_form_valid_agree_role));
			return;
		}
		
		// The account is trimmed and lower-cased, e.g. " Bob@X " becomes "bob@x"; the password is
		// only trimmed.
		final String uid = String.valueOf(this.txtUid.getText()).trim().toLowerCase();
		final String psw = String.valueOf(this.txtLoginPsw.getText()).trim();

		// 真正开始进入IM登录步骤
		Observer o = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                // After IM login succeeds every open activity is finished before LoginHelper
                // continues, so this screen does not stay behind.
                AppManager.getAppManager().finishAllActivity();
            	LoginHelper.afterLoginIMServerSucess(LoginCodeActivity.this);
            }
        };
		// Passes null as the token, unlike the code-submit path, which passes the server token and
		// an empty password.
		new LoginHelper.Login$CheckUpdateAsyc(this, LoginHelper.constructLoginInfo(this, uid, psw, null)
				, null, o).execute();
	}

	public static void doLogout(final Activity activityToBeFinish, boolean dontExitJVM, final Observer obsAfterLogoutIMServer)
	{
		// Same as the four-argument form with a null cancelAction.
		doLogout(activityToBeFinish, null, dontExitJVM, obsAfterLogoutIMServer);
	}
	public static void doLogout(final Activity activityToBeFinish, final Action cancelAction, final boolean dontExitJVM, final Observer obsAfterLogoutIMServer)
	{
		// 退出应用程序
		new AlertDialog.Builder(activityToBeFinish).setTitle(activityToBeFinish.getResources().getString(R.string.general_are_u_sure)).setMessage(activityToBeFinish.getResources().getString(R.string.login_form_exit_app_tip))
				.setPositiveButton(activityToBeFinish.getResources().getString(R.string.general_ok), 
						new DialogInterface.OnClickListener() {  
							@Override  
							public void onClick(DialogInterface dialog, int which) {
								// Only the positive button logs out; the negative button just
								// dismisses the dialog.
								doLogoutNoConfirm(activityToBeFinish, dontExitJVM, obsAfterLogoutIMServer);
							}
						})
				.setNegativeButton(activityToBeFinish.getResources().getString(R.string.general_cancel), null)
				.show();
	}

	/**
	 * 退出登录，并释放IM等资源服务
	 * @param context
	 */
	public static void doLogoutNoConfirm(final Context context, final boolean dontExitJVM, final Observer obsAfterLogoutIMServer)
	{
		// 异步提交退出登录请求
		new AsyncTask<Object, Integer, Object>()
		{
			@Override
			protected Object doInBackground(Object... params) {
				// Runs off the UI thread because submitLogoutToServer is synchronous; with no
				// local user info nothing is sent.
				RosterElementEntity myInfo = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
				if(myInfo != null)
				{
					LogoutInfo dto = new LogoutInfo();
					dto.setUid(myInfo.getUser_uid());
					dto.setDeviceInfo("just in android!");
					dto.setOsType("0");
					//同步方式获取提交退出请求后的返回信息
					HttpRestHelper.submitLogoutToServer(dto);
				}
				return null;
			}
		}.execute();

		// The IM logout starts right after the HTTP task is queued, without waiting for it, so the
		// two proceed side by side.
		IMClientManager.doLogoutIMServer(context, new Observer()
		{
			@Override
			public void update(Observable observable, Object data) {
				// systemExit runs before the caller's observer, with dontExitJVM passed as its
				// flag: true calls AppExit, false only finishes all activities.
				LoginCodeActivity.systemExit(context, dontExitJVM);

				if(obsAfterLogoutIMServer != null)
					obsAfterLogoutIMServer.update(null, null);
			}
		});

		// 清理下载线程和所有任务
		MyApplication.getInstance(context).getBigFileDownloadManager().clear();
	}
	/**
	 * Same background logout, IM logout and download cleanup as the three-argument form, but
	 * systemExit is not called; only the caller's observer runs after IM logout.
	 */
	public static void doLogoutNoConfirm(final Context context, final Observer obsAfterLogoutIMServer)
	{// 异步提交退出登录请求
		new AsyncTask<Object, Integer, Object>()
		{
			@Override
			protected Object doInBackground(Object... params) {
				RosterElementEntity myInfo = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
				if(myInfo != null)
				{
					LogoutInfo dto = new LogoutInfo();
					dto.setUid(myInfo.getUser_uid());
					dto.setDeviceInfo("just in android!");
					dto.setOsType("0");
					//同步方式获取提交退出请求后的返回信息
					HttpRestHelper.submitLogoutToServer(dto);
				}
				return null;
			}
		}.execute();

		IMClientManager.doLogoutIMServer(context, new Observer()
		{
			@Override
			public void update(Observable observable, Object data) {
				if(obsAfterLogoutIMServer != null)
					obsAfterLogoutIMServer.update(null, null);
			}
		});

		// 清理下载线程和所有任务
		MyApplication.getInstance(context).getBigFileDownloadManager().clear();
	}

	/**
	 * 系统退出
	 * @param context 上下文对象
	 * @param justFinishIfFromLogined true表示退出应用，false表示只关闭所有界面
	 */
	public static void systemExit(Context context, boolean justFinishIfFromLogined)
	{
		// 清理所有通知栏上的相关通知
		NotificationPromptHelper.cancalAllNotification(context);

		if(justFinishIfFromLogined)
			AppManager.getAppManager().AppExit(context);
		else
		{
			try
			{
				AppManager.getAppManager().finishAllActivity();
			} 
			catch (Exception e)
			{
				// A failure while finishing activities is only logged, so in the false branch the
				// caller's observer still runs afterwards.
				Log.w(MyApplication.class.getSimpleName(), e.getMessage(), e);
			}
		}
	}

	/**
	 * 加载App配置（比如：登录界面是否显示微信登录功能）。
	 */
	private void loadAppConfig(){
		// Runs asynchronously; the parsed config is stored on the IM client manager even when
		// null, and only a non-null config saves roaming_msg and shows wx_login_btn when isWxLogin
		// is 1. The button is never hidden here.
		HttpUtil.getAppConfig("tt", new HttpCallback() {
			@Override
			public void onSuccess(int code, String msg, String info) {
				// 解析返回数据
				AppConfigBean appConfigBean = JSONObject.parseObject(info, AppConfigBean.class);

				MyApplication.getInstance(LoginCodeActivity.this).getIMClientManager().setAppConfigBean(appConfigBean);

				if(appConfigBean!=null){
					// 保存漫游消息配置，存入SharedPreferences
					SharedPreferencesUtils.putInt(LoginCodeActivity.this, "roaming_msg", appConfigBean.getRoamingMsg());

					if(appConfigBean.getIsWxLogin()==1){
						findViewById(R.id.wx_login_btn).setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

	/**
	 * Builds the registration payload from the phone number and entered code alone: the number
	 * goes in user_mail, the other text fields are empty strings and sex is fixed to "1".
	 */
	public UserRegister getFormData() {
		UserRegister dto = new UserRegister();
		dto.setNickname("");
		dto.setUser_mail(userName);//用户名
		dto.setUser_psw("");
		dto.setUser_phone("");//手机号
		dto.setUser_sex("1");//性别
		dto.setReCommunicationNumber("");//推广码
		dto.setvCode(vCode);
		return dto;
	}

	/**
	 * Registers or logs in with the phone number and code, turning the server reply into either
	 * the IM login flow or an error dialog.
	 */
	protected class RegisterSubmitAsyncTask extends DataLoadingAsyncTask<String, Integer, DataFromServer> {
		private UserRegister registerData = null;

		public RegisterSubmitAsyncTask(){
			super(LoginCodeActivity.this, LoginCodeActivity.this.$$(R.string.login_form_loading_login));
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 后续操作大约需要花费好几秒，所以尽早禁用提交按钮以防止重复提交
			LoginCodeActivity.this.btnSubmit.setEnabled(false);
		}

		@Override
		protected DataFromServer doInBackground(String... parems) {
			// Built at run time in the background, so it uses whatever vCode held when the task
			// started.
			registerData = getFormData();
			return HttpRestHelper.submitRegisterToServer(registerData);
		}

		@Override
		protected void onPostExecute(DataFromServer result) {
			super.onPostExecute(result);

			// 无论是否成功，最后登录按钮都要重新启用
			LoginCodeActivity.this.btnSubmit.setEnabled(true);
		}
		@Override
		protected void onPostExecuteImpl(Object jsonOfResult) {
			if (jsonOfResult != null) {
				// Result code "0" means a wrong code; any other non-empty code counts as success
				// and logs in with userName, an empty password and the returned token. The id
				// parse result is not kept.
				String resultCode = HttpRestHelper.parseRegisterFromServer((String)jsonOfResult);
				HttpRestHelper.parseRegisterFromServerId((String)jsonOfResult);
				String token = HttpRestHelper.parseRegisterFromServerToken((String)jsonOfResult);

				if(!CommonUtils.isStringEmpty(resultCode)){
					if(resultCode.equals("0")){
						verificationCode.clearInputContent();
						new AlertDialog.Builder(LoginCodeActivity.this).setTitle(R.string.general_error).setMessage("验证码错误")
								.setPositiveButton(R.string.general_ok, null)
								.setNegativeButton(R.string.general_cancel, null)
								.show();
					}else{
						// 真正开始进入IM登录步骤
						Observer o = new Observer() {
							@Override
							public void update(Observable o, Object arg) {
								AppManager.getAppManager().finishAllActivity();
								LoginHelper.afterLoginIMServerSucess(LoginCodeActivity.this);
							}
						};
						new LoginHelper.Login$CheckUpdateAsyc(LoginCodeActivity.this, LoginHelper.constructLoginInfo(LoginCodeActivity.this, userName, "", token)
								, null, o).execute();
					}
					// Returns on both outcomes so the generic error handling below only runs when
					// there is no reply or no result code.
					return;
				}
			}

			// Reached when the reply is null or carries no result code; the entered digits are
			// cleared so a new code can be typed.
			verificationCode.clearInputContent();
			// Any exception while reading the "error" field shows the unknown-error dialog.
			JSONObject objRoot = JSONObject.parseObject((String)jsonOfResult);
			try {
				// A non-empty "error" field is shown as the dialog message; an empty or absent one
				// gives the generic message.
				String errorCode = objRoot.getString("error");
				if(!StringUtils.isEmpty(errorCode)){
					new AlertDialog.Builder(LoginCodeActivity.this).setTitle(R.string.general_error).setMessage(errorCode)
							.setPositiveButton(R.string.general_ok, null)
							.setNegativeButton(R.string.general_cancel, null)
							.show();
				}else{
					new AlertDialog.Builder(LoginCodeActivity.this).setTitle(R.string.general_error).setMessage("未知错误")
							.setPositiveButton(R.string.general_ok, null)
							.setNegativeButton(R.string.general_cancel, null)
							.show();
				}
			}catch (Exception e){
				new AlertDialog.Builder(LoginCodeActivity.this).setTitle(R.string.general_error).setMessage("未知错误")
						.setPositiveButton(R.string.general_ok, null)
						.setNegativeButton(R.string.general_cancel, null)
						.show();

			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing queued ticks and nulling mHandler stops the countdown and makes handleMessage
		// and the getCode callback skip their work after destruction.
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
	}

	/**
	 * Empty, since the title bar is set up through customeTitleBarResId and tvTitle instead.
	 */
	@Override
	public void initToolbar() throws Exception {
	}
}
