/*
 * Normalizes amount text to two decimal places.
 */
package com.weldatia.yuecoolchat.logic.chat_friend.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额的格式化。
 */
public class Money
{
	/**
	 * 把输入的金额（元）规范为两位小数的文字，如 "5" → "5.00"、"3.1" → "3.10"。
	 *
	 * @return 不是数字时原样返回（去掉首尾空格）
	 */
	public static String fromYuan(String yuan)
	{
		if (yuan == null)
			return "";
		String s = yuan.trim();
		try
		{
			// Rounds half up, so "3.145" gives "3.15"; toPlainString keeps the result free of
			// exponent notation.
			return new BigDecimal(s).setScale(2, RoundingMode.HALF_UP).toPlainString();
		}
		catch (NumberFormatException e)
		{
			// Non-numeric input, including a blank string, ends here.
			return s;
		}
	}
}
