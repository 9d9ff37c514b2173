/*
 * Data holder for one user's level data: level, money and userCornet as ints, several text fields
 * whose getters turn null into "", and a boolean handsome-number flag.
 */
package com.weldatia.yuecoolchat.logic.mine.bean;

public class MyLvBean {

    /**
     * money is an int here while numeric-looking values such as levelExp and growth are Strings,
     * so combining them needs conversion.
     */
    private int money;
    private int userCornet;
    private String goldMember;
    /**
     * level defaults to 0 when unset.
     */
    private int level;
    private String nickname;
    private String levelExp;
    private String growth;
    private String handsomeNumber;
    private String userId;
    private String upgradeExperience;
    private String ordinaryMember;
    /**
     * The boolean isHandsomeNumber and the String handsomeNumber are separate fields; since
     * setHandsomeNumber is overloaded, setHandsomeNumber(true) changes only the flag and
     * setHandsomeNumber("x") only the text.
     */
    private boolean isHandsomeNumber;

    public boolean isHandsomeNumber() {
        return isHandsomeNumber;
    }

    public void setHandsomeNumber(boolean handsomeNumber) {
        isHandsomeNumber = handsomeNumber;
    }

    public int getUserCornet() {
        return userCornet;
    }

    public void setUserCornet(int userCornet) {
        this.userCornet = userCornet;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public String getGoldMember() {
        return goldMember==null? "" : goldMember;
    }

    public void setGoldMember(String goldMember) {
        this.goldMember = goldMember;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getNickname() {
        return nickname==null? "" : nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Like the other String getters, returns "" rather than null, so a value never set reads as
     * empty text, which Integer.parseInt would reject.
     */
    public String getLevelExp() {
        return levelExp==null? "" : levelExp;
    }

    public void setLevelExp(String levelExp) {
        this.levelExp = levelExp;
    }

    public String getGrowth() {
        return growth==null? "" : growth;
    }

    public void setGrowth(String growth) {
        this.growth = growth;
    }

    public String getHandsomeNumber() {
        return handsomeNumber==null? "" : handsomeNumber;
    }

    public void setHandsomeNumber(String handsomeNumber) {
        this.handsomeNumber = handsomeNumber;
    }

    public String getUserId() {
        return userId==null? "" : userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUpgradeExperience() {
        return upgradeExperience==null? "" : upgradeExperience;
    }

    public void setUpgradeExperience(String upgradeExperience) {
        this.upgradeExperience = upgradeExperience;
    }

    public String getOrdinaryMember() {
        return ordinaryMember==null? "" : ordinaryMember;
    }

    public void setOrdinaryMember(String ordinaryMember) {
        this.ordinaryMember = ordinaryMember;
    }
}
