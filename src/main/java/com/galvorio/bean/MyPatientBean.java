/*
 * Holds one patient record for JSON mapping. MyPatientActivity lists these and passes one, as Gson
 * JSON in the "bean" extra, either back to a caller or on to the detail screen.
 */
package com.galvorio.bean;

/**
 * 患者档案。sex "0" 男 "1" 女，maritalStatus "0" 未婚 "1" 已婚，birthday 为 yyyy-MM-dd。
 */
public class MyPatientBean {
    /**
     * id is the only numeric field and reads 0 if the JSON omits it.
     */
    private int id;
    private String userId;
    private String relationship;
    private String name;
    /**
     * sex is a string code here, while the doctor form passes an int to setSex, so the two kinds
     * of value cannot be compared directly.
     */
    private String sex;
    private String birthday;
    private String phone;
    /**
     * height, weight and bloodType are plain strings, with no unit or format enforced here.
     */
    private String height;
    private String weight;
    private String bloodType;
    private String maritalStatus;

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

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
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

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getBloodType() {
        return bloodType;
    }

    public void setBloodType(String bloodType) {
        this.bloodType = bloodType;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

}
