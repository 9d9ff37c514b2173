/*
 * Shows the account just created and offers a one-tap login. The UserRegister built by
 * RegisterActivity comes back through IntentFactory. The login button hands its mail field and
 * password to LoginHelper's check-update task, whose callback closes all open activities before
 * LoginHelper continues into the app.
 */
package com.weldatia.yuecoolchat.logic.register;

import android.os.Bundle;
import android.widget.TextView;

import com.selsatec.android.AppManager;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.framework.dto.DataFromServer;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.logic.bean.UserRegister;
import com.weldatia.yuecoolchat.logic.launch.loginimpl.LoginHelper;
import com.weldatia.yuecoolchat.utils.IntentFactory;

/**
 * 注册成功：显示新账号的 ID、登录名和昵称，“立即登录”用刚注册的手机号和密码登录并进入主界面。
 */
public class RegisterSuccessActivity extends DataLoadableActivity {

	private UserRegister registerInfo;

	@Override
	protected void initViews(Bundle savedInstanceState) {
		customeTitleBarResId = R.id.register_success_titleBar;
		setLoadDataOnCreate(false);
		setContentView(R.layout.register_success);
		setTitle("注册成功");

		registerInfo = IntentFactory.parseRegisterSuccessIntent(getIntent());
		TextView uidView = findViewById(R.id.register_success_uidView);
		TextView mailView = findViewById(R.id.register_success_mailView);
		TextView nicknameView = findViewById(R.id.register_success_nicknameView);
		if (registerInfo != null) {
			// The id may be unset when the reply carried none, so an empty string is shown
			// instead.
			uidView.setText(registerInfo.getUserCornet() == null ? "" : registerInfo.getUserCornet());
			mailView.setText(registerInfo.getUser_mail());
			nicknameView.setText(registerInfo.getNickname());
		}
	}

	@Override
	protected void initListeners() {
		findViewById(R.id.register_success_loginBtn).setOnClickListener(v -> {
			// Without registration data there is nothing to log in with, so the screen just
			// closes.
			if (registerInfo == null) {
				finish();
				return;
			}
			new LoginHelper.Login$CheckUpdateAsyc(RegisterSuccessActivity.this
					, LoginHelper.constructLoginInfo(RegisterSuccessActivity.this, registerInfo.getUser_mail(), registerInfo.getUser_psw(), null)
					, null, (o, arg) -> {
						// Every open activity is finished before the post-login step runs, so none
						// of the register screens remain behind it.
						AppManager.getAppManager().finishAllActivity();
						LoginHelper.afterLoginIMServerSucess(RegisterSuccessActivity.this);
					}).execute();
		});
	}

	@Override
	protected DataFromServer queryData(String... params) {
		return null;
	}

	@Override
	protected void refreshToView(Object dataToView) {
	}
}
