/*
 * Shows a splash screen that fades in while the app configuration is fetched in the background,
 * then decides where to go next. When the fade ends, redirectTo reads the saved login record. If
 * that record has a login name and auto-login is on, it logs in again with the saved name and
 * token and shows no progress. Otherwise it opens the login screen and finishes. The config
 * request runs alongside the animation, so the redirect does not wait for it.
 */
package com.weldatia.yuecoolchat.logic.launch;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.alibaba.fastjson.JSONObject;
import com.selsatec.android.widget.BaseActivity;
import com.selsatec.android.x.XToolKits;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.logic.bean.AppConfigBean;
import com.weldatia.yuecoolchat.logic.launch.loginimpl.LoginHelper;
import com.weldatia.yuecoolchat.logic.launch.loginimpl.LoginInfoToSave;
import com.weldatia.yuecoolchat.utils.IntentFactory;
import com.weldatia.yuecoolchat.utils.PreferencesToolkits;
import com.weldatia.yuecoolchat.utils.SharedPreferencesUtils;

import java.util.Observable;
import java.util.Observer;

public class AppStart extends BaseActivity {

	public static String SHAREDPREFERENCES_NAME = "first_pref";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		// If this activity is not the task root and the launcher's main action started it, it
		// finishes, so tapping the icon again does not stack a second splash. The rest of onCreate
		// still runs after this.
		if(!isTaskRoot()){
			Intent intent = getIntent();
			String action = intent.getAction();
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
				finish();
			}
		}

		MyApplication.appHearthCheckFlag = 1;

		XToolKits.setStatusBarTranslucent(this, true);
		super.onCreate(savedInstanceState);
		View view = View.inflate(this, R.layout.start, null);
		setContentView(view);
		// The request is asynchronous, so the config may arrive before or after the 400 ms fade
		// triggers the redirect.
		loadAppConfig();

		// 渐变展示启动屏
		AlphaAnimation aa = new AlphaAnimation(0.3f, 1.0f);
		// Fades from 30% to full opacity in 400 ms. onAnimationEnd is the only place that calls
		// redirectTo.
		aa.setDuration(400);
		view.startAnimation(aa);
		aa.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation arg0) {
				// 做跳转处理
				redirectTo();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationStart(Animation animation) {}
		});
	}

	/**
	 * 跳转到..
	 */
	private void redirectTo() {
		final SharedPreferences fistPreferences = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);

		boolean isFirstIn = true;
		if (fistPreferences.contains("isFirstIn"))
			isFirstIn = fistPreferences.getBoolean("isFirstIn", true);

		// 读取当前本地是否有有效登陆帐号存在
		final LoginInfoToSave lastLoginInfo = PreferencesToolkits.getDefaultLoginName(AppStart.this);
		// Each of these values is null when no login record has been saved.
		final String lastLoginName = lastLoginInfo == null ? null : lastLoginInfo.getLoginName();
		@SuppressWarnings("unused")
		final String lastLoginPsw = lastLoginInfo == null ? null : lastLoginInfo.getLoginPsw();
		final String lastToken = lastLoginInfo == null ? null : lastLoginInfo.getToken();

		// 当本地存在有效登陆帐号且允许自动登陆时，自动跳过登陆界面
		if (lastLoginName != null && lastLoginInfo.isAutoLogin()) {
			// Runs when the login task reports success. It starts the login intent's screen and
			// closes the splash.
			final Observer afterLoginSuccess = new Observer() {
				@Override
				public void update(Observable o, Object arg) {
					// 跳转到登陆页面
					startActivity(IntentFactory.createLoginIntent(AppStart.this));
					finish();
				}
			};

			// Runs once the IM server login succeeds and hands the follow-up steps to LoginHelper.
			final Observer afterLoginIMServerSuccess = new Observer() {
				@Override
				public void update(Observable o, Object arg) {
					LoginHelper.afterLoginIMServerSucess(AppStart.this);
				}
			};

			// 用保存的帐号信息尝试登陆
			new LoginHelper.Login$CheckUpdateAsyc(AppStart.this
					, LoginHelper.constructLoginInfo(this, lastLoginName, null, lastToken)
					, afterLoginSuccess, afterLoginIMServerSuccess)
					.setShowProgress(false).execute();
		} else {
			// 跳转到登陆页面
			startActivity(IntentFactory.createLoginIntent(AppStart.this));
			finish();
		}
	}

	private void loadAppConfig(){
		// The "tt" argument is passed as it stands. A null parse result is ignored. Otherwise the
		// bean goes to the IM client manager and its roaming value is cached under "roaming_msg".
		// onError does nothing, so a failed fetch leaves any earlier config in place.
		HttpUtil.getAppConfig("tt", new HttpCallback() {
			@Override
			public void onSuccess(int code, String msg, String info) {
				AppConfigBean bean = JSONObject.parseObject(info, AppConfigBean.class);
				if (bean == null) {
					return;
				}
				MyApplication.getInstance(AppStart.this).getIMClientManager().setAppConfigBean(bean);
				SharedPreferencesUtils.putInt(AppStart.this, "roaming_msg", bean.getRoamingMsg());
			}

			@Override
			public void onError(int code, String msg) {

			}
		});
	}

	@Override
	protected void configStatusBarTextColorDark() {

	}
}
