/*
 * Stands in for the time helpers of the chat server's shared code (com.x52im.rainbowchat.http.logic.dto.TimeToolKit),
 * which can't be had; the three methods the app calls.
 */
package com.x52im.rainbowchat.http.logic.dto;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeToolKit
{
    public static Date getDateTime(long timestamp)
    {
        return new Date(timestamp);
    }

    /**
     * 自动缩短的时间文字：今天 "HH:mm"，昨天 "昨天 HH:mm"，今年 "MM-dd HH:mm"，更早 "yyyy-MM-dd HH:mm"。
     *
     * @param mustIncludeTime false 时昨天以前的日期不带时分
     * @param timeWithSegmentStr true 时时分前加“上午/下午/晚上”
     */
    public static String getTimeStringAutoShort2(Date date, boolean mustIncludeTime, boolean timeWithSegmentStr)
    {
        if (date == null)
            return "";
        Calendar now = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.setTime(date);

        String time = new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        if (timeWithSegmentStr)
        {
            int h = c.get(Calendar.HOUR_OF_DAY);
            time = (h < 12 ? "上午 " : (h < 18 ? "下午 " : "晚上 ")) + time;
        }

        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(c, now))
            return time;
        if (sameDay(c, yesterday))
            return mustIncludeTime ? "昨天 " + time : "昨天";
        String day = c.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                ? new SimpleDateFormat("MM-dd", Locale.CHINA).format(date)
                : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
        return mustIncludeTime ? day + " " + time : day;
    }

    /**
     * 把 GMT 时间文字（"yyyy-MM-dd HH:mm:ss"，或毫秒数）换算成本机时区并按 pattern 格式化；无法解析时原样返回。
     */
    public static String convertTimstampToDefaultTimeZone(String timestampWithGMT, String pattern)
    {
        if (timestampWithGMT == null)
            return null;
        Date d = null;
        String s = timestampWithGMT.trim();
        try
        {
            d = new Date(Long.parseLong(s));
        }
        catch (NumberFormatException e)
        {
            SimpleDateFormat gmt = new SimpleDateFormat(s.length() > 16 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm", Locale.CHINA);
            gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
            try
            {
                d = gmt.parse(s);
            }
            catch (ParseException pe)
            {
                return timestampWithGMT;
            }
        }
        SimpleDateFormat local = new SimpleDateFormat(pattern, Locale.CHINA);
        local.setTimeZone(TimeZone.getDefault());
        return local.format(d);
    }

    private static boolean sameDay(Calendar a, Calendar b)
    {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
