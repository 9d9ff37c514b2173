/*
 * Holds one doctor's profile record as plain mutable state with no validation. It covers identity,
 * department and hospital, the consultation channels, counters and rates, and the verification
 * images. Most accessors pass values straight through. The four time fields are the exception:
 * their plain getters return a display string with a unit suffix instead of the stored number. The
 * time fields read as ints (image text, audio, video) also have a `...Times` getter that returns
 * the raw value, while `responseTime` has no raw getter at all.
 */
package com.galvorio.bean;

public class DoctorListBean  {

    private int id;
    private String name;
    private String userId;
    private String userDesc;
    private String positionId;
    private String beGoodAt;
    private String deptId;
    private String imageText;
    private String audio;
    private String video;
    /**
     * Stored as a float, but its only getter returns a formatted String, so the getter and setter
     * types differ.
     */
    private float responseTime;
    private int prescription;
    private String hospitalLevel;
    private int numberOfPatients;
    /**
     * Kept as a float, so fractional rates survive; nothing here limits the range.
     */
    private float favorableRate;
    /**
     * Numeric status code; this class gives the values no meaning.
     */
    private int status;
    private String createTime;
    /**
     * Held as text rather than a boolean, so callers compare the string value.
     */
    private String isRecommend;
    private String areaId;
    private String cityId;
    private String cityName;
    /**
     * Each of these three ints is exposed twice: as a unit-labelled String and as the raw int
     * through the plural-named getter.
     */
    private int imageTextTime;
    private int audioTime;
    private int videoTime;
    private String phone;
    private String deptName;
    private String hospital;
    private String appointmentManagement;
    private String inquiryManagement;
    /**
     * Numeric code; this class does not define what the values mean.
     */
    private int sex;
    private String birthday;


    /**
     * These image fields are plain strings; no format is checked on set.
     */
    private String doctorPhotos;
    private String qualificationCertificate;
    private String frontOfIdCard;
    private String reverseSideOfIdCard;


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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public String getBeGoodAt() {
        return beGoodAt;
    }

    public void setBeGoodAt(String beGoodAt) {
        this.beGoodAt = beGoodAt;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getImageText() {
        return imageText;
    }

    public void setImageText(String imageText) {
        this.imageText = imageText;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    /**
     * Values above 60 are shown in hours (小时) and the rest in minutes (分钟), so the stored number
     * is treated as minutes. Because the field is a float, the division keeps fractions and every
     * result prints a decimal. For example, 90 gives "1.5小时", 45 gives "45.0分钟", and exactly 60 is
     * not above 60, so it gives "60.0分钟".
     */
    public String getResponseTime() {
        if(responseTime > 60){
            return responseTime/60+"小时";
        }else {
            return responseTime+"分钟";
        }
    }

    public void setResponseTime(float responseTime) {
        this.responseTime = responseTime;
    }

    public int getPrescription() {
        return prescription;
    }

    public void setPrescription(int prescription) {
        this.prescription = prescription;
    }

    public String getHospitalLevel() {
        return hospitalLevel;
    }

    public void setHospitalLevel(String hospitalLevel) {
        this.hospitalLevel = hospitalLevel;
    }

    public int getNumberOfPatients() {
        return numberOfPatients;
    }

    public void setNumberOfPatients(int numberOfPatients) {
        this.numberOfPatients = numberOfPatients;
    }

    public float getFavorableRate() {
        return favorableRate;
    }

    public void setFavorableRate(float favorableRate) {
        this.favorableRate = favorableRate;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(String isRecommend) {
        this.isRecommend = isRecommend;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    /**
     * Uses the same hour-or-minute rule, but this is int division, so the hours are truncated. For
     * example, 90 gives "1小时", 150 gives "2小时", and 60 gives "60分钟".
     */
    public String getImageTextTime() {
        if(imageTextTime> 60){
            return imageTextTime/60+"小时";
        }else {
            return imageTextTime+"分钟";
        }
    }

    /**
     * Returns the raw number for callers that need to compute with it rather than display it.
     */
    public int getImageTextTimes() {
        return imageTextTime;
    }

    public void setImageTextTime(int imageTextTime) {
        this.imageTextTime = imageTextTime;
    }

    /**
     * Uses the same truncating rule as the image-text time: 125 gives "2小时".
     */
    public String getAudioTime() {
        if(audioTime >60){
            return audioTime /60+"小时";
        }else {
            return audioTime +"分钟";
        }

    }

    /**
     * Raw counterpart of the formatted audio time.
     */
    public int getAudioTimes() {
        return audioTime;
    }

    /**
     * Raw counterpart of the formatted video time.
     */
    public int getVideoTimes() {
        return videoTime;
    }

    public void setAudioTime(int audioTime) {
        this.audioTime = audioTime;
    }

    /**
     * Uses the same truncating rule: 61 gives "1小时", and 30 gives "30分钟".
     */
    public String getVideoTime() {
        if(videoTime >60){
            return videoTime /60+"小时";
        }else {
            return videoTime +"分钟";
        }
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setVideoTime(int videoTime) {
        this.videoTime = videoTime;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getAppointmentManagement() {
        return appointmentManagement;
    }

    public void setAppointmentManagement(String appointmentManagement) {
        this.appointmentManagement = appointmentManagement;
    }

    public String getInquiryManagement() {
        return inquiryManagement;
    }

    public void setInquiryManagement(String inquiryManagement) {
        this.inquiryManagement = inquiryManagement;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDoctorPhotos() {
        return doctorPhotos;
    }

    public void setDoctorPhotos(String doctorPhotos) {
        this.doctorPhotos = doctorPhotos;
    }

    public String getQualificationCertificate() {
        return qualificationCertificate;
    }

    public void setQualificationCertificate(String qualificationCertificate) {
        this.qualificationCertificate = qualificationCertificate;
    }

    public String getFrontOfIdCard() {
        return frontOfIdCard;
    }

    public void setFrontOfIdCard(String frontOfIdCard) {
        this.frontOfIdCard = frontOfIdCard;
    }

    public String getReverseSideOfIdCard() {
        return reverseSideOfIdCard;
    }

    public void setReverseSideOfIdCard(String reverseSideOfIdCard) {
        this.reverseSideOfIdCard = reverseSideOfIdCard;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
