/*
 * Accepts a string only if, after trimming surrounding whitespace, it is exactly 11 digits: 1,
 * then a digit from 3 to 9, then nine more digits.
 */
package com.weldatia.yuecoolchat.utils;

/**
 * 手机号格式校验（中国大陆 11 位手机号）。
 */
public class ValidatePhoneUtil {

	public static boolean validateMobileNumber(String phone) {
		if (phone == null)
			return false;
		return phone.trim().matches("^1[3-9]\\d{9}$");
	}
}
