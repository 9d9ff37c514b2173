/*
 * Holds one saved item. content is kept as a single string for every type and is not parsed here,
 * so readers check type before interpreting it.
 */
package com.weldatia.yuecoolchat.logic.mine.bean;

/**
 * 一条收藏（missuCollect/getMissuCollectList、getMissuCollectById）。
 * type 与聊天消息类型一致：0 文字，1 图片，2 语音，5 短视频，6 文件，16 合并的聊天记录。
 */
public class MineCollectBean {
    /**
     * id is an int, unlike the string userId; it is the key used when one item is fetched by id.
     */
    private int id;
    private String userId;
    private String nickname;
    /**
     * Codes outside the listed ones are stored as they are, because nothing here rejects them.
     */
    private int type;
    private String content;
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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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
}
