/*
 * Process-wide singleton that owns the "connecting to chat server" progress dialog and a Handler
 * and Runnable that notify the current retry observer when run. LoginHelperSB sets that observer
 * after each sent login. showProgressDialogForPairing cancels the pending Runnable, clears the
 * observer and dismisses the dialog.
 */
package com.weldatia.yuecoolchat.logic.launch.loginimpl;

import android.app.Activity;
import android.os.Handler;

import com.selsatec.android.widget.AProgressDialog;
import com.weldatia.yuecoolchat.R;

import java.util.Observer;

/**
 * 正在连接登陆IM服务器时要使用的对话框进度（其中还包括超时重试的逻辑）.
 *
 */
public class OnLoginIMServerDialogProgress
{
	private static final String TAG = OnLoginIMServerDialogProgress.class.getSimpleName();
	
	/** 超时时间（单位：毫秒） */
	public final static int RETRY_DELAY = 6000;

	private static OnLoginIMServerDialogProgress instance = null;
	
	private Handler handler = null;
	private Runnable runnable = null;
	private Observer retryObsrver = null;

	private AProgressDialog progressDialogForPairing = null;

	private Activity parentActivity = null;
	
	private OnLoginIMServerDialogProgress(Activity parentActivity)
	{
		this.parentActivity = parentActivity;
		init();
	}
	
	/**
	 * 获取本对像的单例实例（首次调用时传入的Activity会被一直使用）.
	 *
	 */
	public static OnLoginIMServerDialogProgress getInstance(Activity parentActivity)
	{
		if (instance == null)
			instance = new OnLoginIMServerDialogProgress(parentActivity);
		return instance;
	}

	/**
	 * 初始化对像所用到的一些资源。
	 *
	 */
	private void init()
	{
		// Built once with the first activity passed in; after that activity finishes, the
		// isFinishing check below skips the dismiss.
		progressDialogForPairing = new AProgressDialog(parentActivity
				, parentActivity.getString(R.string.login_form_connect_chat_server));
		progressDialogForPairing.setTitle(R.string.general_connecting);
		progressDialogForPairing.setCanceledOnTouchOutside(false);
		
		// new Handler() binds to the looper of the thread that first calls getInstance, so that
		// first call must come from a looper thread such as the UI thread.
		handler = new Handler();
		runnable = new Runnable() {
			public void run() {
				// The observer is read when the Runnable runs, so whichever one is current gets
				// notified, and nothing happens once it has been cleared.
				if(retryObsrver != null)
					retryObsrver.update(null, null);
			}
		};
	}

	/**
	 * 取消超时重试并关闭“登陆到聊天服务器”对话框（参数display当前未被使用）.
	 *
	 * @param display
	 */
	public void showProgressDialogForPairing(boolean display)
	{	
		// Cancelling the Runnable and clearing the observer first keeps a late timeout from
		// showing the retry dialog after a result has arrived.
		handler.removeCallbacks(runnable);
		this.retryObsrver = null;
		
		if (parentActivity != null && !parentActivity.isFinishing())
		{
			progressDialogForPairing.dismiss();
		}
	}

	public Observer getRetryObsrver()
	{
		return retryObsrver;
	}

	public void setRetryObsrver(Observer retryObsrver)
	{
		this.retryObsrver = retryObsrver;
	}
}
