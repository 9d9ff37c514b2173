/*
 * Friend-list entry that adds a selection flag and a starred marker to the roster entity, and
 * derives a section heading and a sort order from the nickname's pinyin. getInitial and compareTo
 * read only nickname and isVip, so both fields must be set before the list is grouped or sorted.
 */
package com.weldatia.yuecoolchat.logic.mine.bean;

import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.logic.chat_friend.meta.Abbreviated;
import com.weldatia.yuecoolchat.utils.OtherUtil;

import java.util.Locale;

/**
 * Meta for friend's info.
 *
 *
 */
public class RosterElementMeta extends RosterElementEntity implements Abbreviated, Comparable<RosterElementMeta> {

    private boolean check;

    /**
     * Only the value 1 counts as starred; every other value, including the default 0, is treated
     * as not starred.
     */
    protected int isVip = 0;

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }


    @Override
    public String getInitial() {
        if (isVip == 1) {
            return "标星朋友";
        } else {
            // Uppercase first letter of the nickname's pinyin, "#" when it is not A-Z
            String firstWord = OtherUtil.getPingYin(nickname).charAt(0) + "";
            firstWord = firstWord.toUpperCase(Locale.ENGLISH);
            // For a one-character string, hashCode equals the character code, so 65..90 is
            // 'A'..'Z': pinyin "zhang" gives "Z" (90) and is kept, while "3abc" gives "3" (51) and
            // falls to "#".
            if (firstWord.hashCode() >= 65 && firstWord.hashCode() <= 90) {
                return firstWord;
            } else {
                return "#";
            }
        }
    }

    /**
     * Starred friends first, then names starting with a letter, then the rest, each by pinyin.
     */
    @Override
    public int compareTo(RosterElementMeta another) {

        String firstWord1 = OtherUtil.getPingYin(nickname);
        String firstWord2 = OtherUtil.getPingYin(another.nickname);
        String first1 = (firstWord1.charAt(0) + "").toUpperCase(Locale.ENGLISH);
        String first2 = (firstWord2.charAt(0) + "").toUpperCase(Locale.ENGLISH);

        boolean isCharacter1 = false;
        boolean isCharacter2 = false;
        if (first1.hashCode() >= 65 && first1.hashCode() <= 90) {
            isCharacter1 = true;
        }
        if (first2.hashCode() >= 65 && first2.hashCode() <= 90) {
            isCharacter2 = true;
        }
        // Example: a starred "zhao" sorts before an unstarred "an" (-1), and between two unstarred
        // names "li" sorts before "8ball" because only "li" starts with a letter.
        if (isVip == 1 && another.isVip == 1 || (isVip != 1 && another.isVip != 1)) {
            if (isCharacter1 == true && isCharacter2 == true || (isCharacter1 == false && isCharacter2 == false)) {
                return firstWord1.compareTo(firstWord2);
            } else {
                return isCharacter1 ? -1 : 1;
            }
        } else {
            return isVip == 1 ? -1 : 1;
        }
    }
}
