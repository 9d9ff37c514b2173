/*
 * Plain data holder for one user record: a uid, nickname, avatar file name and int type, followed
 * by a run of fields typed Object. Each getter returns the field as stored and each setter
 * overwrites it with no validation, so anything never set reads as null, or 0 for userType.
 */
package com.weldatia.yuecoolchat.logic.mine.bean;

public class BlackBean {

    /**
     * The class defines no equals or hashCode, so two instances with the same userUid are still
     * distinct to sets and maps.
     */
    private String userUid;
    private String nickname;
    private String userAvatarFileName;
    /**
     * Primitive int, so an unset type cannot be told apart from an explicit 0.
     */
    private int userType;
    /**
     * userPhone through registerIp are typed Object, so a number, string or nested structure can
     * all be stored; callers must check instanceof before casting or get a ClassCastException.
     */
    private Object userPhone;
    /**
     * balance is an Object too, so any arithmetic needs the caller to convert it first.
     */
    private Object balance;
    private Object userLevel;
    private Object groupTabOn;
    private Object groupId;
    private Object reCommunicationNumber;
    private Object myCommunicationNumber;
    private Object userCornet;
    private Object googleSecret;
    private Object latestLoginAddres;
    private Object registerAddres;
    private Object latestLoginIp;
    private Object registerIp;

    public String getUserUid() {
        return userUid;
    }

    /**
     * Setters store the reference given, including null.
     */
    public void setUserUid(String userUid) {
        this.userUid = userUid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserAvatarFileName() {
        return userAvatarFileName;
    }

    public void setUserAvatarFileName(String userAvatarFileName) {
        this.userAvatarFileName = userAvatarFileName;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public Object getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(Object userPhone) {
        this.userPhone = userPhone;
    }

    public Object getBalance() {
        return balance;
    }

    public void setBalance(Object balance) {
        this.balance = balance;
    }

    public Object getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(Object userLevel) {
        this.userLevel = userLevel;
    }

    public Object getGroupTabOn() {
        return groupTabOn;
    }

    public void setGroupTabOn(Object groupTabOn) {
        this.groupTabOn = groupTabOn;
    }

    public Object getGroupId() {
        return groupId;
    }

    public void setGroupId(Object groupId) {
        this.groupId = groupId;
    }

    public Object getReCommunicationNumber() {
        return reCommunicationNumber;
    }

    public void setReCommunicationNumber(Object reCommunicationNumber) {
        this.reCommunicationNumber = reCommunicationNumber;
    }

    public Object getMyCommunicationNumber() {
        return myCommunicationNumber;
    }

    public void setMyCommunicationNumber(Object myCommunicationNumber) {
        this.myCommunicationNumber = myCommunicationNumber;
    }

    public Object getUserCornet() {
        return userCornet;
    }

    public void setUserCornet(Object userCornet) {
        this.userCornet = userCornet;
    }

    public Object getGoogleSecret() {
        return googleSecret;
    }

    public void setGoogleSecret(Object googleSecret) {
        this.googleSecret = googleSecret;
    }

    public Object getLatestLoginAddres() {
        return latestLoginAddres;
    }

    public void setLatestLoginAddres(Object latestLoginAddres) {
        this.latestLoginAddres = latestLoginAddres;
    }

    public Object getRegisterAddres() {
        return registerAddres;
    }

    public void setRegisterAddres(Object registerAddres) {
        this.registerAddres = registerAddres;
    }

    public Object getLatestLoginIp() {
        return latestLoginIp;
    }

    public void setLatestLoginIp(Object latestLoginIp) {
        this.latestLoginIp = latestLoginIp;
    }

    public Object getRegisterIp() {
        return registerIp;
    }

    public void setRegisterIp(Object registerIp) {
        this.registerIp = registerIp;
    }
}
