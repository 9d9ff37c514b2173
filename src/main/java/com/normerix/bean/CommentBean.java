/*
 * A plain bean for one review, holding its id, author, text, pictures, rating and creation time,
 * with a getter and setter per field and no parsing or validation.
 */
package com.normerix.bean;

/**
 * 一条评价。praiseRate 为星数（0–5），commentPic 为逗号分隔的图片地址。
 */
public class CommentBean {
    private int id;
    /**
     * The user id is a string while the review id is an int, so the two are not interchangeable.
     */
    private String userId;
    private String userName;
    private String comment;
    private String commentPic;
    /**
     * No range check is made here, so a value outside 0–5 is stored as given.
     */
    private int praiseRate;
    private String createTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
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

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCommentPic() {
        return commentPic;
    }

    public void setCommentPic(String commentPic) {
        this.commentPic = commentPic;
    }

    public int getPraiseRate() {
        return praiseRate;
    }

    public void setPraiseRate(int praiseRate) {
        this.praiseRate = praiseRate;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

}
