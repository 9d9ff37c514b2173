/*
 * Decides from the default Locale whether the device language is Simplified Chinese.
 */
package com.weldatia.yuecoolchat.utils;

import java.util.Locale;

/**
 * 系统语言判断。
 */
public class LaguageHelper {

	/**
	 * 当前是否为简体中文。
	 */
	public static boolean isChinese_SimplifiedChinese() {
		Locale locale = Locale.getDefault();
		if (!"zh".equals(locale.getLanguage()))
			return false;
		String country = locale.getCountry();
		String script = locale.getScript();
		// Examples: zh_CN, zh_SG and zh-Hans-HK are true, and bare "zh" with no country or script
		// is also true; zh_TW and zh_HK without the Hans script are false.
		return "Hans".equals(script) || "CN".equals(country) || "SG".equals(country)
				|| (country.length() == 0 && script.length() == 0);
	}
}
