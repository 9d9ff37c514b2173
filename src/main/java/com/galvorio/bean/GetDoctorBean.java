/*
 * Holds a doctor's settings row from JSON: an id, the owning userId and two on/off switches.
 */
package com.galvorio.bean;

/**
 * 医生的问诊设置（doctor/getDoctorInformation）：inquiryManagement 在线问诊开关，appointmentManagement 预约开关，"1" 开 "0" 关。
 */
public class GetDoctorBean {
    private int id;
    private String userId;
    /**
     * The switches are strings, so compare them as text, for example
     * "1".equals(getInquiryManagement()). A missing value is null and matches neither code.
     */
    private String inquiryManagement;
    private String appointmentManagement;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getInquiryManagement() {
        return inquiryManagement;
    }

    public void setInquiryManagement(String inquiryManagement) {
        this.inquiryManagement = inquiryManagement;
    }

    public String getAppointmentManagement() {
        return appointmentManagement;
    }

    public void setAppointmentManagement(String appointmentManagement) {
        this.appointmentManagement = appointmentManagement;
    }

}
