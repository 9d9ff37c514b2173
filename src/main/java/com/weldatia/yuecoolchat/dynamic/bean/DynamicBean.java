/*
 * Holds one post (text, author, images or video, counts, flags and optional product fields), with
 * getViewType choosing the display style and isShowCheckAll deciding when long text folds. Mutable
 * flags such as like, likeNum and expanded are changed in place by screens such as MomentsAdapter,
 * so the list's bean stays the single copy shown.
 */
package com.weldatia.yuecoolchat.dynamic.bean;

import android.text.TextUtils;

import java.util.List;

/**
 * 一条动态（朋友圈 / 广场），来自 publishs/getPublishsList、getPublishsByUser、getPublishsById。
 * 商品动态另带 gallery / productName / retailPrice / shopId / goodsId。
 */
public class DynamicBean {
    /** 与 DynamicListAdapter 的三种显示方式一致 */
    public static final int TYPE_WORD_IMAGES = 0x01;
    /**
     * 0 is not one of the style constants, which is why getViewType treats a 0 viewType as not
     * sent.
     */
    public static final int TYPE_WORD_VIDEO = 0x02;
    public static final int TYPE_ONLY_WORD = 0x03;
    /** 正文超过这个长度时显示「查看全文」 */
    private static final int CHECK_ALL_LENGTH = 120;

    private String id;
    private String userId;
    private String nickname;
    private int userSex;
    private String content;
    private String createTime;
    private List<String> imageUrls;
    private String videoUrl;
    private String videoCoverUrl;
    private int viewType;
    /**
     * Counts stay Strings as received and may be null or empty; MomentsAdapter shows those as "0"
     * and parses them only when it changes them.
     */
    private String likeNum;
    private String commentNum;
    private String pinglun;
    /**
     * Toggled locally after a successful like request, so it may run ahead of server data until
     * the next reload.
     */
    private boolean like;
    /**
     * An int, returned raw by isFollow() despite the boolean-style name.
     */
    private int follow;
    private boolean college;
    private boolean recommend;
    private int handsomeNumber;
    private int status;
    /**
     * Not set from any field shown here; only setExpanded changes it.
     */
    private boolean expanded;

    /**
     * gallery and the following product fields are only filled for product posts and stay null
     * otherwise.
     */
    private List<String> gallery;
    private String goodsId;
    private String productName;
    private String retailPrice;
    private String shopId;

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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getUserSex() {
        return userSex;
    }

    public void setUserSex(int userSex) {
        this.userSex = userSex;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoCoverUrl() {
        return videoCoverUrl;
    }

    public void setVideoCoverUrl(String videoCoverUrl) {
        this.videoCoverUrl = videoCoverUrl;
    }

    /**
     * 服务端给出的显示方式；没有给出时按内容判断：有视频为视频样式，有图片为图文，否则纯文本。
     */
    public int getViewType() {
        // A non-zero server value always wins. Otherwise video comes before images: viewType 0
        // with videoUrl "v" and two images gives TYPE_WORD_VIDEO, no video with two images gives
        // TYPE_WORD_IMAGES, and neither gives TYPE_ONLY_WORD.
        if (viewType != 0) {
            return viewType;
        }
        if (!TextUtils.isEmpty(videoUrl)) {
            return TYPE_WORD_VIDEO;
        }
        if (imageUrls != null && !imageUrls.isEmpty()) {
            return TYPE_WORD_IMAGES;
        }
        return TYPE_ONLY_WORD;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getPinglun() {
        return pinglun;
    }

    public void setPinglun(String pinglun) {
        this.pinglun = pinglun;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public int isFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public boolean isCollege() {
        return college;
    }

    public void setCollege(boolean college) {
        this.college = college;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public int getHandsomeNumber() {
        return handsomeNumber;
    }

    public void setHandsomeNumber(int handsomeNumber) {
        this.handsomeNumber = handsomeNumber;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * True only when the text is longer than 120 chars: 120 gives false, 121 gives true, and null
     * content gives false.
     */
    public boolean isShowCheckAll() {
        return content != null && content.length() > CHECK_ALL_LENGTH;
    }

    public List<String> getGallery() {
        return gallery;
    }

    public void setGallery(List<String> gallery) {
        this.gallery = gallery;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getRetailPrice() {
        return retailPrice;
    }

    public void setRetailPrice(String retailPrice) {
        this.retailPrice = retailPrice;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }
}
