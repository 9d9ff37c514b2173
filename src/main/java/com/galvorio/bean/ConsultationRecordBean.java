/*
 * Holds one consultation record for JSON mapping. It carries ids for the booking user, doctor and
 * patient, with the doctor and patient details nested as lists. Status and consultation type are
 * string codes, so they are compared as text, for example "2".equals(getStatus()) for a confirmed
 * record.
 */
package com.galvorio.bean;

import java.util.List;

/**
 * 一次问诊（预约）记录。status "1" 待接诊 "2" 已确认 "3" 已取消 "4" 已完成；
 * typeOfConsultation "1" 图文 "2" 音频 "3" 视频；startTime/endTime 为问诊时段（yyyy-MM-dd HH:mm:ss）。
 */
public class ConsultationRecordBean {
    /**
     * Primitive fields such as id and totalTime read 0 when the JSON leaves them out, while string
     * fields stay null.
     */
    private int id;
    private String userId;
    private String doctorId;
    private String patientId;
    /**
     * idCard and phone are stored on the record itself, apart from the nested patient entries.
     */
    private String idCard;
    private String phone;
    private String desc;
    private String imageUrl;
    private String typeOfConsultation;
    /**
     * money is kept as the server's text rather than as a number, so any arithmetic needs parsing
     * first.
     */
    private String money;
    private int totalTime;
    private String order;
    private String status;
    // 是否已评价
    private boolean comment;
    private String appointment;
    private String appointmentTime;
    private String createTime;
    private String startTime;
    private String endTime;
    /**
     * doctor and patient are lists, not single objects. Check that each is non-null and non-empty
     * before taking an element.
     */
    private List<DoctorListBean> doctor;
    private List<MyPatientBean> patient;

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

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTypeOfConsultation() {
        return typeOfConsultation;
    }

    public void setTypeOfConsultation(String typeOfConsultation) {
        this.typeOfConsultation = typeOfConsultation;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean getComment() {
        return comment;
    }

    public void setComment(boolean comment) {
        this.comment = comment;
    }

    public String getAppointment() {
        return appointment;
    }

    public void setAppointment(String appointment) {
        this.appointment = appointment;
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public void setAppointmentTime(String appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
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

    public List<DoctorListBean> getDoctor() {
        return doctor;
    }

    public void setDoctor(List<DoctorListBean> doctor) {
        this.doctor = doctor;
    }

    public List<MyPatientBean> getPatient() {
        return patient;
    }

    public void setPatient(List<MyPatientBean> patient) {
        this.patient = patient;
    }

}
