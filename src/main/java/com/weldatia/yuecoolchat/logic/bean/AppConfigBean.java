/*
 * Holds app-wide settings as plain getter and setter pairs with no checks or derived values:
 * feature switches, limits, payment images, download links and customer-service texts. Most int
 * switches use 0 for on and 1 for off, so a switch that is never set stays 0 and reads as on.
 * isWxLogin and forceUpdate use the opposite sense, where 0 means off or no. Only getGroupHorn
 * changes what it returns, mapping null to an empty string. Every other String getter can return
 * null, and the double limits read 0.0 until they are set.
 */
package com.weldatia.yuecoolchat.logic.bean;

public class AppConfigBean {
    private int    id;                                                         //主键
    private int    registerType;                                               //注册开关  0-开 1-关
    private String recommendationRules;                                        //好友邀请规则
    private int    addFriends;                                                 //加好友开关  0-开 1-关
    private int    createGroup;                                                //建群开关  0-开 1-关
    private int    locationServices;                                           //定位服务开关  0-开 1-关
    private int    voiceCall;                                                  //语音通话开关  0-开 1-关
    private int    videoCall;                                                  //视频通话开关  0-开 1-关
    private int    momentsFunction;                                            //朋友圈功能开关  0-开 1-关
    /**
     * An int, so intervals are whole seconds; a config that never sets it leaves 0.
     */
    private int    msgInterval;                                                //发送消息间隔   秒
    private int    groupNickname;                                              //改我在群的昵称开关 0-开 1-关
    private int    groupVideo;                                                 //群视频开关 0-开1 -关
    private int    groupNotice;                                                //群公告开关 0-开 1-关
    private String groupHorn;                                                  //群喇叭
    /**
     * A value left unset is 0, which matches the stated default of keeping the records.
     */
    private int    isDelGroupMsg;                                              //是否删除群聊 0-否 1-是 也就是删除群聊是否同时把群聊记录销毁 默认为否
    /**
     * A 0/1 switch, not a code itself. The code a user enters is the String reCommunicationNumber
     * in UserRegister.
     */
    private int    invitationCode;                                            //邀请码 0-开 1-关
    private int    recharge;                                                   //充值  0-开 1-关
    /**
     * Stored exactly as given; nothing here fixes its range or whether it is a rate or an absolute
     * charge.
     */
    private double serviceCharge;                                              //手续费
    private String wxpayImg;                                                   //微信收款码
    private String alipayImg;                                                  //支付宝收款码
    /**
     * No on/off encoding is given for this field, so do not assume the 0-on rule of the
     * neighbouring switches.
     */
    private int    isOpenRedpacket;                                            //是否开启自定义红包
    /**
     * Also has no stated encoding, and it gates both red packets and transfers together.
     */
    private int    isOpenWallet;                                               //是否开启红包和转账功能
    /**
     * Although described as a count, it is held as a double, so a fractional value is accepted
     * unchanged.
     */
    private double maxTransferAmount;                                          //最大转账个数  个
    /**
     * Its comment describes an amount while its name ends in Count; the code attaches no unit to
     * either field.
     */
    private double maxTransferAmountCount;                                     //最大转账金额
    private String androidNewUrl;                                              //android 新版本下载地址
    private int    forceUpdate;                                                //是否强制更新   0否  1是
    private String androidDownloadUrl;                                         //android下载地址
    private String androidUpdateUrl;                                           //android强制请升级地址
    /**
     * Reversed relative to most switches, so an unset 0 leaves WeChat login off.
     */
    private int    isWxLogin;                                                  //是否开启微信登录  0-关  1-开
    private int    roamingMsg;                                                 //消息漫游开关  0-开  1-关
    private int    withdrawCode;                                               //提现开关  0-开  1-关
    private String customerServiceIdentification;                              //在线客服标识某某某回复
    private String customProduction;                                           //定制生产
    private String helpFarmers;                                                //帮助农民
    private String appNotice;                                                  //app公告
    private String onlineCustomerService;                                      //在线客服
    private String customerServiceHotline;                                     //客服热线
    private String customerServiceNumber;                                      //客服号
    /**
     * Follows the 0-on rule, so phone login reads as on when unset.
     */
    private int    isUserPhone;                                                //用户手机登录开关     0-开   1-关


    /**
     * A daily cap in yuan, stored as given with no check against the other recharge limits.
     */
    private double dayMaxRechargeAmount;                                       //每日支付宝充值的最大值   元
    /**
     * A count held as a double; convert it before comparing with an integer counter.
     */
    private double dayMaxRechargeAmountCount;                                  //每日支付宝充值的最大次数   次
    /**
     * A per-transaction cap, kept separate from the daily total in dayMaxWithdrawAmount.
     */
    private double singleMaximumWithdrawalAmount;                              //单笔最大提现金额  元
    private double dayMaxWithdrawAmount;                                       //今日提现额度（元）
    /**
     * Stored as a raw double; this class does not say whether it is a fraction or a percentage.
     */
    private double myChangeWithdrawRate;                                       //自定义提现手续费

