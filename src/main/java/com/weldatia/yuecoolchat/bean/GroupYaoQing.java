/*
 * Carries an invitation between two users for one group: both users' ids and names, the group id
 * and name, and a type text. It is built through its constructor on the sending side and rebuilt
 * from JSON by parseFromSender, and every getter hands back an empty string in place of null.
 */
package com.weldatia.yuecoolchat.bean;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class GroupYaoQing {
    private String userId;
    private String name;
    private String toUserId;
    private String toName;
    private String type = "邀请入群";
    private String gId;
    private String gName;


    /**
     * Takes the type as the last argument, after the group id and name, and stores it even when it
     * is null.
     */
    public GroupYaoQing(String userId, String name, String toUserId, String toName, String gId, String gName, String type) {
        this.userId = userId;
        this.name = name;
        this.toUserId = toUserId;
        this.toName = toName;
        this.type = type;
        this.gId = gId;
        this.gName = gName;

    }

    public String getgId() {
        return gId == null ? "" : gId;
    }

    public void setgId(String gId) {
        this.gId = gId;
    }

    public String getgName() {
        return gName == null ? "" : gName;
    }

    public void setgName(String gName) {
        this.gName = gName;
    }

    public String getUserId() {
        return userId == null ? "" : userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getToUserId() {
        return toUserId == null ? "" : toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getToName() {
        return toName == null ? "" : toName;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Only malformed JSON is caught and turned into null; Gson also returns null for null or empty
     * input, so callers must check the result either way.
     */
    public static GroupYaoQing parseFromSender(String msgBodyStr) {
        try {
            return new Gson().fromJson(msgBodyStr, GroupYaoQing.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
