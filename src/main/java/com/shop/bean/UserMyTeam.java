/*
 * Team summary: two int counts and the list of members. Each UserListsBean member holds a
 * registration time, name, avatar file name, string user id, a handsomeNumber flag and an int
 * status. The counts are stored separately from the list, so nothing here keeps them equal to
 * userLists.size().
 */
package com.shop.bean;

import java.util.List;

public class UserMyTeam {


    /**
     * A primitive int, so it reads 0 when never set rather than null.
     */
    private int indirectNumber;


    private int teamNumber;

    /**
     * Null until setUserLists is called; an empty team may arrive as null or as an empty list.
     */
    private List<UserListsBean> userLists;

    public List<UserListsBean> getUserLists() {
        return userLists;
    }

    public void setUserLists(List<UserListsBean> userLists) {
        this.userLists = userLists;
    }

    public int getIndirectNumber() {
        return indirectNumber;
    }

    public void setIndirectNumber(int indirectNumber) {
        this.indirectNumber = indirectNumber;
    }

    public int getTeamNumber() {
        return teamNumber;
    }

    public void setTeamNumber(int teamNumber) {
        this.teamNumber = teamNumber;
    }

    /**
     * Describes one member row of the team list.
     */
    public static class UserListsBean {

        /**
         * Primitive fields here default to false and 0 when absent.
         */
        private boolean handsomeNumber;
        private int status;

        public boolean isHandsomeNumber() {
            return handsomeNumber;
        }

        public void setHandsomeNumber(boolean handsomeNumber) {
            this.handsomeNumber = handsomeNumber;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        private String registerTime;
        private String name;
        private String userAvatarFileName;
        /**
         * A String, unlike the Integer user ids in IntegralRecordBean.
         */
        private String userId;

        public String getRegisterTime() {
            return registerTime;
        }

        public void setRegisterTime(String registerTime) {
            this.registerTime = registerTime;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUserAvatarFileName() {
            return userAvatarFileName;
        }

        public void setUserAvatarFileName(String userAvatarFileName) {
            this.userAvatarFileName = userAvatarFileName;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
