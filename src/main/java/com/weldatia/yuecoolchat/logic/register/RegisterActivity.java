/*
 * Collects registration details, requests an SMS code and submits the new account. getCode
 * validates the phone, asks HttpUtil for a code and, on success, starts a countdown driven by
 * mHandler that keeps the code button disabled for about a minute. submit checks each field in
 * turn and stops at the first failure with a toast. It then builds a UserRegister from the form
 * and sends it through RegisterSubmitAsyncTask, which opens the success screen or shows an error
 * dialog. Loading by the base class is switched off, so queryData and refreshToView do nothing.
 */
package com.weldatia.yuecoolchat.logic.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.android.widget.alert.AlertDialog;
import com.selsatec.epc.common.util.CommonUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.logic.bean.UserRegister;
import com.weldatia.yuecoolchat.logic.launch.loginimpl.NewUserClauseActivity;
import com.weldatia.yuecoolchat.network.http.HttpRestHelper;
import com.weldatia.yuecoolchat.utils.IntentFactory;
import com.weldatia.yuecoolchat.utils.ToolKits;
import com.weldatia.yuecoolchat.utils.ValidatePhoneUtil;

/**
 * 注册新账号：手机号 + 短信验证码、昵称、密码（字母加数字至少 6 位）、邀请码（可不填），
 * 须同意服务条款。提交 RPC 1008/1/7，成功后进入注册成功界面。
 */
public class RegisterActivity extends DataLoadableActivity {

	/**
	 * Countdown length in one-second ticks; mCount restarts from this value after each run.
	 */
	private static final int TOTAL = 60;

	private EditText phoneEdit;
	private EditText codeEdit;
	private EditText nicknameEdit;
	private EditText passwordEdit;
	private EditText conformPswEdit;
	private EditText inviteCodeEdit;
	private CheckBox agreeCheck;
	private TextView btnCode;
	private Button btnSubmit;

	/**
	 * Seconds left in the current countdown, changed only by mHandler on the main thread.
	 */
	private int mCount = TOTAL;
	private Handler mHandler;

