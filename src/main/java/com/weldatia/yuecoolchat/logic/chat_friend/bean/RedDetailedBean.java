/*
 * Plain data holder for one detail record. The outer object carries a status, the owner's id,
 * nickname and avatar, counts, money amounts as strings, a greeting and a chat duration.
 * redPackVoList holds one nested RedPackVoListBean per rob entry. No method computes anything:
 * every accessor reads or writes its field directly, so each value is exactly what the caller or a
 * deserializer put in.
 */
package com.weldatia.yuecoolchat.logic.chat_friend.bean;

import java.io.Serializable;
import java.util.List;

public class RedDetailedBean {

    private int status;
    private int userId;
    private String nickName;
    private String avatarUrl;
    /**
     * total and robNum are plain ints with no checks between them; nothing here keeps robNum
     * within total.
     */
    private int total;
    private int robNum;
    /**
     * All money values are kept as strings, so any arithmetic or comparison needs the caller to
     * parse them first, and an absent amount stays null.
     */
    private String money;
    private String robToMoney;
    private String totalMoney;
    private String greetings;
    /*查看自己的详情*/
    private String meRobMoney;
    //聊天时长
    private String totalDuration;

    public String getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(String totalDuration) {
        this.totalDuration = totalDuration;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getGreetings() {
        return greetings;
    }

    public void setGreetings(String greetings) {
        this.greetings = greetings;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getRobNum() {
        return robNum;
    }

    public String getMeRobMoney() {
        return meRobMoney;
    }

    public void setMeRobMoney(String meRobMoney) {
        this.meRobMoney = meRobMoney;
    }

    public void setRobNum(int robNum) {
        this.robNum = robNum;
    }

    public String getRobToMoney() {
        return robToMoney;
    }

    public void setRobToMoney(String robToMoney) {
        this.robToMoney = robToMoney;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    /**
     * Stays null until setRedPackVoList is called; the getter returns the stored reference itself,
     * so changes a caller makes to that list show up in this bean.
     */
    private List<RedPackVoListBean> redPackVoList;

    public List<RedPackVoListBean> getRedPackVoList() {
        return redPackVoList;
    }

    public void setRedPackVoList(List<RedPackVoListBean> redPackVoList) {
        this.redPackVoList = redPackVoList;
    }

    /**
     * One rob entry: who robbed (id, nickname, avatar), how much and when (both as strings), and a
     * luck flag. Unlike the outer class it implements Serializable, so entries can be passed on
     * their own where serialization is needed.
     */
    public static class RedPackVoListBean implements Serializable {

        private String createTime;
        private String robAvatarUrl;
        private boolean luck;
        private String robMoney;
        private String robNickName;
        private int robUserId;

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getRobAvatarUrl() {
            return robAvatarUrl;
        }

        public void setRobAvatarUrl(String robAvatarUrl) {
            this.robAvatarUrl = robAvatarUrl;
        }

        /**
         * The boolean getter uses the is-prefix JavaBean form, so bean-style tools see the
         * property as luck.
         */
        public boolean isLuck() {
            return luck;
        }

        public void setLuck(boolean luck) {
            this.luck = luck;
        }

        public String getRobMoney() {
            return robMoney;
        }

        public void setRobMoney(String robMoney) {
            this.robMoney = robMoney;
        }

        public String getRobNickName() {
            return robNickName;
        }

        public void setRobNickName(String robNickName) {
            this.robNickName = robNickName;
        }

        public int getRobUserId() {
            return robUserId;
        }

        public void setRobUserId(int robUserId) {
            this.robUserId = robUserId;
        }
    }
}
