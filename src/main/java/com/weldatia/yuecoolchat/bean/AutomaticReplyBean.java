/*
 * Plain data holder for one automatic reply, its id and its text, exposed through getters and
 * setters with no other logic.
 */
package com.weldatia.yuecoolchat.bean;

/**
 * 自动回复语（user/getAutomaticReply 列表项）。
 */
public class AutomaticReplyBean {
    private String id;
    private String content;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
}
