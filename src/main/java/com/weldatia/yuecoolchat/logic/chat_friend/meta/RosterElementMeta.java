/*
 * Wraps a RosterElementChangeEntity for the friend list, with a selection state and an isVip
 * value. getInitial and compareTo both read name(). isVip 1 gives the "标星朋友" heading and a place
 * ahead of everyone else. The rest go under an A to Z heading or "#", taken from
 * OtherUtil.getPingYin of the name, with letter names sorting before the others.
 */
package com.weldatia.yuecoolchat.logic.chat_friend.meta;

import com.leon.lfilepickerlibrary.utils.StringUtils;
import com.weldatia.yuecoolchat.bean.RosterElementChangeEntity;
import com.weldatia.yuecoolchat.utils.OtherUtil;

import java.io.Serializable;
import java.util.Locale;

/**
 * 好友列表的数据集
 */
public class RosterElementMeta implements Serializable,Abbreviated,Comparable<RosterElementMeta> {

    /**
     * Starts non-null, so getEntity and name() work before any setEntity call.
     */
    private RosterElementChangeEntity entity = new RosterElementChangeEntity(); // vo:要显示的好友信息

    /**
     * 1 files the friend under "标星朋友", and compareTo then returns -1 against any friend whose
     * value is not 1.
     */
    protected int isVip = 0; // 1标星朋友
    // 点击cell框变更状态用的, true 为选中状态, false为未选中状态
    private boolean check;

    public RosterElementChangeEntity getEntity() {
        return entity;
    }

    public void setEntity(RosterElementChangeEntity entity) {
        this.entity = entity;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    /** The name the friend is filed and sorted by: the nickname. */
    protected String name() {
        // getInitial and compareTo both go through here, so a subclass override changes heading
        // and sort order together.
        return entity.getNickname();
    }

    // 获取首字母索引的对象的字符串
    @Override
    public String getInitial() {
        if(isVip == 1){
            return "标星朋友";
        }
        String ch = OtherUtil.getPingYin(name()).charAt(0) + "";
        ch = ch.toUpperCase(Locale.ENGLISH);
        if(ch.hashCode() >= 65 && ch.hashCode() <= 90){
            return ch;
        }
        return "#";
    }

    @Override
    public int compareTo(RosterElementMeta other) {
        String selfNickName = name();
        String otherNickName = other.name();
        // 判空处理
        String self = OtherUtil.getPingYin(StringUtils.isEmpty(selfNickName)?"#":selfNickName);
        String otherE = OtherUtil.getPingYin(StringUtils.isEmpty(otherNickName)?"#":otherNickName);
        // 取拼音首字母
        String selfInitial = ("" + self.charAt(0)).toUpperCase(Locale.ENGLISH);
        String otherInitial = ("" + otherE.charAt(0)).toUpperCase(Locale.ENGLISH);

        boolean isSelftA_Z = selfInitial.hashCode() >= 65 && selfInitial.hashCode() <= 90; // A-Z返回true
        boolean isOtherA_Z = otherInitial.hashCode() >= 65 && otherInitial.hashCode() <= 90;


        // 如果自己和其他人都是标星朋友/或都不是标星朋友
        if (isVip == 1 && other.isVip == 1 || (isVip != 1 && other.isVip != 1)) {
            // With equal isVip, converted names "abc" against "abd" give String.compareTo's
            // negative result, while "abc" against "1a" gives -1 because the letter name goes
            // first.
            if ((isSelftA_Z && isOtherA_Z) || (!isSelftA_Z && !isOtherA_Z)) {
                // 如果都是A-Z或都是#的情况，按拼音比较
                return self.compareTo(otherE);
            } else {
                // 表情其他字符在最后
                return isSelftA_Z ? -1 : 1;
            }
        }else{
            // 如果自己是标星朋友则排前面 如果不是则排后面
            return isVip == 1 ? -1 : 1;
        }

    }
}
