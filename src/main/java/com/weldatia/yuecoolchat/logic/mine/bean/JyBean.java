/*
 * Holds three strings for one muted member. Nothing is validated, so any field may be null until
 * its setter runs.
 */
package com.weldatia.yuecoolchat.logic.mine.bean;

/**
 * 禁言成员（群成员页的禁言列表一项）。
 */
public class JyBean {
    private String id;
    private String name;
    private String avatar;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
