package com.weldatia.yuecoolchat.base;

/**
 * 应用内以 Toolbar 为标题栏的界面基类：即 {@link com.yk.shopping.base.BaseActivity}
 * （setInflateId / init / initToolbar 的生命周期、Tag、goHomeOnBackPressed、chooseImages 等），
 * 另加按资源 id 取字符串的 {@link #$$(int)}。
 */
public abstract class BaseActivity extends com.yk.shopping.base.BaseActivity
{
	/**
	 * 取字符串资源。
	 */
	public String $$(int id)
	{
		return getResources().getString(id);
	}
}
