/*
 * Shows a centered dialog holding a six-digit password field plus action, amount and extra lines.
 * The setters only store values and refresh the labels, so they may be called before the dialog is
 * shown; onCreate finds the views and applies the stored values. When the field reaches six
 * characters the finish listener gets the raw text, and the close button dismisses and then
 * notifies the close callback. Checking the password is left to the listener.
 */
package com.weldatia.yuecoolchat.logic.chat_friend.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.weldatia.yuecoolchat.R;

/**
 * 支付密码输入框：显示操作名称、金额和余额，输满 6 位密码后回调
 * {@link OnInputFinishListener#onInputFinish}（由调用者去服务端校验）；关闭时回调
 * {@link OnClosePwdDialogCallback#onClosePwdDialogSuccess}。
 */
public class PayPasswordVerifyDialog extends Dialog {

	private final static int PASSWORD_LENGTH = 6;

	private TextView tvAction;
	private TextView tvMoney;
	private TextView tvWallet;
	private PasswordInputView passwordInputView;

	private String action;
	private String money;
	private String wallet;
	private OnInputFinishListener onInputFinishListener;
	private OnClosePwdDialogCallback onClosePwdDialogCallback;

	public interface OnInputFinishListener {
		void onInputFinish(String password);
	}

	public interface OnClosePwdDialogCallback {
		void onClosePwdDialogSuccess();
	}

	public PayPasswordVerifyDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pay_password_verify_dialog);
		Window window = getWindow();
		if (window != null) {
			WindowManager.LayoutParams lp = window.getAttributes();
			// Width is 85 percent of the screen, e.g. 918 px on a 1080 px screen.
			lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.85);
			lp.gravity = Gravity.CENTER;
			window.setAttributes(lp);
			// Keeps the keyboard showing so digits can be typed as soon as the dialog opens.
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
		tvAction = findViewById(R.id.pay_password_verify_actionView);
		tvMoney = findViewById(R.id.pay_password_verify_moneyView);
		tvWallet = findViewById(R.id.pay_password_verify_walletView);
		passwordInputView = findViewById(R.id.pay_password_verify_passwordInputView);
		findViewById(R.id.pay_password_verify_closeBtn).setOnClickListener(v -> {
			dismiss();
			// The callback runs after dismiss, so it sees the dialog already closed.
			if (onClosePwdDialogCallback != null)
				onClosePwdDialogCallback.onClosePwdDialogSuccess();
		});
		passwordInputView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Fires each time the text reaches exactly six characters, so clearing and
				// retyping reports again; shorter lengths do nothing.
				if (s.length() == PASSWORD_LENGTH && onInputFinishListener != null)
					onInputFinishListener.onInputFinish(s.toString());
			}
		});
		// Applies values set before onCreate, when refreshViews had returned early.
		refreshViews();
		passwordInputView.requestFocus();
	}

	private void refreshViews() {
		// Views exist only after onCreate, so earlier setter calls just keep the value for later.
		if (tvAction == null)
			return;
		tvAction.setText(action == null ? "" : action);
		tvMoney.setText(money == null ? "" : money);
		// A null or empty amount hides the line entirely instead of showing a blank row.
		tvMoney.setVisibility(money == null || money.length() == 0 ? View.GONE : View.VISIBLE);
		tvWallet.setText(wallet == null ? "" : wallet);
		tvWallet.setVisibility(wallet == null || wallet.length() == 0 ? View.GONE : View.VISIBLE);
	}

	/** 操作名称，如“洗车核销”“转账” */
	public void setAction(String action) {
		this.action = action;
		refreshViews();
	}

	/** 金额 */
	public void setMoney(String money) {
		this.money = money;
		refreshViews();
	}

	/** 余额等附加说明 */
	public void setTvWallet(String wallet) {
		this.wallet = wallet;
		refreshViews();
	}

	public void setOnInputFinishListener(OnInputFinishListener onInputFinishListener) {
		this.onInputFinishListener = onInputFinishListener;
	}

	public void setOnClosePwdDialogCallback(OnClosePwdDialogCallback onClosePwdDialogCallback) {
		this.onClosePwdDialogCallback = onClosePwdDialogCallback;
	}

	/** 清空已输入的密码（如密码错误后重输） */
	public void clearPassword() {
		// Before onCreate there is no field yet, so the call does nothing.
		if (passwordInputView != null)
			passwordInputView.clean();
	}
}
