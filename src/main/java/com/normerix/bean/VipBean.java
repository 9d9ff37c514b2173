/*
 * Holds one of the current user's memberships as a mutable bean with plain getters and setters; no
 * method checks its dates or counts.
 */
package com.normerix.bean;

/**
 * 本人的一项会员。status 1 知识会员，2 轿车洗车会员，3 SUV 洗车会员（number 为剩余洗车次数）。
 */
public class VipBean {
    private int id;
    private String name;
    private int status;
    /**
     * Has meaning only for the car-wash statuses in the class comment; nothing in this class reads
     * or limits it for other statuses.
     */
    private int number;
    /**
     * Start and end times are kept as raw strings; no parsing and no ordering check is done here.
     */
    private String startTime;
    private String endTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

}
