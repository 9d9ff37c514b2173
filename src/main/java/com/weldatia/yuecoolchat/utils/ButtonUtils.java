/*
 * Rejects a click that comes less than 1 second after the last accepted click, using one timestamp
 * shared across the app.
 */
package com.weldatia.yuecoolchat.utils;

/**
 * 防止按钮被快速重复点击。
 */
public class ButtonUtils {

	private final static long DIFF = 1000;
	private static long lastClickTime = 0;

	/**
	 * @return true 表示距上次点击不足 1 秒（本次点击应被忽略）
	 */
	public static synchronized boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long delta = time - lastClickTime;
		// Rejected clicks leave the timestamp unchanged: clicks at 0, 600 and 1000 ms give accept,
		// reject, accept. A clock that goes backwards (delta < 0) is accepted.
		if (lastClickTime > 0 && delta >= 0 && delta < DIFF)
			return true;
		lastClickTime = time;
		return false;
	}
}
