/*
 * Holds one course's data as a mutable bean. Every field is private and is reached only through a
 * plain getter and setter. No method checks, converts or derives a value, so the status codes stay
 * raw ints and both prices stay strings exactly as they were set.
 */
package com.normerix.bean;

/**
 * 课程。chargeOrNot 1 收费 0 免费；isLearningRecords 0 未购买 1 已购买 2 免费未加入（以服务端为准）；
 * isVip 1 表示本人是会员（按 concessionalPrice 购买）；isCourseComments 1 表示本人已评价。
 */
public class CurriculumBean {
    /**
     * Numeric course id, while userId below is kept as a string; nothing in this class links the
     * two.
     */
    private int id;
    private String userId;
    private String name;
    private String author;
    private String positionName;
    private String cover;
    private String content;
    /**
     * Like every int field here, it reads 0 until it is set, which the class comment's codes treat
     * as a free course.
     */
    private int chargeOrNot;
    // 现价
    private String presentPrice;
    // 会员价
    private String concessionalPrice;
    /**
     * Stored as reported, independent of courseHour; nothing here checks that the two agree.
     */
    private int chapterCount;
    // 在学人数
    private int curriculumCount;
    private int courseHour;
    private int salesVolume;
    /**
     * A three-way int rather than a boolean, so callers must compare it against each value; an
     * unset bean reads 0, the not-purchased case.
     */
    private int isLearningRecords;
    /**
     * Describes the current user rather than the course; unset, it reads 0, so the member price
     * does not apply.
     */
    private int isVip;
    /**
     * A per-user flag like isVip; it stays 0 until set, which means the user has not reviewed the
     * course.
     */
    private int isCourseComments;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getChargeOrNot() {
        return chargeOrNot;
    }

    public void setChargeOrNot(int chargeOrNot) {
        this.chargeOrNot = chargeOrNot;
    }

    public String getPresentPrice() {
        return presentPrice;
    }

    public void setPresentPrice(String presentPrice) {
        this.presentPrice = presentPrice;
    }

    public String getConcessionalPrice() {
        return concessionalPrice;
    }

    public void setConcessionalPrice(String concessionalPrice) {
        this.concessionalPrice = concessionalPrice;
    }

    public int getChapterCount() {
        return chapterCount;
    }

    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
    }

    public int getCurriculumCount() {
        return curriculumCount;
    }

    public void setCurriculumCount(int curriculumCount) {
        this.curriculumCount = curriculumCount;
    }

    public int getCourseHour() {
        return courseHour;
    }

    public void setCourseHour(int courseHour) {
        this.courseHour = courseHour;
    }

    public int getSalesVolume() {
        return salesVolume;
    }

    public void setSalesVolume(int salesVolume) {
        this.salesVolume = salesVolume;
    }

    public int getIsLearningRecords() {
        return isLearningRecords;
    }

    public void setIsLearningRecords(int isLearningRecords) {
        this.isLearningRecords = isLearningRecords;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public int getIsCourseComments() {
        return isCourseComments;
    }

    public void setIsCourseComments(int isCourseComments) {
        this.isCourseComments = isCourseComments;
    }

}
