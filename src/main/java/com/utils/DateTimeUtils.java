/*
 * Wraps the system clock and SimpleDateFormat to format millis, parse the fixed "yyyy-MM-dd
 * HH:mm:ss" form and render countdowns. Each call builds its own formatter, so calls share no
 * formatter state.
 */
package com.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间的取得、格式化与解析。
 */
public class DateTimeUtils {
    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static String getFormatDateTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * 把 "yyyy-MM-dd HH:mm:ss" 形式的时间解析为毫秒数；解析不了的返回 0。
     */
    public static long getTime(String dateTime) {
        if (dateTime == null) {
            return 0;
        }
        try {
            // DateFormat.parse(String) reads from the start of the text and ignores anything after
            // a complete match, so trailing characters do not cause the 0 result.
            return new SimpleDateFormat(DATE_TIME_PATTERN, Locale.CHINA).parse(dateTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 把剩余秒数格式化为 "时:分:秒"，各两位，如 3725 秒为 "01:02:05"；负数按 0 算。
     */
    public static String getCutdownTime(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        // Hours are not capped at 24 or at two digits, so 360000 seconds gives "100:00:00".
        long hour = seconds / 3600;
        long minute = seconds % 3600 / 60;
        long second = seconds % 60;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second);
    }
}
