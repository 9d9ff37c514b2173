/*
 * First-level comment row of the comment list: id, author, text, optional picture, time and a
 * reply count, tagged as item type 1 for the multi-type adapter.
 */
package com.weldatia.yuecoolchat.dynamic.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 一级评论（publishs/getPublishsById 里每项的 publishComments），列表中的第 1 种行。
 */
public class DynamicCommentFirstBean implements MultiItemEntity {
    private String id;
    private String userId;
    private String userName;
    private String content;
    /**
     * May be null when the comment has no picture; the class stores whatever is given.
     */
    private String commentPic;
    private String createTime;
    /** 回复条数，由详情页按 replays 填入 */
    private int replies;

    /**
     * The adapter picks the row layout from this number, so it must stay different from 2 (reply
     * rows) and 4 (the empty row).
     */
    @Override
    public int getItemType() {
        return 1;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCommentPic() {
        return commentPic;
    }

    public void setCommentPic(String commentPic) {
        this.commentPic = commentPic;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getReplies() {
        return replies;
    }

    public void setReplies(int replies) {
        this.replies = replies;
    }
}
