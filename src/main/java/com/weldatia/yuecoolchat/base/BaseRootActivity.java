package com.weldatia.yuecoolchat.base;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

import butterknife.ButterKnife;

import com.selsatec.android.widget.ActivityRoot;

/**
 * 应用内大多数界面的基类（带 CustomeTitleBar 标题栏）。
 * <p>
 * onCreate 中：以 {@link #setInflateId()} 返回的布局设置界面并绑定 ButterKnife（返回 0 时不设置布局；
 * 子类一般也在 setInflateId 中设置 customeTitleBarResId），然后依次调用 {@link #init()}、
 * {@link #init(Bundle)} 和 {@link #initToolbar()}。
 * 标题栏、Tag、u/localUserInfo、goHomeOnBackPressed 等见 {@link ActivityRoot}。
 */
public abstract class BaseRootActivity extends ActivityRoot
{
	private static final String TAG = BaseRootActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		int layoutId = setInflateId();
		if (layoutId != 0)
		{
			setContentView(layoutId);
			ButterKnife.bind(this);
		}

		// init 与 initToolbar 中的异常只记录日志，界面照常打开
		try
		{
			init();
			init(savedInstanceState);
		}
		catch (Exception e)
		{
			Log.e(TAG, getClass().getSimpleName() + ".init failed", e);
		}
		try
		{
			initToolbar();
		}
		catch (Exception e)
		{
			Log.e(TAG, getClass().getSimpleName() + ".initToolbar failed", e);
		}
	}

	/**
	 * 本界面的布局资源 id（默认 0，表示不由基类设置布局）。
	 */
	public int setInflateId()
	{
		return 0;
	}

	/**
	 * 初始化界面（布局已设置）。
	 */
	public abstract void init() throws Exception;

	/**
	 * 带保存状态的初始化，在 {@link #init()} 之后调用。
	 */
	public void init(Bundle savedInstanceState)
	{
	}

	/**
	 * 初始化标题栏/状态栏，在 init 之后调用（默认什么也不做）。
	 */
	public void initToolbar() throws Exception
	{
	}

	/**
	 * 状态栏文字与图标是否以深色显示（true：深色，用于浅色状态栏；false：浅色）。
	 */
	public void setLightStatusBarForM(boolean lightStatusBarForM)
	{
		Window window = getWindow();
		if (window == null)
			return;
		View decorView = window.getDecorView();
		int vis = decorView.getSystemUiVisibility();
		if (lightStatusBarForM)
			vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		else
			vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		decorView.setSystemUiVisibility(vis);
	}
}
