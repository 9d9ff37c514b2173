/*
 * Plain data holder for a user's profile: identity, display data, verification details and a
 * nested level record of per-feature settings. It has no logic beyond getters and setters, apart
 * from the recommended-number getter, which turns null into "". Fields stay at Java defaults until
 * a setter or the uid constructor fills them.
 */
package com.weldatia.yuecoolchat.logic.mine.bean;

public class UserBase {

    /**
     * Only field set by the one-argument constructor; every other field stays unset until its
     * setter is called.
     */
    private String userUid;
    private String myCommunicationNumber;//通信号
    /**
     * Stored as given and may be null; the getter below hides a null value from callers.
     */
    private String reCommunicationNumber;//通信号重复时推荐的号码


    private String nickname;
    private String userAvatarFileName;
    private int userType;
    private String userPhone;
    private String carCode;
    /**
     * Kept as a String, so no numeric parsing or rounding happens here and whatever format the
     * setter received is returned unchanged.
     */
    private String balance;
    /**
     * Null until setUserLevel is called; the getter hands back the stored instance itself, so
     * changes made through it are seen by every holder of this UserBase.
     */
    private UserLevelBean userLevel;
    private boolean realPersonAuthentication;//实人认证
    private String realName;//实人名字
    private String idCardNo;//身份证ID
    private String userCornet;//虚拟短号
    private int time;
    private boolean handsomeNumber;//靓号
    /**
     * Independent of userLevel and its String level field: setting one never updates the other.
     */
    private int level;


    /**
     * Leaves all references null, the int fields 0 and the boolean flags false.
     */
    public UserBase() {
    }

    //用于没有其它属性，而仅用uid就能构造对象的场景
    public UserBase(String userUid) {
        this.userUid = userUid;
    }

    public String getUserUid() {
        return userUid;
    }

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

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getCarCode() {
        return carCode;
    }

    public void setCarCode(String carCode) {
        this.carCode = carCode;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public UserLevelBean getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(UserLevelBean userLevel) {
        this.userLevel = userLevel;
    }

    public String getMyCommunicationNumber() {
        return myCommunicationNumber;
    }

    public void setMyCommunicationNumber(String myCommunicationNumber) {
        this.myCommunicationNumber = myCommunicationNumber;
    }

    public boolean isRealPersonAuthentication() {
        return realPersonAuthentication;
    }

    public void setRealPersonAuthentication(boolean realPersonAuthentication) {
        this.realPersonAuthentication = realPersonAuthentication;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public String getUserCornet() {
        return userCornet;
    }

    public void setUserCornet(String userCornet) {
        this.userCornet = userCornet;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public boolean isHandsomeNumber() {
        return handsomeNumber;
    }

    public void setHandsomeNumber(boolean handsomeNumber) {
        this.handsomeNumber = handsomeNumber;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }


    public String getReCommunicationNumber() {
        // Maps null to "" so callers can use the result without a null check. The setter still
        // stores null as given, so the field itself may stay null and only this getter normalises
        // it.
        return null == reCommunicationNumber ? "" : reCommunicationNumber;
    }

    public void setReCommunicationNumber(String reCommunicationNumber) {
        this.reCommunicationNumber = reCommunicationNumber;
    }

    /**
     * Per-level settings record. Every setting is held as a String and passed through unchanged,
     * without parsing or validation.
     */
    public static class UserLevelBean {
        /**
         * id
         */
        private int id;
        /**
         * 等级
         */
        private String level;

        private String levelName;
        /**
         * 加群
         */
        private String addGroup;
        /**
         * 发红包
         */
        private String sendRedpacket;
        /**
         * 加好友
         */
        private String addFriend;
        /**
         * 建群
         */
        private String createGroup;
        /**
         * 加好友超级会员
         */
        private String addFriendSuper;
        /**
         * 加群超级会员
         */
        private String addGroupSuper;
        /**
         * 加个人超级会员
         */
        private String addPersonSuper;
        /**
         * 群撤回
         */
        private String groupDelMsg;
        /**
         * 查看他人朋友圈
         */
        private String seeYunMsg;
        /**
         * 消息标签
         */
        private String msgTab;
        /**
         * 好友标签
         */
        private String friendTab;
        /**
         * 圈子标签
         */
        private String circleTab;
        /**
         * 钱包标签
         */
        private String walletTab;
        /**
         * 收藏标签
         */
        private String collectionTab;
        /**
         * 发现标签
         */
        private String findTab;

        /**
         * The only constructor, so the class has no no-argument constructor and an id is always
         * needed to create one; every other field stays null until its setter runs.
         */
        public UserLevelBean(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /**
         * The id passed to the constructor is not fixed and can be replaced later.
         */
        public void setId(int id) {
            this.id = id;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getLevelName() {
            return levelName;
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }

        public String getAddGroup() {
            return addGroup;
        }

        public void setAddGroup(String addGroup) {
            this.addGroup = addGroup;
        }

        public String getSendRedpacket() {
            return sendRedpacket;
        }

        public void setSendRedpacket(String sendRedpacket) {
            this.sendRedpacket = sendRedpacket;
        }

        public String getAddFriend() {
            return addFriend;
        }

        public void setAddFriend(String addFriend) {
            this.addFriend = addFriend;
        }

        public String getCreateGroup() {
            return createGroup;
        }

        public void setCreateGroup(String createGroup) {
            this.createGroup = createGroup;
        }

        public String getAddFriendSuper() {
            return addFriendSuper;
        }

        public void setAddFriendSuper(String addFriendSuper) {
            this.addFriendSuper = addFriendSuper;
        }

        public String getAddGroupSuper() {
            return addGroupSuper;
        }

        public void setAddGroupSuper(String addGroupSuper) {
            this.addGroupSuper = addGroupSuper;
        }

        public String getAddPersonSuper() {
            return addPersonSuper;
        }

        public void setAddPersonSuper(String addPersonSuper) {
            this.addPersonSuper = addPersonSuper;
        }

        public String getGroupDelMsg() {
            return groupDelMsg;
        }

        public void setGroupDelMsg(String groupDelMsg) {
            this.groupDelMsg = groupDelMsg;
        }

        public String getSeeYunMsg() {
            return seeYunMsg;
        }

        public void setSeeYunMsg(String seeYunMsg) {
            this.seeYunMsg = seeYunMsg;
        }

        public String getMsgTab() {
            return msgTab;
        }

        public void setMsgTab(String msgTab) {
            this.msgTab = msgTab;
        }

        public String getFriendTab() {
            return friendTab;
        }

        public void setFriendTab(String friendTab) {
            this.friendTab = friendTab;
        }

        public String getCircleTab() {
            return circleTab;
        }

        public void setCircleTab(String circleTab) {
            this.circleTab = circleTab;
        }

        public String getWalletTab() {
            return walletTab;
        }

        public void setWalletTab(String walletTab) {
            this.walletTab = walletTab;
        }

        public String getCollectionTab() {
            return collectionTab;
        }

        public void setCollectionTab(String collectionTab) {
            this.collectionTab = collectionTab;
        }

        public String getFindTab() {
            return findTab;
        }

        public void setFindTab(String findTab) {
            this.findTab = findTab;
        }
    }
}
