package com.selsatec.android;

import android.content.Context;
import android.os.Bundle;

import com.selsatec.android.widget.ActivityRoot;
import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.framework.dto.DataFromServer;
import com.zenverio.im.R;

/**
 * 可加载数据的界面基类。
 * <p>
 * onCreate 中依次调用 {@link #initDataFromIntent()}、{@link #initViews(Bundle)}（子类在此设置
 * 布局、customeTitleBarResId 等）、{@link #initListeners()}，然后若 loadDataOnCreate 为 true
 * （默认；可在 initViews 中用 {@link #setLoadDataOnCreate(boolean)} 关闭）则调用 {@link #loadData(String...)}：
 * 在后台线程执行 {@link #queryData(String...)}，完成后在主线程把结果交给 {@link #refreshToView(Object)}
 * （queryData 返回成功的 DataFromServer 时传其 returnValue；返回 null 时传 null；失败时提示错误，
 * 不调用 refreshToView）。
 */
public abstract class DataLoadableActivity extends ActivityRoot
{
	/** 是否在界面创建时自动加载数据 */
	private boolean loadDataOnCreate = true;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		initDataFromIntent();
		initViews(savedInstanceState);
		initListeners();

		if (loadDataOnCreate)
			loadData();
	}

	/**
	 * 读取启动本界面的 Intent 中传入的数据。
	 */
	protected void initDataFromIntent()
	{
	}

	/**
	 * 初始化界面（设置布局、取得各 UI 组件等）。
	 */
	protected void initViews(Bundle savedInstanceState)
	{
	}

	/**
	 * 设置各 UI 组件的事件监听器。
	 */
	protected void initListeners()
	{
	}

	/**
	 * 异步加载数据：后台执行 queryData，完成后调用 refreshToView（加载时显示进度提示）。
	 *
	 * @param params 传给 queryData 的参数
	 */
	protected void loadData(final String... params)
	{
		new DataLoadingAsyncTask<String, Integer, DataFromServer>(this, getString(R.string.framework_loading))
		{
			@Override
			protected DataFromServer doInBackground(String... p)
			{
				return queryData(p);
			}

			@Override
			protected void onPostExecuteImpl(Object result)
			{
				refreshToView(result);
			}
		}.execute(params);
	}

	/**
	 * 查询数据（在后台线程中执行）。
	 */
	protected abstract DataFromServer queryData(String... params);

	/**
	 * 把查询到的数据显示到界面上（在主线程中执行）。
	 */
	protected abstract void refreshToView(Object dataToView);

	public boolean isLoadDataOnCreate()
	{
		return loadDataOnCreate;
	}

	/**
	 * 设置是否在界面创建时自动加载数据（须在 initViews 结束前调用才对本次创建有效）。
	 */
	public void setLoadDataOnCreate(boolean loadDataOnCreate)
	{
		this.loadDataOnCreate = loadDataOnCreate;
	}

	/**
	 * 本界面自身（作为 Context）。
	 */
	public Context getContext()
	{
		return this;
	}
}
