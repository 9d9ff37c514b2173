package com.selsatec.android;

import android.content.Intent;

/**
 * 框架级的 Intent 构造工具。
 */
public class IntentFactory
{
	/**
	 * 相当于按下 Home 键（回到手机桌面）的 Intent。
	 */
	public static Intent createPrssedHomeKeyIntent()
	{
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		intent.addCategory(Intent.CATEGORY_HOME);
		return intent;
	}
}
