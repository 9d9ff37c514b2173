/*
 * Keeps the device-lock state in two places. The lock password hash, the on/off switch, the "zx"
 * password hash and the bubble type are stored in the "device_lock" SharedPreferences file.
 * locked, autoLock and tickTime are static fields that start fresh with each process. The lock
 * screen is due only when isEnabled and locked both hold. unlock clears locked, and lockIfNeeded
 * sets it again. Passwords are checked by hashing the input with Md5Util and comparing it with the
 * stored hash.
 */
package com.weldatia.yuecoolchat.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.http.utils.Md5Util;

/**
 * 设备锁（进入APP时需输入的锁屏密码）、注销密码和聊天气泡类型的本地保存与状态。
 * <p>
 * 密码与开关状态登录后由服务端的个人设置（user/getPersonalSettings）同步过来并保存在本地；
 * 两个密码在本地只存其 md5（{@link #getPassword()}、{@link #getZxPassword()} 返回的即是 md5），
 * 设置时传入明文；
 * 设备锁开启时，APP进程启动后（以及开启了自动锁定、从后台回到前台时）处于锁定状态，
 * 直到在设备锁界面输入正确的密码（{@link #unlock()}）。
 */
public class DeviceLockHelper {

	private final static String SP_NAME = "device_lock";
	private final static String KEY_PASSWORD = "password";
	private final static String KEY_PASSWORD_CHECK = "password_check";
	private final static String KEY_ZX_PASSWORD = "zx_password";
	private final static String KEY_QIPAO = "qipao";

	/** 是否处于锁定状态（进程新建时为锁定） */
	private static boolean locked = true;
	/** 从后台回到前台时是否重新锁定 */
	private static boolean autoLock = true;
	/** 后台计时：1 为正在计（主界面已显示），0 为不计（如正在登录） */
	private static int tickTime = 0;

	/**
	 * Each accessor opens the preferences through the application instance, so callers pass no
	 * Context, but MyApplication must already have been created.
	 */
	private static SharedPreferences sp() {
		Context ctx = MyApplication.getInstance2();
		return ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	/** 设备锁是否已开启（开关打开且设了密码） */
	public static boolean isEnabled() {
		// Both parts are required: with the switch at 1 but no stored password, the result is
		// false and no lock is shown. Each getPassword call reads the preferences again.
		return getPasswordCheck() != 0 && getPassword() != null && getPassword().length() > 0;
	}

	/** 当前是否需要显示设备锁界面 */
	public static boolean isLocked() {
		// locked starts true and only unlock clears it. If the lock is switched on during a
		// session in which unlock was never called, this returns true at once.
		return isEnabled() && locked;
	}

	/** 密码验证通过，解除锁定 */
	public static void unlock() {
		locked = false;
	}

	/**
	 * APP从后台回到前台时调用：开启了自动锁定且在计时中则重新锁定。
	 *
	 * @return true 表示已重新锁定
	 */
	public static boolean lockIfNeeded() {
		// With tickTime at 0 (for example while logging in) or autoLock off, locked is left
		// unchanged and false is returned.
		if (autoLock && tickTime != 0 && isEnabled()) {
			locked = true;
			return true;
		}
		return false;
	}

	public static void setAutoLock(boolean autoLock) {
		DeviceLockHelper.autoLock = autoLock;
	}

	public static void setTickTime(int tickTime) {
		DeviceLockHelper.tickTime = tickTime;
	}

	public static int getTickTime() {
		return tickTime;
	}

	/** 明文密码是否与本地保存的设备锁密码一致 */
	public static boolean checkPassword(String psw) {
		String p = getPassword();
		// With no stored hash, every input fails, so an unset password can never be matched.
		return p != null && p.length() > 0 && p.equals(Md5Util.md5(psw));
	}

	/** 明文密码是否与本地保存的注销密码一致 */
	public static boolean checkZxPassword(String psw) {
		String p = getZxPassword();
		return p != null && p.length() > 0 && p.equals(Md5Util.md5(psw));
	}

	/** 设备锁密码的 md5，未设置时为 null */
	public static String getPassword() {
		return sp().getString(KEY_PASSWORD, null);
	}

	/** 保存设备锁密码（明文，本地存其 md5）；null 或空为清除 */
	public static void setPassword(String password) {
		// Passing null to putString removes the key, so after clearing, getPassword returns its
		// default null.
		sp().edit().putString(KEY_PASSWORD, md5OrNull(password)).apply();
	}

	private static String md5OrNull(String psw) {
		return psw == null || psw.length() == 0 ? null : Md5Util.md5(psw);
	}

	/** 设备锁开关状态：1 开，0 关 */
	public static int getPasswordCheck() {
		return sp().getInt(KEY_PASSWORD_CHECK, 0);
	}

	public static void setPasswordCheck(int check) {
		// The value is stored as given, and isEnabled treats any non-zero value as switched on.
		sp().edit().putInt(KEY_PASSWORD_CHECK, check).apply();
	}

	/** 注销密码（在设备锁界面输入它即注销账号）的 md5，未设置时为 null */
	public static String getZxPassword() {
		return sp().getString(KEY_ZX_PASSWORD, null);
	}

	/** 保存注销密码（明文，本地存其 md5）；null 或空为清除 */
	public static void setZxPassword(String zxPassword) {
		sp().edit().putString(KEY_ZX_PASSWORD, md5OrNull(zxPassword)).apply();
	}

	/** 聊天气泡类型（0 为默认气泡） */
	public static int getQiPao() {
		return sp().getInt(KEY_QIPAO, 0);
	}

	public static void setQiPao(int qiPao) {
		sp().edit().putInt(KEY_QIPAO, qiPao).apply();
	}
}
