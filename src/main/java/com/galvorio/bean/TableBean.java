/*
 * Holds one cell of the appointment grid as a mutable bean. The three-argument constructor fills
 * only the display text and the two flags, leaving time at 0 and both date strings null. The
 * six-argument constructor delegates to it and then sets the slot and date fields. A header built
 * with the short form therefore needs createTime and appointmentTime set separately, as the
 * seven-day header builder does.
 */
package com.galvorio.bean;

/**
 * 预约表格的一格：日期表头、时段标签或可预约的格子。
 * time 为时段（1 上午 2 下午 3 晚上），createTime 为预约日期（yyyy-MM-dd），appointmentTime 为那天是星期几。
 */
public class TableBean {
    /**
     * Display text; for a date header it holds two lines, the month-day and the weekday.
     */
    private String name;
    private boolean check;
    // 表头或时段标签（不可点）
    private boolean date;
    private int time;
    private String createTime;
    private String appointmentTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isDate() {
        return date;
    }

    public void setDate(boolean date) {
        this.date = date;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public void setAppointmentTime(String appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    public TableBean() {
    }

    public TableBean(String name, boolean check, boolean date) {
        this.name = name;
        this.check = check;
        this.date = date;
    }

    public TableBean(String name, boolean check, boolean date, int time, String createTime, String appointmentTime) {
        this(name, check, date);
        this.time = time;
        this.createTime = createTime;
        this.appointmentTime = appointmentTime;
    }

}
