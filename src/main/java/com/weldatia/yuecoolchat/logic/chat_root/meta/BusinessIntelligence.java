/*
 * Device data captured when the object is created. The build and locale fields are set for both
 * constructors, and screenSize only when an Activity is given. Gson can serialize it as-is for a
 * login request.
 */
package com.weldatia.yuecoolchat.logic.chat_root.meta;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * 登录时随登录请求提交的设备信息（以 JSON 提交，键名取自 getter）。
 */
public class BusinessIntelligence {

	private String manufacturer = Build.MANUFACTURER;
	private String model = Build.MODEL;
	private String osVersion = Build.VERSION.RELEASE;
	private int sdkInt = Build.VERSION.SDK_INT;
	/**
	 * Locale.toString gives forms such as "zh_CN", taken at the moment of construction.
	 */
	private String language = Locale.getDefault().toString();
	private String screenSize = null;

	public BusinessIntelligence() {
	}

	/**
	 * Field initializers run before this body, so only screenSize depends on the activity.
	 */
	public BusinessIntelligence(Activity activity) {
		if (activity != null) {
			DisplayMetrics dm = activity.getResources().getDisplayMetrics();
			// Pixel size of the current display metrics, for example "1080x2340". It follows the
			// orientation at construction time.
			screenSize = dm.widthPixels + "x" + dm.heightPixels;
		}
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public String getModel() {
		return model;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public int getSdkInt() {
		return sdkInt;
	}

	public String getLanguage() {
		return language;
	}

	public String getScreenSize() {
		return screenSize;
	}
}