	@Override
	protected void initViews(Bundle savedInstanceState) {
		customeTitleBarResId = R.id.register_form_titleBar;
		// Nothing is loaded at start; the only server calls are the code request and the submit
		// task.
		setLoadDataOnCreate(false);
		setContentView(R.layout.register_form);
		setTitle("注册");

		phoneEdit = findViewById(R.id.register_form_phone);
		codeEdit = findViewById(R.id.register_form_code);
		nicknameEdit = findViewById(R.id.register_form_nickname);
		passwordEdit = findViewById(R.id.register_form_passwordEdit);
		conformPswEdit = findViewById(R.id.register_form_conformPswEdit);
		inviteCodeEdit = findViewById(R.id.register_form_inviteCode);
		agreeCheck = findViewById(R.id.register_form_agreeCheck);
		btnCode = findViewById(R.id.register_form_btnCode);
		btnSubmit = findViewById(R.id.register_form_submitBtn);

		// 每秒倒计时一次，结束后可重新获取验证码
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Trace: the first message after a successful code request turns 60 into 59 and
				// shows (59s). Each tick reschedules itself one second later. The tick that
				// reaches 0, about 59 seconds after the first, re-enables the button and resets
				// the count to 60.
				mCount--;
				if (mCount > 0) {
					btnCode.setText("重新发送(" + mCount + "s)");
					btnCode.setEnabled(false);
					sendEmptyMessageDelayed(0, 1000);
				} else {
					btnCode.setText("重新发送");
					btnCode.setEnabled(true);
					mCount = TOTAL;
				}
			}
		};
	}

	@Override
	protected void initListeners() {
		btnCode.setOnClickListener(v -> getCode());
		findViewById(R.id.register_form_clause).setOnClickListener(v ->
				startActivity(new Intent(this, NewUserClauseActivity.class).putExtra("type", 0)
						.putExtra("title", getString(R.string.main_about_terms_conditions))));
		btnSubmit.setOnClickListener(v -> submit());
	}

	private void getCode() {
		String phone = phoneEdit.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			ToastUtils.showShort("请输入手机号");
			return;
		}
		if (!ValidatePhoneUtil.validateMobileNumber(phone)) {
			ToastUtils.showShort("请输入正确的手机号");
			return;
		}
		// Drops any pending tick before a new request, so only one countdown chain can be
		// scheduled.
		mHandler.removeCallbacksAndMessages(null);
		HttpUtil.getVerificationCode(phone, Tag, new HttpCallback() {
			@Override
			public void onSuccess(int code, String msg, String info) {
				// The button is disabled at once, and the first tick is posted immediately so the
				// remaining seconds show without delay.
				btnCode.setEnabled(false);
				mHandler.sendEmptyMessage(0);
			}

			@Override
			public void onError(int code, String msg) {
				// The error message is shown as a toast; the countdown does not start, so the
				// button stays usable for another try.
				super.onError(code, msg);
				ToastUtils.showShort(msg);
			}
		});
	}

	private void submit() {
		String phone = phoneEdit.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			ToastUtils.showShort("请输入手机号");
			return;
		}
		if (!ValidatePhoneUtil.validateMobileNumber(phone)) {
			ToastUtils.showShort("请输入正确的手机号");
			return;
		}
		if (StringUtils.isEmpty(codeEdit.getText().toString().trim())) {
			ToastUtils.showShort("请输入验证码");
			return;
		}
		if (StringUtils.isEmpty(nicknameEdit.getText().toString().trim())) {
			ToastUtils.showShort("请输入昵称");
			return;
		}
		// Unlike the other fields, the password is not trimmed, so spaces count and must match the
		// confirmation exactly.
		String psw = passwordEdit.getText().toString();
		if (!ToolKits.isPsw(psw)) {
			ToastUtils.showShort("密码须为字母加数字至少6位");
			return;
		}
		if (!psw.equals(conformPswEdit.getText().toString())) {
			ToastUtils.showShort(R.string.register_form_valid_psw_not_same);
			return;
		}
		// The terms checkbox is checked last, so every field error is reported before it.
		if (!agreeCheck.isChecked()) {
			ToastUtils.showShort(R.string.register_form_valid_agree_role);
			return;
		}
		new RegisterSubmitAsyncTask(getFormData()).execute();
	}

	private UserRegister getFormData() {
		UserRegister dto = new UserRegister();
		dto.setNickname(nicknameEdit.getText().toString().trim());
		// 用手机号作为登录名
		dto.setUser_mail(phoneEdit.getText().toString().trim());
		dto.setUser_psw(passwordEdit.getText().toString());
		dto.setUser_phone(phoneEdit.getText().toString().trim());
		// Sex is always sent as "1" because the form has no field for it.
		dto.setUser_sex("1");
		// An empty invite code is sent as an empty string.
		dto.setReCommunicationNumber(inviteCodeEdit.getText().toString().trim());
		dto.setvCode(codeEdit.getText().toString().trim());
		return dto;
	}

	private class RegisterSubmitAsyncTask extends DataLoadingAsyncTask<String, Integer, DataFromServer> {
		private final UserRegister registerData;

		RegisterSubmitAsyncTask(UserRegister registerData) {
			super(RegisterActivity.this, "正在注册…");
			this.registerData = registerData;
		}

		@Override
		protected DataFromServer doInBackground(String... params) {
			return HttpRestHelper.submitRegisterToServer(registerData);
		}

		@Override
		protected void onPostExecuteImpl(Object jsonOfResult) {
			// A null result shows nothing, and the form stays as it was.
			if (jsonOfResult != null) {
				// A non-empty result code means the server answered: "0" is reported as a wrong
				// verification code, and any other value counts as success.
				String resultCode = HttpRestHelper.parseRegisterFromServer((String) jsonOfResult);
				if (!CommonUtils.isStringEmpty(resultCode)) {
					if (resultCode.equals("0")) {
						new AlertDialog.Builder(RegisterActivity.this).setTitle(R.string.general_error).setMessage("验证码错误")
								.setPositiveButton(R.string.general_ok, null).show();
						return;
					}
					// The new account id parsed from the same reply is stored on the DTO so the
					// success screen can display it.
					registerData.setUserCornet(HttpRestHelper.parseRegisterFromServerId((String) jsonOfResult));
					startActivity(IntentFactory.createRegisterSuccessIntent(RegisterActivity.this, registerData));
					finish();
					return;
				}
				String err = null;
				// When no result code can be read, the reply is tried as a JSON object with an
				// error field. If parsing fails, err stays null and the generic message is shown.
				try {
					err = JSONObject.parseObject((String) jsonOfResult).getString("error");
				} catch (Exception e) {
				}
				new AlertDialog.Builder(RegisterActivity.this).setTitle(R.string.general_error)
						.setMessage(StringUtils.isEmpty(err) ? "注册失败，请稍后再试" : err)
						.setPositiveButton(R.string.general_ok, null).show();
			}
		}
	}

	@Override
	protected DataFromServer queryData(String... params) {
		return null;
	}

	@Override
	protected void refreshToView(Object dataToView) {
	}

	@Override
	protected void onDestroy() {
		// Removes pending countdown ticks so the handler does not touch views of a destroyed
		// activity.
		if (mHandler != null)
			mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
