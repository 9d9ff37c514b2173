/*
 * Null-tolerant helpers for emptiness tests, parsing with a fallback, readable byte sizes and
 * truncation. The parse methods use isStringEmpty(str, true), so text made only of whitespace
 * counts as unparseable.
 */
package com.selsatec.epc.common.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 通用小工具方法（字符串判空、数值转换、文件大小显示等）。
 */
public class CommonUtils
{
	/**
	 * 字符串是否为空（null 或长度为 0）。
	 */
	public static boolean isStringEmpty(String str)
	{
		return isStringEmpty(str, false);
	}

	/**
	 * 字符串是否为空。
	 *
	 * @param str 要判断的字符串
	 * @param trimBeforeCheck true 表示先去掉首尾空白再判断（即只含空白也算空）
	 */
	public static boolean isStringEmpty(String str, boolean trimBeforeCheck)
	{
		if (str == null)
			return true;
		// With trimming, "  " has length 0 and counts as empty; without trimming it has length 2
		// and does not.
		return (trimBeforeCheck ? str.trim() : str).length() <= 0;
	}

	/**
	 * 把字符串转为 int，无法转换时返回 0。
	 */
	public static int getIntValue(String str)
	{
		return getIntValue(str, 0);
	}

	/**
	 * 把字符串转为 int，无法转换（null、空或非数字）时返回 defaultValue。
	 */
	public static int getIntValue(String str, int defaultValue)
	{
		if (isStringEmpty(str, true))
			return defaultValue;
		try
		{
			// Trimming lets " 42 " parse to 42. Text such as "4.2", or a value outside int range,
			// throws and falls back to defaultValue.
			return Integer.parseInt(str.trim());
		}
		catch (Exception e)
		{
			return defaultValue;
		}
	}

	/**
	 * 把字符串转为 long，无法转换时返回 0。
	 */
	public static long getLongValue(String str)
	{
		return getLongValue(str, 0);
	}

	/**
	 * 把字符串转为 long，无法转换（null、空或非数字）时返回 defaultValue。
	 */
	public static long getLongValue(String str, long defaultValue)
	{
		if (isStringEmpty(str, true))
			return defaultValue;
		try
		{
			return Long.parseLong(str.trim());
		}
		catch (Exception e)
		{
			return defaultValue;
		}
	}

	/**
	 * 把字节数转为便于阅读的大小文本，如 512 B、1.5 KB、2.25 MB、1.01 GB。
	 *
	 * @param size 字节数
	 * @param scale 保留的小数位数
	 */
	public static String getConvenientFileSize(long size, int scale)
	{
		final String[] units = {"B", "KB", "MB", "GB", "TB"};
		if (size < 1024)
			return size + " " + units[0];
		BigDecimal value = new BigDecimal(size);
		BigDecimal k = new BigDecimal(1024);
		int unit = 0;
		// Divides by 1024, keeping 10 decimals between steps, until the value is below 1024 or the
		// unit reaches TB. For example, 1572864 becomes 1536, then 1.5, giving "1.50 MB" at scale
		// 2.
		while (value.compareTo(k) >= 0 && unit < units.length - 1)
		{
			value = value.divide(k, 10, RoundingMode.HALF_UP);
			unit++;
		}
		// A negative scale is treated as 0. Sizes below 1024, including negative sizes, return
		// earlier and show no decimals.
		return value.setScale(Math.max(scale, 0), RoundingMode.HALF_UP).toPlainString() + " " + units[unit];
	}

	/**
	 * 截断字符串：超出 maxLength 个字符时只保留前 maxLength 个字符并加上“...”。
	 */
	public static String truncString(String str, int maxLength)
	{
		// For example, "abcdef" with maxLength 3 gives "abc...".
		if (str == null || str.length() <= maxLength)
			return str;
		return str.substring(0, maxLength) + "...";
	}
}
