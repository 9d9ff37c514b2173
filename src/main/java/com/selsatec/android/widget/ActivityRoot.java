package com.selsatec.android.widget;

import android.os.Bundle;
import android.view.View;

import com.selsatec.android.IntentFactory;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.http.HttpUtil;

/**
 * 带标题栏的界面基类。
 * <p>
 * 子类在 setContentView 之前（或之后、调用 {@link #getCustomeTitleBar()} 之前）把
 * {@link #customeTitleBarResId} 设为布局中 {@link CustomeTitleBar} 的 id；
 * {@link #setTitle(CharSequence)} 的文字会同时显示在标题栏上。
 * {@link #goHomeOnBackPressed} 为 true 时按返回键回到手机桌面而不关闭本界面。
 * {@link #Tag} 为本界面发出 HTTP 请求所用的标签，界面销毁时取消带此标签的请求。
 */
public class ActivityRoot extends BaseActivity
{
	/** 布局中标题栏（CustomeTitleBar）的 id，-1 表示没有标题栏 */
	protected int customeTitleBarResId = View.NO_ID;

	/** true 表示按返回键时回到手机桌面（用于主界面），而不是关闭本界面 */
	protected boolean goHomeOnBackPressed = false;

	/** 本界面发出的 HTTP 请求所用的标签（类的简名） */
	public String Tag = getClass().getSimpleName();

	/** 当前登录用户的信息（界面创建时读取，未登录时为 null） */
	public RosterElementEntity u = null;
	/** 同 {@link #u} */
	public RosterElementEntity localUserInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		localUserInfo = u = readLocalUserInfo();
	}

	private RosterElementEntity readLocalUserInfo()
	{
		MyApplication app = MyApplication.getInstance(this);
		if (app == null || app.getIMClientManager() == null)
			return null;
		return app.getIMClientManager().getLocalUserInfo();
	}

	/**
	 * 本界面的标题栏（未设置 customeTitleBarResId 或布局中没有时为 null）。
	 */
	public CustomeTitleBar getCustomeTitleBar()
	{
		if (customeTitleBarResId == View.NO_ID)
			return null;
		View v = findViewById(customeTitleBarResId);
		return (v instanceof CustomeTitleBar) ? (CustomeTitleBar) v : null;
	}

	@Override
	public void setTitle(CharSequence title)
	{
		super.setTitle(title);
		CustomeTitleBar bar = getCustomeTitleBar();
		if (bar != null)
			bar.setText(title);
	}

	@Override
	public void setTitle(int titleId)
	{
		setTitle(getText(titleId));
	}

	@Override
	public void onBackPressed()
	{
		if (goHomeOnBackPressed)
			startActivity(IntentFactory.createPrssedHomeKeyIntent());
		else
			super.onBackPressed();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		HttpUtil.cancel(Tag);
	}
}
