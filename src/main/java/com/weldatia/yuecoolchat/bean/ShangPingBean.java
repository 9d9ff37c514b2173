/*
 * Holds one group record as plain mutable fields with getter and setter pairs. The fields cover
 * identifiers, name, notice text, counts, int flags and timestamps, and every timestamp is kept as
 * a String. Nothing is validated or derived, so each getter returns exactly what its setter last
 * stored, and int fields read as 0 until set. getGroupNoticePrice is the only getter that replaces
 * null, with an empty string; every other String getter can return null.
 */
package com.weldatia.yuecoolchat.bean;

public class ShangPingBean {
    private String groupCornet;
    /**
     * The group id is a String, while gownerUserUid and createUserUid are ints and delUserUid,
     * forbidUserUid and gnoticeUpdateuid are Strings, so code comparing these ids must convert
     * explicitly.
     */
    private String gid;
    private String gtopContent;
    private String gname;
    private int gownerUserUid;
    private int gmemberCount;
    private int gstatus;
    private String gnotice;
    private String gnoticeUpdateuid;
    /**
     * Separate from gNoticeUpdatetime further down, which differs only in the case of the N and
     * has its own accessor pair; setting one leaves the other unchanged.
     */
    private String gnoticeUpdatetime;
    /**
     * gmute, invite, gstatus and the other int flags are stored with no range check, so any int is
     * kept as given.
     */
    private int gmute;
    private int invite;
    private int avatarIncludeCnt;
    private String createTime;
    private String delTime;
    private String delUserUid;
    private int administratorRedEnvelope;

    /**
     * Returns "" instead of null, so a price that was never set reads the same as an empty one and
     * the raw null cannot be seen through this getter.
     */
    public String getGroupNoticePrice() {
        return groupNoticePrice==null ? "" : groupNoticePrice;
    }

    public void setGroupNoticePrice(String groupNoticePrice) {
        this.groupNoticePrice = groupNoticePrice;
    }

    private String groupNoticePrice;

    /**
     * 群公告更新时间
     */
    private String gNoticeUpdatetime;
    /*过期时间*/
    private String expirationTime;
    /**
     * Stored as given; nothing here compares it with gmemberCount, so a member count above this
     * maximum is accepted.
     */
    private int maxMemberCount;

    /**
     * 群创建者ID
     */
    private int createUserUid;

    public int getAdministratorRedEnvelope() {
        return administratorRedEnvelope;
    }

    public void setAdministratorRedEnvelope(int administratorRedEnvelope) {
        this.administratorRedEnvelope = administratorRedEnvelope;
    }

    private int allowPrivateChat;

    /**
     * The lowercase g followed by a capital N is the only thing that separates this pair from
     * getGnoticeUpdatetime and setGnoticeUpdatetime, so picking the wrong one reads the other
     * field.
     */
    public String getgNoticeUpdatetime() {
        return gNoticeUpdatetime;
    }

    public void setgNoticeUpdatetime(String gNoticeUpdatetime) {
        this.gNoticeUpdatetime = gNoticeUpdatetime;
    }

    public String getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(String expirationTime) {
        this.expirationTime = expirationTime;
    }

    public int getMaxMemberCount() {
        return maxMemberCount;
    }

    public void setMaxMemberCount(int maxMemberCount) {
        this.maxMemberCount = maxMemberCount;
    }

    public int getCreateUserUid() {
        return createUserUid;
    }

    public void setCreateUserUid(int createUserUid) {
        this.createUserUid = createUserUid;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * 禁言者id
     */
    private String forbidUserUid;
    /**
     * forbidTime and firbidCause are plain Strings with no format enforced. The firbidCause
     * spelling carries into its accessor names, so callers must use getFirbidCause and
     * setFirbidCause.
     */
    private String forbidTime;
    private String firbidCause;

    public String getForbidUserUid() {
        return forbidUserUid;
    }

    public void setForbidUserUid(String forbidUserUid) {
        this.forbidUserUid = forbidUserUid;
    }

    public int getAllowPrivateChat() {
        return allowPrivateChat;
    }

    public void setAllowPrivateChat(int allowPrivateChat) {
        this.allowPrivateChat = allowPrivateChat;
    }

    public String getForbidTime() {
        return forbidTime;
    }

    public void setForbidTime(String forbidTime) {
        this.forbidTime = forbidTime;
    }

    public String getFirbidCause() {
        return firbidCause;
    }

    public void setFirbidCause(String firbidCause) {
        this.firbidCause = firbidCause;
    }

    public String getDelUserUid() {
        return delUserUid;
    }

    public void setDelUserUid(String delUserUid) {
        this.delUserUid = delUserUid;
    }

    public String getDelTime() {
        return delTime;
    }

    public void setDelTime(String delTime) {
        this.delTime = delTime;
    }

    public int getAvatarIncludeCnt() {
        return avatarIncludeCnt;
    }

    public void setAvatarIncludeCnt(int avatarIncludeCnt) {
        this.avatarIncludeCnt = avatarIncludeCnt;
    }

    /**
     * Like the other String getters apart from getGroupNoticePrice, this returns null when the
     * value was never set.
     */
    public String getGroupCornet() {
        return groupCornet;
    }

    public void setGroupCornet(String groupCornet) {
        this.groupCornet = groupCornet;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getGtopContent() {
        return gtopContent;
    }

    public void setGtopContent(String gtopContent) {
        this.gtopContent = gtopContent;
    }

    public String getGname() {
        return gname;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public int getGownerUserUid() {
        return gownerUserUid;
    }

    public void setGownerUserUid(int gownerUserUid) {
        this.gownerUserUid = gownerUserUid;
    }

    public int getGmemberCount() {
        return gmemberCount;
    }

    public void setGmemberCount(int gmemberCount) {
        this.gmemberCount = gmemberCount;
    }

    public int getGstatus() {
        return gstatus;
    }

    public void setGstatus(int gstatus) {
        this.gstatus = gstatus;
    }

    public String getGnotice() {
        return gnotice;
    }

    public void setGnotice(String gnotice) {
        this.gnotice = gnotice;
    }

    public String getGnoticeUpdateuid() {
        return gnoticeUpdateuid;
    }

    public void setGnoticeUpdateuid(String gnoticeUpdateuid) {
        this.gnoticeUpdateuid = gnoticeUpdateuid;
    }

    public String getGnoticeUpdatetime() {
        return gnoticeUpdatetime;
    }

    public void setGnoticeUpdatetime(String gnoticeUpdatetime) {
        this.gnoticeUpdatetime = gnoticeUpdatetime;
    }

    public int getGmute() {
        return gmute;
    }

    public void setGmute(int gmute) {
        this.gmute = gmute;
    }

    public int getInvite() {
        return invite;
    }

    public void setInvite(int invite) {
        this.invite = invite;
    }
}
