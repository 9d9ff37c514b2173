/*
 * Plain serializable holder for a merchant's profile, location, ratings and cart goods, with a
 * getter and setter for each field and no logic. Boxed fields such as positionId, favorableRate
 * and distance stay null when no value is set. Primitive fields such as sex, vip and check default
 * to 0 or false instead.
 */
package com.shop.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商家（店铺）信息；购物车里一个商家连同其商品（cart）也用它。
 */
public class BusinessBean implements Serializable {
    private String userId;
    private String realName;
    /**
     * Primitive, so a missing value reads as 0 and cannot be told apart from a real 0.
     */
    private int sex;
    private String birthday;
    private int inquiryManagement;
    private String enterpriseName;
    private String name;
    /**
     * Boxed, so null means no value, and unboxing it into an int throws NullPointerException.
     */
    private Integer positionId;
    private String positionName;
    private String detailedAddress;
    /**
     * lat and lot are both stored as text, so any numeric use needs a parse first.
     */
    private String lat;
    private String lot;
    private String phone;
    private String doctorPhotos;
    private String userDesc;
    private String frontOfIdCard;
    private String reverseSideOfIdCard;
    private String qualificationCertificate;
    /**
     * Text here, whereas GoodsBean stores its status as a boolean.
     */
    private String status;
    /**
     * Boxed, so reading it into a float throws NullPointerException when it is null.
     */
    private Float favorableRate;
    /**
     * Stored as text, so comparing merchants by it needs a parse; for example,
     * CommonUtils.getLongValue("1200") gives 1200 and a blank value gives 0.
     */
    private String salesVolume;
    /**
     * Boxed, so it is null when unset and must be checked before unboxing.
     */
    private Long distance;
    private boolean vip;
    /**
     * Independent of the parentChecked flag on each cart item; changing one does not update the
     * other.
     */
    private boolean check;
    /**
     * Holds this merchant's goods when the bean is used as a cart entry. The list is serialized
     * together with the bean, so it must be a serializable list type.
     */
    private List<GoodsBean> cart;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getInquiryManagement() {
        return inquiryManagement;
    }

    public void setInquiryManagement(int inquiryManagement) {
        this.inquiryManagement = inquiryManagement;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getPositionId() {
        return positionId;
    }

    public void setPositionId(Integer positionId) {
        this.positionId = positionId;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getDetailedAddress() {
        return detailedAddress;
    }

    public void setDetailedAddress(String detailedAddress) {
        this.detailedAddress = detailedAddress;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLot() {
        return lot;
    }

    public void setLot(String lot) {
        this.lot = lot;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDoctorPhotos() {
        return doctorPhotos;
    }

    public void setDoctorPhotos(String doctorPhotos) {
        this.doctorPhotos = doctorPhotos;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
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

    public String getQualificationCertificate() {
        return qualificationCertificate;
    }

    public void setQualificationCertificate(String qualificationCertificate) {
        this.qualificationCertificate = qualificationCertificate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Float getFavorableRate() {
        return favorableRate;
    }

    public void setFavorableRate(Float favorableRate) {
        this.favorableRate = favorableRate;
    }

    public String getSalesVolume() {
        return salesVolume;
    }

    public void setSalesVolume(String salesVolume) {
        this.salesVolume = salesVolume;
    }

    public Long getDistance() {
        return distance;
    }

    public void setDistance(Long distance) {
        this.distance = distance;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public List<GoodsBean> getCart() {
        return cart;
    }

    /**
     * Stores the reference without copying it, so later edits to the list show through this bean.
     */
    public void setCart(List<GoodsBean> cart) {
        this.cart = cart;
    }
}
