// Stands in for LFilePicker's com.leon.lfilepickerlibrary.utils.StringUtils (not served): the one
// member the app calls.
package com.leon.lfilepickerlibrary.utils;

public class StringUtils {
    /** True for null and for the empty string. */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
