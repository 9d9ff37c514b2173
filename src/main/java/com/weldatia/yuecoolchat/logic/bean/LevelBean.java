/*
 * Holds a ranking response: a page of rows plus the current user's own row. Both use the same row
 * type, so the user's entry can be rendered like any list entry. ListsBean wraps the page and its
 * last-page flag; ListBean is one row. There are only getters and setters, so no value is
 * validated or defaulted beyond Java's zero, false and null.
 */
package com.weldatia.yuecoolchat.logic.bean;

import java.util.List;

/**
 * 排行榜（lecturer/rankings、lecturer/integralRankings）：lists 为榜单分页，map 为我自己的一行。
 */
public class LevelBean {
    private ListsBean lists;
    /**
     * Same row type as the page entries; it stays null unless set.
     */
    private ListsBean.ListBean map;

    public ListsBean getLists() {
        return lists;
    }

    public void setLists(ListsBean lists) {
        this.lists = lists;
    }

    public ListsBean.ListBean getMap() {
        return map;
    }

    public void setMap(ListsBean.ListBean map) {
        this.map = map;
    }

    public static class ListsBean {
        private List<ListBean> list;
        /**
         * The field is named isLastPage while the accessors are isLastPage and setLastPage. A
         * mapper that reads fields sees the key isLastPage, whereas one using bean properties sees
         * lastPage.
         */
        private boolean isLastPage;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public boolean isLastPage() {
            return isLastPage;
        }

        public void setLastPage(boolean lastPage) {
            isLastPage = lastPage;
        }

        /**
         * 榜单一行：rownum 名次，money 成长值 / 积分，status 0 普通、1 VIP、2 SVIP，
         * hideId 1 表示隐藏 ID，isRanking 1 表示参与排名。
         */
        public static class ListBean {
            private String userId;
            private String nickname;
            private String userCornet;
            private int level;
            /**
             * Kept as a string, so any arithmetic or comparison on growth value or points needs an
             * explicit parse by the caller.
             */
            private String money;
            private int rownum;
            private int status;
            /**
             * hideId and isRanking are int flags rather than booleans; values other than those
             * documented above pass through unchanged.
             */
            private int hideId;
            private int isRanking;
            /**
             * Boolean flag, unlike the int flags above; false when never set.
             */
            private boolean handsomeNumber;

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getUserCornet() {
                return userCornet;
            }

            public void setUserCornet(String userCornet) {
                this.userCornet = userCornet;
            }

            public int getLevel() {
                return level;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public int getRownum() {
                return rownum;
            }

            public void setRownum(int rownum) {
                this.rownum = rownum;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getHideId() {
                return hideId;
            }

            public void setHideId(int hideId) {
                this.hideId = hideId;
            }

            public int getIsRanking() {
                return isRanking;
            }

            public void setIsRanking(int isRanking) {
                this.isRanking = isRanking;
            }

            public boolean isHandsomeNumber() {
                return handsomeNumber;
            }

            public void setHandsomeNumber(boolean handsomeNumber) {
                this.handsomeNumber = handsomeNumber;
            }
        }
    }
}
