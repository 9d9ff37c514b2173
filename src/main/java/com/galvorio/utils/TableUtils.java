/*
 * Static date helpers with no shared state. Each call builds its own SimpleDateFormat and Calendar
 * from the current time, so results follow the device clock and time zone, and no formatter is
 * shared between threads.
 */
package com.galvorio.utils;

import com.galvorio.bean.TableBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 预约表格、年龄和问诊时段的计算。
 */
public class TableUtils {

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1, because Calendar counts Sunday as 1 and Saturday as
     * 7.
     */
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * 从今天起的 7 天，作预约表格的日期表头：显示 "MM-dd\n周X"，createTime 为 yyyy-MM-dd，appointmentTime 为周X。
     */
    public static List<TableBean> getSevendate() {
        List<TableBean> list = new ArrayList<>();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        SimpleDateFormat shortDay = new SimpleDateFormat("MM-dd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < 7; i++) {
            // For a Monday, DAY_OF_WEEK is 2, so index 1 gives 周一.
            String week = WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
            TableBean bean = new TableBean(shortDay.format(calendar.getTime()) + "\n" + week, false, true);
            bean.setCreateTime(day.format(calendar.getTime()));
            bean.setAppointmentTime(week);
            list.add(bean);
            // Adding to DAY_OF_MONTH rolls over month and year ends, so the seven days stay
            // consecutive across a month boundary.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }

    /**
     * 按出生日期（yyyy-MM-dd）算周岁；日期为空或无法解析时为 0。
     */
    public static int getAge(String birthday) {
        if (birthday == null || birthday.trim().isEmpty()) {
            return 0;
        }
        Date birth;
        try {
            birth = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(birthday.trim());
        } catch (ParseException e) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        Calendar born = Calendar.getInstance();
        born.setTime(birth);
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        // Subtract one year when this year's birthday has not come yet. For someone born on the
        // 15th of June and checked on the 14th of June 24 years later, this gives 24 minus 1 = 23.
        if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        // A birth date in the future would give a negative age, which is clamped to 0.
        return Math.max(age, 0);
    }

    /**
     * time 是否在 startTime 与 endTime 之间（含两端），三者都为 yyyy-MM-dd HH:mm:ss；有一个为空或无法解析时为 false。
     */
    public static boolean getTimeCompareSize(String startTime, String endTime, String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            Date start = format.parse(startTime);
            Date end = format.parse(endTime);
            Date now = format.parse(time);
            // Equality with either end counts as inside, since only a time strictly before start
            // or strictly after end is rejected.
            return !now.before(start) && !now.after(end);
        } catch (ParseException | NullPointerException e) {
            return false;
        }
    }
}
