/*
 * Accepts a click only when at least 500 ms have passed since the last accepted click, using one
 * timestamp shared across the app.
 */
package com.weldatia.yuecoolchat.utils;

/**
 * 点击节流：两次有效点击至少间隔 500 毫秒。
 */
public class ClickUtil {

	private final static long MIN_INTERVAL = 500;
	private static long lastClickTime = 0;

	/**
	 * @return true 表示本次点击有效
	 */
	public static synchronized boolean canClick() {
		long now = System.currentTimeMillis();
		// Last accepted at 1000: a click at 1400 is rejected and one at 1500 is accepted. A clock
		// that goes backwards is accepted.
		if (lastClickTime > 0 && now - lastClickTime >= 0 && now - lastClickTime < MIN_INTERVAL)
			return false;
		lastClickTime = now;
		return true;
	}
}
