/*
 * Wraps a GroupMemberEntity for a group member list, with a selection state, a cornet string and
 * an isVip value. getInitial and compareTo share one rule. A member with isVip 1 gets the "管理"
 * heading and sorts ahead of the others. Any other member is filed under the upper-cased first
 * character of OtherUtil.getPingYin's result for the nickname if it is A to Z, else under "#", and
 * letter names sort before the rest.
 */
package com.weldatia.yuecoolchat.logic.chat_friend.meta;

import com.leon.lfilepickerlibrary.utils.StringUtils;
import com.x52im.rainbowchat.http.logic.dto.GroupMemberEntity;
import com.weldatia.yuecoolchat.utils.OtherUtil;

import java.io.Serializable;
import java.util.Locale;

/**
 * 群成员列表的数据集
 */
public class GroupMemberMeta implements Serializable,Abbreviated,Comparable<GroupMemberMeta> {

    private GroupMemberEntity entity; // vo:要显示的群成员信息

    /**
     * 1 files the member under "管理" and sorts it first; any other value marks a normal member.
     */
    private int isVip = 0;
    private String userCornet;
    // 点击cell框变更状态用的, true 为选中状态, false为未选中状态
    private Boolean check;

    public GroupMemberEntity getEntity() {
        return entity;
    }

    public String getUserCornet() {
        // Returns "" rather than null, so callers need no null check.
        return userCornet==null?"":userCornet;
    }

    public void setUserCornet(String userCornet) {
        this.userCornet = userCornet;
    }

    public void setEntity(GroupMemberEntity entity) {
        this.entity = entity;
    }

    public Boolean getCheck() {
        return check;
    }

    public void setCheck(Boolean check) {
        this.check = check;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    // 获取首字母索引的对象的字符串
    @Override
    public String getInitial() {
        if(isVip == 1){
            return "管理";
        }
        String ch = OtherUtil.getPingYin(entity.getNickname()).charAt(0) + "";
        ch = ch.toUpperCase(Locale.ENGLISH);
        // A one-character String's hashCode is its character code, so 65 to 90 is A to Z; e.g. "z"
        // becomes "Z" (90) and is kept, while "1" (49) yields "#".
        if(ch.hashCode() >= 65 && ch.hashCode() <= 90){
            return ch;
        }
        return "#";
    }

    @Override
    public int compareTo(GroupMemberMeta other) {
        String selfNickName = entity.getNickname();
        String otherNickName = other.entity.getNickname();
        // 判空处理
        String self = OtherUtil.getPingYin(StringUtils.isEmpty(selfNickName)?"#":selfNickName);
        String otherE = OtherUtil.getPingYin(StringUtils.isEmpty(otherNickName)?"#":otherNickName);
        // 取拼音首字母
        String selfInitial = ("" + self.charAt(0)).toUpperCase(Locale.ENGLISH);
        String otherInitial = ("" + otherE.charAt(0)).toUpperCase(Locale.ENGLISH);

        boolean isSelftA_Z = selfInitial.hashCode() >= 65 && selfInitial.hashCode() <= 90; // A-Z返回true
        boolean isOtherA_Z = otherInitial.hashCode() >= 65 && otherInitial.hashCode() <= 90;


        // 如果自己和其他人都是管理/或都不是管理
        if (isVip == 1 && other.isVip == 1 || (isVip != 1 && other.isVip != 1)) {
            // In the same group, two letter names or two non-letter names compare by
            // String.compareTo on the converted strings; a mixed pair puts the letter name first.
            if ((isSelftA_Z && isOtherA_Z) || (!isSelftA_Z && !isOtherA_Z)) {
                // 如果都是A-Z或都是#的情况，按拼音比较
                return self.compareTo(otherE);
            } else {
                // 表情其他字符在最后
                return isSelftA_Z ? -1 : 1;
            }
        }else{
            // 如果自己是管理则排前面 如果不是管理则排后面
            return isVip == 1 ? -1 : 1;
        }

    }


}
