/*
 * Data holder for one user's settings: a String userId, a set of int switches and two more String
 * fields. There are no checks and no null handling, so unset ints read as 0 and unset Strings as
 * null; what each int value means is settled by the code that reads or sends it.
 */
package com.weldatia.yuecoolchat.logic.mine.bean;

public class PersonalSettingsBean {

    private String userId;
    /**
     * The switch fields from isSearchPhone to automaticReply are plain ints, not booleans, so any
     * int can be stored and passes through unchanged.
     */
    private int isSearchPhone;
    private int isSearchUsername;
    private int isSearchId;
    private int isRanking;
    private int scanCode;
    private int groupChat;
    private int businessCard;
    private int temporarySession;
    /**
     * dynamicDisplayTime is an int with no unit fixed in this class.
     */
    private int dynamicDisplayTime;
    /**
     * equipmentLock (text) and equipmentLockStatus (int) are independent fields; setting one
     * leaves the other as it was.
     */
    private String equipmentLock;
    private int equipmentLockStatus;
    private String logoutPassword;
    private int automaticReply;

    public int getIsRanking() {
        return isRanking;
    }

    public void setIsRanking(int isRanking) {
        this.isRanking = isRanking;
    }

    /**
     * userId is a String here, unlike the int userId in BankCardBean and GroupWalletBean.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getIsSearchPhone() {
        return isSearchPhone;
    }

    public void setIsSearchPhone(int isSearchPhone) {
        this.isSearchPhone = isSearchPhone;
    }

    public int getIsSearchUsername() {
        return isSearchUsername;
    }

    public void setIsSearchUsername(int isSearchUsername) {
        this.isSearchUsername = isSearchUsername;
    }

    public int getIsSearchId() {
        return isSearchId;
    }

    public void setIsSearchId(int isSearchId) {
        this.isSearchId = isSearchId;
    }

    public int getScanCode() {
        return scanCode;
    }

    public void setScanCode(int scanCode) {
        this.scanCode = scanCode;
    }

    public int getGroupChat() {
        return groupChat;
    }

    public void setGroupChat(int groupChat) {
        this.groupChat = groupChat;
    }

    public int getBusinessCard() {
        return businessCard;
    }

    public void setBusinessCard(int businessCard) {
        this.businessCard = businessCard;
    }

    public int getTemporarySession() {
        return temporarySession;
    }

    public void setTemporarySession(int temporarySession) {
        this.temporarySession = temporarySession;
    }

    public int getDynamicDisplayTime() {
        return dynamicDisplayTime;
    }

    public void setDynamicDisplayTime(int dynamicDisplayTime) {
        this.dynamicDisplayTime = dynamicDisplayTime;
    }

    public String getEquipmentLock() {
        return equipmentLock;
    }

    public void setEquipmentLock(String equipmentLock) {
        this.equipmentLock = equipmentLock;
    }

    public int getEquipmentLockStatus() {
        return equipmentLockStatus;
    }

    public void setEquipmentLockStatus(int equipmentLockStatus) {
        this.equipmentLockStatus = equipmentLockStatus;
    }

    public String getLogoutPassword() {
        return logoutPassword;
    }

    public void setLogoutPassword(String logoutPassword) {
        this.logoutPassword = logoutPassword;
    }

    public int getAutomaticReply() {
        return automaticReply;
    }

    public void setAutomaticReply(int automaticReply) {
        this.automaticReply = automaticReply;
    }
}
