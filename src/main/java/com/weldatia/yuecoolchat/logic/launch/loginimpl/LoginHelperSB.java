/*
 * Drives the client login flow. It caches the app version once when the class loads, builds
 * LoginInfo3 requests that carry device info and the version, and runs the HTTP login in a
 * background task that handles a reply with no authenticated user. It also sends the IM login over
 * the long connection. doLoginIMServer only sends the command; once sending succeeds it installs a
 * retry observer on the shared OnLoginIMServerDialogProgress singleton and a result observer on
 * the IM client's base event listener, which later receives the server's login code.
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
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.bean.FengjinBean;
import com.weldatia.yuecoolchat.logic.bean.LoginInfo3;
import com.weldatia.yuecoolchat.logic.chat_root.meta.BusinessIntelligence;
import com.weldatia.yuecoolchat.network.http.HttpRestHelper;
import com.weldatia.yuecoolchat.utils.DeviceLockHelper;
import com.weldatia.yuecoolchat.utils.EventBusUtil;
import com.weldatia.yuecoolchat.utils.IntentFactory;
import com.weldatia.yuecoolchat.utils.OtherUtil;
import com.weldatia.yuecoolchat.utils.PreferencesToolkits;

import java.util.Observable;
import java.util.Observer;

import net.x52im.mobileimsdk.android.core.LocalDataSender;

public class LoginHelperSB
{
	public final static String TAG = LoginHelperSB.class.getSimpleName();

	// 程序主版本
	private static int versionCode = 0;
	// 程序次版本
	private static String versionName = "";
	
	/**
	 * Runs once, on first use of the class, so the version fields are filled before any getter
	 * runs; if MyApplication has no instance yet they keep 0 and "".
	 */
	static
	{
		initProgrammVersion();
	}

	private static void initProgrammVersion()
	{
		try
		{	
			Context context = MyApplication.getInstance2();
			// Without an application context the package lookup is skipped and the defaults
			// remain.
			if(context != null)
			{
				PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				versionCode = pinfo.versionCode;
				versionName = pinfo.versionName;
			}
		}
		catch (PackageManager.NameNotFoundException e)
		{
			Log.d(TAG, "读程序版本信息时出错," + e.getMessage(), e);
		}
	}

	/**
	 * Returns the value cached by the static initializer; it is never re-read later.
	 */
	public static int getAPKVersionCode()
	{
		return versionCode;
	}

	public static String getAPKVersionName()
	{
		return versionName;
	}

	/**
	 * 客户端发出登陆IM服务器的指令.
	 * 这个方法只负责发出登陆的动作而已，真正的登陆结果由登陆反馈观察者（loginOkForLaunchObserver）来处理.
	 * 
	 * @param parentActivity
	 * @param loginUserId
	 * @param loginToken
	 * @param afterLoginIMServerSucessObs
	 */
	static void doLoginIMServer(final Activity parentActivity, final String loginUserId, final String loginToken, final Observer afterLoginIMServerSucessObs)
	{
		new LocalDataSender.SendLoginDataAsync(loginUserId, loginToken)
		{
			// Resolves string ids through the calling activity, which also owns every dialog built
			// in this callback.
			final String getResString(int stringResId)
			{
				return parentActivity.getResources().getString(stringResId);
			}

			// A code of 0 means the login packet left the client. Any other value means it could
			// not be sent, so a network toast is shown and the progress dialog is closed.
			@Override
			protected void fireAfterSendLogin(int code)
			{
				// 数据成功发出时
				if (code == 0)
				{
					// ** 超时重试的实现 ** //
					
					// 要使用的 超时的观察者对象（这里要用final哦）
					final Observer o = new Observer() {
						// Timeout handler. Retry calls doLoginIMServer again with the same id,
						// token and success observer, which starts the whole sequence over; cancel
						// only closes the progress dialog.
						@Override
						public void update(Observable observable, Object data)
						{
							// 登陆超时：提示用户重试或取消
							new AlertDialog.Builder(parentActivity)
								.setTitle(getResString(R.string.login_form_connect_to_chatserver_timeout_title))
								.setMessage(getResString(R.string.login_form_connect_to_chatserver_timeout_content))
								.setPositiveButton(getResString(R.string.login_form_connect_to_chatserver_timeout_retry), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										// 重新发起登陆（相当于用户按了登陆按钮）
										doLoginIMServer(parentActivity, loginUserId, loginToken, afterLoginIMServerSucessObs);
									}
								})
								.setNegativeButton(getResString(R.string.general_cancel), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										OnLoginIMServerDialogProgress.getInstance(parentActivity).showProgressDialogForPairing(false);
									}
								}).show();
						}
					};
					
					
					// ** 正常登陆成功事件处理的实现 ** //
					
					// 登陆结果（服务器反馈）观察者的实现
					// 要使用的 登陆IM服务器成功 的观察者对象（这里要用final哦）
					final Observer o1 = new Observer() {
						@Override

						public void update(Observable observable, Object data)
						{
							// 关闭超时对话框及本超时提示定时器
							OnLoginIMServerDialogProgress.getInstance(parentActivity).showProgressDialogForPairing(false);
							
							// The event listener delivers the login result as an Integer; a null
							// here would throw on unboxing.
							int code = ((Integer)data).intValue();
							// Code 0 runs the caller's success observer with null arguments. Any
							// other code, for example 5, shows "Connected to chat server
							// failure(5)".
							if(code == 0)
							{
								// 登陆成功回调
								if(afterLoginIMServerSucessObs != null)
									afterLoginIMServerSucessObs.update(null, null);
							}
							else
							{
								new AlertDialog.Builder(parentActivity)
									.setTitle(R.string.general_error)
									.setMessage("Connected to chat server failure(" + code + ")")
									.setPositiveButton(R.string.general_ok, null).show();
							}
							
						}
					};
											
					// This call clears any earlier retry observer and pending timeout, so the new
					// observer must be set after it and not before.
					OnLoginIMServerDialogProgress.getInstance(parentActivity).showProgressDialogForPairing(true);
					// 设置超时重试观察者正式生效
					OnLoginIMServerDialogProgress.getInstance(parentActivity).setRetryObsrver(o);
					// 登陆指令已经成功发出，就把收“登陆反馈的观察者”准备对上
					MyApplication.getInstance(parentActivity).getIMClientManager().getBaseEventListener().setLoginOkForLaunchObserver(o1);
					
					Log.d(TAG, "登陆IM长连接服务器的指令已成功发出！");
				}
				// 数据未成功发出时
				else
				{
					// 连接中断，请检查用户的网络
					WidgetUtils.showToast(parentActivity, "socket长连接失败，请检查您的网络！", WidgetUtils.ToastType.ERROR);
					OnLoginIMServerDialogProgress.getInstance(parentActivity).showProgressDialogForPairing(false);
				}
			}
		}.execute();
	}

	/**
	 * Ready-made success step: opens the portal, then finishes the caller so that Back does not
	 * return to the login screen.
	 */
	public static void afterLoginIMServerSucess(Activity parentActivity)
	{
		parentActivity.startActivity(IntentFactory.createPortalIntent(parentActivity));
		parentActivity.finish();
	}

	/**
	 * Posts loginInfo through HttpRestHelper.submitLoginToServer off the UI thread, then inspects
	 * the reply in onPostExecuteImpl.
	 */
	public static class Login$CheckUpdateAsyc extends DataLoadingAsyncTask<Object, Integer, DataFromServer>
	{

		/**
		 * Notified with null arguments when the request fails or the reply has no user; may itself
		 * be null.
		 */
		private Observer afterLoginHttpServerFailObs = null;
		private Observer afterLoginIMServerSucessObs = null;

		public Login$CheckUpdateAsyc(Context parentActicity, LoginInfo2 loginInfo
				, Observer afterLoginHttpServerFailObs
				, Observer afterLoginIMServerSucessObs)
		{
			super(parentActicity ,false);

			this.loginInfo = loginInfo;
			this.afterLoginHttpServerFailObs = afterLoginHttpServerFailObs;
			this.afterLoginIMServerSucessObs = afterLoginIMServerSucessObs;
		}

		private String getResString(int ResId){
			return context.getResources().getString(ResId);
		}

		private LoginInfo2 loginInfo = null;

		@Override
		protected DataFromServer doInBackground(Object... parems) {
			return HttpRestHelper.submitLoginToServer(loginInfo);
		}

		@Override
		protected void onPostExecuteImpl(Object dfs) {
			// Runs for every completed reply, before its type is checked.
			DeviceLockHelper.setTickTime(0);
			// Only a String reply is parsed as JSON and read for "update_info" and "authed_info";
			// any other result is just logged.
			if(dfs instanceof String)
			{
				JSONObject json = JSONObject.parseObject((String)dfs);
				String updateInfoJson = json.getString("update_info");
				String userInfoJson = json.getString("authed_info");
				System.out.println("服务端返回>>updateInfoJson="+updateInfoJson+", userInfoJson="+userInfoJson);
				//用户信息为空：登录出错或账号被封禁
				if(userInfoJson == null){
					String errorMessage = null;
					try{
						errorMessage = json.getString("error");
						if(StringUtils.isEmpty(errorMessage)){
							FengjinBean fengjinBean = new Gson().fromJson(updateInfoJson, FengjinBean.class);
							if(fengjinBean != null && !StringUtils.isEmpty(fengjinBean.getReasonsforban())){
								errorMessage = "封禁理由:" + fengjinBean.getReasonsforban();
							}
						}
						EventBusUtil.post("清除密码");
					}catch (Exception e){

					}
					// The dialog and the fail callback need a live activity and are skipped when
					// it is gone or finishing. The switch to the login screen below still happens.
					Activity parentActivity = getParentActivity();
					if(parentActivity != null && !parentActivity.isFinishing()){
						EventBusUtil.post("清除密码");
						new AlertDialog.Builder(context)
								.setTitle(R.string.login_form_error_psw_tip)
								.setMessage(StringUtils.isEmpty(errorMessage)?"无效的登录信息，请确保正确输入了您的用户名和密码哦。":errorMessage)
								.setPositiveButton(R.string.general_ok, null).show();

						// 后台登陆失败的回调
						if (afterLoginHttpServerFailObs != null) {
							afterLoginHttpServerFailObs.update(null, null);
						}
					}
					// Auto-login is turned off so the stored credentials are not retried. The
					// login screen is started from the application context, which needs
					// FLAG_ACTIVITY_NEW_TASK because that context is not an activity.
					Context appContext = MyApplication.getInstance2();
					PreferencesToolkits.setAutoLogin(context, false);
					Intent intent = IntentFactory.createLoginIntent(appContext);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					appContext.startActivity(intent);
				}
			}
			else
			{
				Log.e(LoginHelperSB.TAG,"服务端返回了无效的登陆反馈信息，result="+dfs);
			}

		}

		/**
		 * On task failure only the fail observer is notified; no dialog is shown.
		 */
		@Override
		protected void onPostExecuteFailImpl(Object dfs) {
			// 后台登陆失败的回调
			if(afterLoginHttpServerFailObs != null)
				afterLoginHttpServerFailObs.update(null, null);

		}
	}

	/**
	 * Password or openid login request. Device info is the pretty-printed JSON of a
	 * BusinessIntelligence built from the activity, the version is the cached versionCode as text,
	 * the OS type is "0", and the device id comes from OtherUtil.readKey().
	 */
	public static LoginInfo3 constructLoginInfo(Activity this_, String _userName, String _psw, String openid)
	{
        // 设备信息
		String deviceInfo = JSON.toJSONString(new BusinessIntelligence(this_), true);
        LoginInfo3 li = new LoginInfo3();
        li.setLoginName(_userName);
        li.setLoginPsw(_psw);
        li.setClientVersion(getAPKVersionCode()+"");
        li.setDeviceInfo(deviceInfo);
        li.setOsType("0"); // 0：安卓
		li.setToken(openid);
        li.setDeviceID(OtherUtil.readKey());
		return li;
	}

	/**
	 * Same fields without an activity; the version is read from LoginHelper instead of this
	 * class's cache.
	 */
	public static LoginInfo3 constructLoginInfo(String _userName, String _psw, String openid)
	{
		// 设备信息
		String deviceInfo = JSON.toJSONString(new BusinessIntelligence(), true);
		LoginInfo3 li = new LoginInfo3();
		li.setLoginName(_userName);
		li.setLoginPsw(_psw);
		li.setClientVersion(LoginHelper.getAPKVersionCode()+"");
		li.setDeviceInfo(deviceInfo);
		li.setOsType("0"); // 0：安卓
		li.setToken(openid);
		li.setDeviceID(OtherUtil.readKey());
		return li;
	}


	/**
	 * Verification-code login: the password is set to "", the token to null, and the code is
	 * stored in vCode.
	 */
	public static LoginInfo3 constructLoginInfo(Activity this_, String _userName, String vercode){
		// 设备信息
		String deviceInfo = JSON.toJSONString(new BusinessIntelligence(this_), true);
		LoginInfo3 li = new LoginInfo3();
		li.setLoginName(_userName);
		// 验证码登录不用密码
		li.setLoginPsw("");
		li.setClientVersion(getAPKVersionCode()+"");
		li.setDeviceInfo(deviceInfo);
		li.setOsType("0"); // 0：安卓
		li.setToken(null);
		li.setvCode(vercode);
		li.setDeviceID(OtherUtil.readKey());
		return li;
	}
}