    /**
     * A count held as a double, like the recharge count above.
     */
    private double dayMaxWithdrawAmountCount;                                  //每日最大提现次数   次
    /**
     * The single and daily red-packet caps are independent fields, so nothing keeps the single cap
     * at or below the daily cap.
     */
    private double maximumAmountOfASingleRedEnvelope;                          //单个红包最大金额
    private double maximumAmountOfRedEnvelopesInASingleDay;                    //单日红包最大金额


    /**
     * Returns "" instead of null so callers can display it or call String methods without a null
     * check.
     */
    public String getGroupHorn() {
        return groupHorn==null?"":groupHorn;
    }

    /**
     * Stores null unchanged; only the getter substitutes "".
     */
    public void setGroupHorn(String groupHorn) {
        this.groupHorn = groupHorn;
    }

    /**
     * Returns 1 when the update must be installed; an unset field gives 0, meaning no forced
     * update.
     */
    public int getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(int forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getRecommendationRules() {
        return recommendationRules;
    }

    public void setRecommendationRules(String recommendationRules) {
        this.recommendationRules = recommendationRules;
    }

    public int getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(int invitationCode) {
        this.invitationCode = invitationCode;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRegisterType() {
        return registerType;
    }

    public void setRegisterType(int registerType) {
        this.registerType = registerType;
    }

    public int getAddFriends() {
        return addFriends;
    }

    public void setAddFriends(int addFriends) {
        this.addFriends = addFriends;
    }

    public int getCreateGroup() {
        return createGroup;
    }

    public void setCreateGroup(int createGroup) {
        this.createGroup = createGroup;
    }

    public int getLocationServices() {
        return locationServices;
    }

    public void setLocationServices(int locationServices) {
        this.locationServices = locationServices;
    }

    public int getVoiceCall() {
        return voiceCall;
    }

    public void setVoiceCall(int voiceCall) {
        this.voiceCall = voiceCall;
    }

    public int getVideoCall() {
        return videoCall;
    }

    public void setVideoCall(int videoCall) {
        this.videoCall = videoCall;
    }

    public int getMomentsFunction() {
        return momentsFunction;
    }

    public void setMomentsFunction(int momentsFunction) {
        this.momentsFunction = momentsFunction;
    }

    public int getMsgInterval() {
        return msgInterval;
    }

    public void setMsgInterval(int msgInterval) {
        this.msgInterval = msgInterval;
    }

    public int getGroupNickname() {
        return groupNickname;
    }

    public void setGroupNickname(int groupNickname) {
        this.groupNickname = groupNickname;
    }

    public int getGroupVideo() {
        return groupVideo;
    }

    public void setGroupVideo(int groupVideo) {
        this.groupVideo = groupVideo;
    }

    public int getGroupNotice() {
        return groupNotice;
    }

    public void setGroupNotice(int groupNotice) {
        this.groupNotice = groupNotice;
    }

    public int getIsDelGroupMsg() {
        return isDelGroupMsg;
    }

    public void setIsDelGroupMsg(int isDelGroupMsg) {
        this.isDelGroupMsg = isDelGroupMsg;
    }

    public int getRecharge() {
        return recharge;
    }

    public void setRecharge(int recharge) {
        this.recharge = recharge;
    }

    public double getServiceCharge() {
        return serviceCharge;
    }

    public void setServiceCharge(double serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public int getIsOpenRedpacket() {
        return isOpenRedpacket;
    }

    public void setIsOpenRedpacket(int isOpenRedpacket) {
        this.isOpenRedpacket = isOpenRedpacket;
    }

    public int getIsOpenWallet() {
        return isOpenWallet;
    }

    public void setIsOpenWallet(int isOpenWallet) {
        this.isOpenWallet = isOpenWallet;
    }

    public double getMaxTransferAmount() {
        return maxTransferAmount;
    }

    public void setMaxTransferAmount(double maxTransferAmount) {
        this.maxTransferAmount = maxTransferAmount;
    }

    /**
     * The getter returns the raw double with no rounding.
     */
    public double getMaxTransferAmountCount() {
        return maxTransferAmountCount;
    }

    public void setMaxTransferAmountCount(double maxTransferAmountCount) {
        this.maxTransferAmountCount = maxTransferAmountCount;
    }

    public double getDayMaxRechargeAmount() {
        return dayMaxRechargeAmount;
    }

    public void setDayMaxRechargeAmount(double dayMaxRechargeAmount) {
        this.dayMaxRechargeAmount = dayMaxRechargeAmount;
    }

    /**
     * Returned as a double although it counts recharges per day.
     */
    public double getDayMaxRechargeAmountCount() {
        return dayMaxRechargeAmountCount;
    }

    public void setDayMaxRechargeAmountCount(double dayMaxRechargeAmountCount) {
        this.dayMaxRechargeAmountCount = dayMaxRechargeAmountCount;
    }

    public double getSingleMaximumWithdrawalAmount() {
        return singleMaximumWithdrawalAmount;
    }

    public void setSingleMaximumWithdrawalAmount(double singleMaximumWithdrawalAmount) {
        this.singleMaximumWithdrawalAmount = singleMaximumWithdrawalAmount;
    }

    public double getDayMaxWithdrawAmount() {
        return dayMaxWithdrawAmount;
    }

    public void setDayMaxWithdrawAmount(double dayMaxWithdrawAmount) {
        this.dayMaxWithdrawAmount = dayMaxWithdrawAmount;
    }

    /**
     * The raw value from the config; any conversion into an actual fee happens elsewhere.
     */
    public double getMyChangeWithdrawRate() {
        return myChangeWithdrawRate;
    }

    public void setMyChangeWithdrawRate(double myChangeWithdrawRate) {
        this.myChangeWithdrawRate = myChangeWithdrawRate;
    }

    public int getWithdrawCode() {
        return withdrawCode;
    }

    public void setWithdrawCode(int withdrawCode) {
        this.withdrawCode = withdrawCode;
    }

    /**
     * Returned as a double although it counts withdrawals per day.
     */
    public double getDayMaxWithdrawAmountCount() {
        return dayMaxWithdrawAmountCount;
    }

    public void setDayMaxWithdrawAmountCount(double dayMaxWithdrawAmountCount) {
        this.dayMaxWithdrawAmountCount = dayMaxWithdrawAmountCount;
    }

    public double getMaximumAmountOfASingleRedEnvelope() {
        return maximumAmountOfASingleRedEnvelope;
    }

    public void setMaximumAmountOfASingleRedEnvelope(double maximumAmountOfASingleRedEnvelope) {
        this.maximumAmountOfASingleRedEnvelope = maximumAmountOfASingleRedEnvelope;
    }

    public double getMaximumAmountOfRedEnvelopesInASingleDay() {
        return maximumAmountOfRedEnvelopesInASingleDay;
    }

    public void setMaximumAmountOfRedEnvelopesInASingleDay(double maximumAmountOfRedEnvelopesInASingleDay) {
        this.maximumAmountOfRedEnvelopesInASingleDay = maximumAmountOfRedEnvelopesInASingleDay;
    }

    /**
     * May return null when no collection image was sent, unlike getGroupHorn.
     */
    public String getWxpayImg() {
        return wxpayImg;
    }

    public void setWxpayImg(String wxpayImg) {
        this.wxpayImg = wxpayImg;
    }

    public String getAlipayImg() {
        return alipayImg;
    }

    public void setAlipayImg(String alipayImg) {
        this.alipayImg = alipayImg;
    }

    /**
     * Null unless set; the bean does not check that it is a well-formed address.
     */
    public String getAndroidNewUrl() {
        return androidNewUrl;
    }

    public void setAndroidNewUrl(String androidNewUrl) {
        this.androidNewUrl = androidNewUrl;
    }

    public String getAndroidDownloadUrl() {
        return androidDownloadUrl;
    }

    public void setAndroidDownloadUrl(String androidDownloadUrl) {
        this.androidDownloadUrl = androidDownloadUrl;
    }

    public String getAndroidUpdateUrl() {
        return androidUpdateUrl;
    }

    public void setAndroidUpdateUrl(String androidUpdateUrl) {
        this.androidUpdateUrl = androidUpdateUrl;
    }

    /**
     * Returns 1 when WeChat login is enabled, the reverse of the 0-on switches.
     */
    public int getIsWxLogin() {
        return isWxLogin;
    }

    public void setIsWxLogin(int isWxLogin) {
        this.isWxLogin = isWxLogin;
    }

    /**
     * Returns 0 when phone login is on, following the usual switch rule.
     */
    public int getIsUserPhone() {
        return isUserPhone;
    }

    public void setIsUserPhone(int isUserPhone) {
        this.isUserPhone = isUserPhone;
    }

    public int getRoamingMsg() {
        return roamingMsg;
    }

    public void setRoamingMsg(int roamingMsg) {
        this.roamingMsg = roamingMsg;
    }

    public String getCustomerServiceIdentification() {
        return customerServiceIdentification;
    }

    public void setCustomerServiceIdentification(String customerServiceIdentification) {
        this.customerServiceIdentification = customerServiceIdentification;
    }

    public String getCustomProduction() {
        return customProduction;
    }

    public void setCustomProduction(String customProduction) {
        this.customProduction = customProduction;
    }

    public String getHelpFarmers() {
        return helpFarmers;
    }

    public void setHelpFarmers(String helpFarmers) {
        this.helpFarmers = helpFarmers;
    }

    public String getAppNotice() {
        return appNotice;
    }

    public void setAppNotice(String appNotice) {
        this.appNotice = appNotice;
    }

    public String getOnlineCustomerService() {
        return onlineCustomerService;
    }

    public void setOnlineCustomerService(String onlineCustomerService) {
        this.onlineCustomerService = onlineCustomerService;
    }

    public String getCustomerServiceHotline() {
        return customerServiceHotline;
    }

    public void setCustomerServiceHotline(String customerServiceHotline) {
        this.customerServiceHotline = customerServiceHotline;
    }

    public String getCustomerServiceNumber() {
        return customerServiceNumber;
    }

    public void setCustomerServiceNumber(String customerServiceNumber) {
        this.customerServiceNumber = customerServiceNumber;
    }
}
