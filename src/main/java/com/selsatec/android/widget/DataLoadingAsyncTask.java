/*
 * An AsyncTask base that puts a progress dialog around the background work and sorts the result
 * into success and failure callbacks. onPreExecute shows the dialog only when the context is a
 * live Activity. onPostExecute and onCancelled both close it. For a DataFromServer result,
 * onPostExecute passes the unwrapped return value to onPostExecuteImpl or onPostExecuteFailImpl
 * according to isSuccess; any other result goes to onPostExecuteImpl unchanged. showProgress must
 * be set before execute, because onPreExecute reads it once.
 */
package com.selsatec.android.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.selsatec.framework.dto.DataFromServer;
import com.zenverio.im.R;

/**
 * 带进度提示的异步任务。
 * <p>
 * 执行前（onPreExecute）按需显示进度对话框（{@link #createProgressDialog()}），
 * 后台执行 doInBackground，结束后（onPostExecute）关闭进度对话框并处理结果：
 * <ul>
 * <li>结果是 {@link DataFromServer} 且成功：以其 returnValue 调用 {@link #onPostExecuteImpl(Object)}；</li>
 * <li>结果是 {@link DataFromServer} 且失败：以其 returnValue 调用 {@link #onPostExecuteFailImpl(Object)}
 *     （默认提示错误信息）；</li>
 * <li>其它结果（含 null）：原样传给 {@link #onPostExecuteImpl(Object)}。</li>
 * </ul>
 */
public abstract class DataLoadingAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result>
{
	private static final String TAG = DataLoadingAsyncTask.class.getSimpleName();

	/** 所在的上下文（一般是发起任务的 Activity） */
	protected Context context = null;
	/** 进度对话框上显示的文字 */
	private String progressMessage = null;
	/** 是否显示进度对话框 */
	private boolean showProgress = true;
	private Dialog progressDialog = null;

	/**
	 * @param context 所在的上下文（一般是 Activity）
	 * @param progressMessage 进度对话框上显示的文字
	 */
	public DataLoadingAsyncTask(Context context, String progressMessage)
	{
		this.context = context;
		this.progressMessage = progressMessage;
	}

	/**
	 * @param context 所在的上下文
	 * @param showProgress 是否显示进度对话框（显示时文字为“加载中”）
	 */
	public DataLoadingAsyncTask(Context context, boolean showProgress)
	{
		this.context = context;
		this.showProgress = showProgress;
		// Needs a non-null context; the other constructor stores progressMessage without touching
		// it.
		this.progressMessage = context.getString(R.string.framework_loading);
	}

	/**
	 * 设置是否显示进度对话框（须在 execute 之前调用）。
	 */
	public DataLoadingAsyncTask<Params, Progress, Result> setShowProgress(boolean showProgress)
	{
		this.showProgress = showProgress;
		return this;
	}

	/**
	 * 发起本任务的 Activity（上下文不是 Activity 时为 null）。
	 */
	public Activity getParentActivity()
	{
		return (context instanceof Activity) ? (Activity) context : null;
	}

	/**
	 * 创建进度对话框，子类可重写以使用其它样式。
	 * （界面嵌在 TabActivity 等父界面中时，对话框须挂在父界面上才能显示。）
	 */
	protected Dialog createProgressDialog()
	{
		Activity a = getParentActivity();
		// When the Activity is embedded in a parent Activity, the dialog is created on the parent;
		// otherwise on the task's own context.
		Context c = (a != null && a.getParent() != null) ? a.getParent() : context;
		return new AProgressDialog(c, progressMessage);
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		Activity a = getParentActivity();
		// A context that is not an Activity never gets a dialog, and neither does an Activity that
		// is already finishing.
		if (showProgress && a != null && !a.isFinishing())
		{
			progressDialog = createProgressDialog();
			if (progressDialog != null)
				progressDialog.show();
		}
	}

	@Override
	protected void onPostExecute(Result result)
	{
		super.onPostExecute(result);
		// The dialog is closed before the result callbacks run, so a dialog they open is not shown
		// under the progress dialog.
		dismissProgressDialog();

		if (result instanceof DataFromServer)
		{
			DataFromServer dfs = (DataFromServer) result;
			if (dfs.isSuccess())
				onPostExecuteImpl(dfs.getReturnValue());
			else
				onPostExecuteFailImpl(dfs.getReturnValue());
		}
		else
			onPostExecuteImpl(result);
	}

	@Override
	protected void onCancelled()
	{
		super.onCancelled();
		// A cancelled task does not reach onPostExecute, so the dialog has to be closed here as
		// well.
		dismissProgressDialog();
	}

	private void dismissProgressDialog()
	{
		if (progressDialog != null)
		{
			try
			{
				if (progressDialog.isShowing())
					progressDialog.dismiss();
			}
			catch (Exception e)
			{
				// 所在界面已销毁时关闭对话框会出错，可忽略
				Log.w(TAG, e);
			}
			// Clearing the field makes a second call a no-op.
			progressDialog = null;
		}
	}

	/**
	 * 处理成功的结果（在主线程中执行）。
	 *
	 * @param result 服务端返回值（结果是 DataFromServer 时），或 doInBackground 的结果本身
	 */
	protected abstract void onPostExecuteImpl(Object result);

	/**
	 * 处理失败的结果（在主线程中执行）。默认提示服务端返回的错误信息（没有时提示请求失败）。
	 *
	 * @param result 服务端返回的错误信息（可为 null）
	 */
	protected void onPostExecuteFailImpl(Object result)
	{
		// Only a non-blank String counts as a server message: a null, a non-String or "  " falls
		// back to the request-failed text.
		String msg = (result instanceof String && ((String) result).trim().length() > 0)
				? (String) result : context.getString(R.string.framework_request_failed);
		Activity a = getParentActivity();
		// A dialog needs a live Activity window; otherwise a Toast is shown, which works with any
		// context.
		if (a != null && !a.isFinishing())
			WidgetUtils.showWithDialog(a, context.getString(R.string.framework_prompt), msg);
		else
			WidgetUtils.showToast(context, msg, WidgetUtils.ToastType.ERROR);
	}
}
