/*
 * Reply row of the comment list: who replied, to whom, the text and the id of the comment it
 * belongs to, tagged as item type 2 for the multi-type adapter.
 */
package com.weldatia.yuecoolchat.dynamic.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 二级评论（回复，publishs/getPublishsById 里每项的 replays），列表中的第 2 种行。
 */
public class DynamicCommentSecondBean implements MultiItemEntity {
    private String id;
    private String userId;
    private String userName;
    /**
     * Name of the user being replied to, kept apart from userName, the author of this reply.
     */
    private String replyUserName;
    private String content;
    /** 1：回复的是评论者本人 */
    private int isCommentUser;
    /**
     * Kept as a String like the ids of first-level comments; the class does not check that the
     * parent exists.
     */
    private String parentCommentId;

    /**
     * Must stay distinct from 1 (first-level rows) and 4 (the empty row), or rows would get the
     * wrong layout.
     */
    @Override
    public int getItemType() {
        return 2;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIsCommentUser() {
        return isCommentUser;
    }

    public void setIsCommentUser(int isCommentUser) {
        this.isCommentUser = isCommentUser;
    }

    public String getParentCommentId() {
        return parentCommentId;
    }

    public void setParentCommentId(String parentCommentId) {
        this.parentCommentId = parentCommentId;
    }
}
