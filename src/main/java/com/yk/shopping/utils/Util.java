/*
 * Masks phone numbers for display.
 */
package com.yk.shopping.utils;

import android.text.TextUtils;

/**
 * 显示用的小工具。
 */
public class Util {

    /**
     * 隐藏手机号中间四位，如 13812345678 显示为 138****5678；不是 11 位的原样返回。
     */
    public static String interceptPhone(String phone) {
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            return phone;
        }
        // substring(7) keeps the last four digits, indices 7 to 10.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
