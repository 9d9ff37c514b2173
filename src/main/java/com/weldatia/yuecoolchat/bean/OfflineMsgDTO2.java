/*
 * Holds one stored message record with sender and receiver ids, type, content, ordering time, chat
 * and group data, bubble style, per-client read flags, burn-after-reading and a mi value. Most
 * String getters return an empty string for null, but getFingerprint does not. getMsg_content
 * decrypts on each call and falls back to the stored text, so the setter stores raw content while
 * the getter may return different text.
 */
package com.weldatia.yuecoolchat.bean;

import com.blankj.utilcode.util.StringUtils;
import com.weldatia.yuecoolchat.utils.AESUtil;

public class OfflineMsgDTO2 {
    private String user_uid;//发方uid
    private String nickName = null;//私聊消息发方昵称
    private String friend_user_uid;//收方uid
    /**
     * Stored as an int, so a record with no type set reads as 0.
     */
    private int msg_type;//0 文本，1 图片，2 音频，3 发红包，4收到红包
    private String msg_content;//阅后即焚解密
    private String msg_content2;//阅后即焚不解密
    private String history_time2;//订单号（时间戳）
    private String chat_type;//普通单聊传0，群聊传1.
    private String group_name;//群名称
    private String group_id;//群id
    private int airbubblesType = 0;//气泡类型0原来气泡//1新年气泡//2质感气泡//3极简气泡//4斜杠气泡
    private String fingerprint;//消息唯一标识码服务器生成（前端传字段的话不做处理）
    /**
     * The six read flags are independent ints that all start at 0, so a new record counts as
     * unread until each flag is set separately.
     */
    private int isRead;//是否接收方已阅读0未读，1已读
    private int iosIsRead;//是否接收方已阅读0未读，1已读
    private int webIsRead;//是否接收方已阅读0未读，1已读
    private int isReadSync;//是否接收方已阅读0未读，1已读
    private int iosIsReadSync;//是否接收方已阅读0未读，1已读
    private int webIsReadSync;//是否接收方已阅读0未读，1已读
    /**
     * Explicitly initialized to 0, as are airbubblesType and mi, so a record built with new reads
     * as an ordinary message.
     */
    private int burnAfterReading = 0;//是否阅后即焚0普通消息//1阅后即焚消息
    private int mi = 0;//mi=1服务器端不存储消息

    public String getUser_uid() {
        return user_uid == null ? "" : user_uid;
    }

    public void setUser_uid(String user_uid) {
        this.user_uid = user_uid;
    }

    public String getNickName() {
        return nickName == null ? "" : nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getFriend_user_uid() {
        return friend_user_uid == null ? "" : friend_user_uid;
    }

    public void setFriend_user_uid(String friend_user_uid) {
        this.friend_user_uid = friend_user_uid;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }

    public void setMsg_content(String msg_content) {
        this.msg_content = msg_content;
    }

    public void setMsg_content2(String msg_content2) {
        this.msg_content2 = msg_content2;
    }

    public String getHistory_time2() {
        return history_time2 == null ? "" : history_time2;
    }

    public void setHistory_time2(String history_time2) {
        this.history_time2 = history_time2;
    }

    public String getChat_type() {
        return chat_type == null ? "" : chat_type;
    }

    public void setChat_type(String chat_type) {
        this.chat_type = chat_type;
    }

    public String getGroup_id() {
        return group_id == null ? "" : group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getGroup_name() {
        return group_name == null ? "" : group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public int getMi() {
        return mi;
    }

    public void setMi(int mi) {
        this.mi = mi;
    }

    public int getAirbubblesType() {
        return airbubblesType;
    }

    public void setAirbubblesType(int airbubblesType) {
        this.airbubblesType = airbubblesType;
    }

    /**
     * Unlike most of the String getters here, returns null when no fingerprint was set.
     */
    public String getFingerprint() {
        return fingerprint;
    }

    public void setFingerprint(String fingerprint) {
        this.fingerprint = fingerprint;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getIosIsRead() {
        return iosIsRead;
    }

    public void setIosIsRead(int iosIsRead) {
        this.iosIsRead = iosIsRead;
    }

    public int getWebIsRead() {
        return webIsRead;
    }

    public void setWebIsRead(int webIsRead) {
        this.webIsRead = webIsRead;
    }

    public int getIsReadSync() {
        return isReadSync;
    }

    public void setIsReadSync(int isReadSync) {
        this.isReadSync = isReadSync;
    }

    public int getIosIsReadSync() {
        return iosIsReadSync;
    }

    public void setIosIsReadSync(int iosIsReadSync) {
        this.iosIsReadSync = iosIsReadSync;
    }

    public int getWebIsReadSync() {
        return webIsReadSync;
    }

    public void setWebIsReadSync(int webIsReadSync) {
        this.webIsReadSync = webIsReadSync;
    }

    public int getBurnAfterReading() {
        return burnAfterReading;
    }

    public void setBurnAfterReading(int burnAfterReading) {
        this.burnAfterReading = burnAfterReading;
    }

    /**
     * Decrypts on every call, with no caching, using friend_user_uid as the key; when that yields
     * null or an empty string, the stored msg_content is returned unchanged, and that value may
     * itself be null because this getter has no empty-string fallback.
     */
    public String getMsg_content() {
        String decrypt = AESUtil.decrypt(msg_content, friend_user_uid);
        if (StringUtils.isEmpty(decrypt)) {
            return msg_content;
        } else {
            return decrypt;
        }
    }

    public String getMsg_content2() {
        return msg_content;
    }
}
