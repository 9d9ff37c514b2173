package com.weldatia.yuecoolchat.base;

import android.os.Bundle;

import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.framework.dto.DataFromServer;
import com.zenverio.im.R;

/**
 * 可加载数据的 {@link BaseRootActivity}。
 * <p>
 * 在 BaseRootActivity 的 init / initToolbar 之后，若 loadDataOnCreate 为 true（默认）则调用
 * {@link #loadData(String...)}：后台执行 {@link #queryData(String...)}，完成后在主线程调用
 * {@link #refreshToView(Object)}（规则同 {@link com.selsatec.android.DataLoadableActivity}）。
 */
public abstract class BaseDataLoadActivity extends BaseRootActivity
{
	/** 是否在界面创建时自动加载数据 */
	private boolean loadDataOnCreate = true;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (loadDataOnCreate)
			loadData();
	}

	/**
	 * 设置各 UI 组件的事件监听器（由子类按需调用）。
	 */
	public void initListeners()
	{
	}

	/**
	 * 异步加载数据：后台执行 queryData，完成后调用 refreshToView（加载时显示进度提示）。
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
	 * 查询数据（在后台线程中执行），默认没有数据。
	 */
	protected DataFromServer queryData(String... params)
	{
		return null;
	}

	/**
	 * 把查询到的数据显示到界面上（在主线程中执行）。
	 */
	protected void refreshToView(Object dataToView)
	{
	}

	/**
	 * 设置是否在界面创建时自动加载数据（须在 init 中调用才对本次创建有效）。
	 */
	public void setLoadDataOnCreate(boolean loadDataOnCreate)
	{
		this.loadDataOnCreate = loadDataOnCreate;
	}

	/**
	 * 选择图片（不含视频）。
	 *
	 * @param maxSelectable 最多可选张数
	 * @param isNeedCapture 是否提供拍照入口
	 */
	public void chooseImages(int maxSelectable, boolean isNeedCapture)
	{
		chooseImages(maxSelectable, isNeedCapture, false, false);
	}
}
