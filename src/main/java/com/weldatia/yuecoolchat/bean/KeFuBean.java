/*
 * Immutable id/name pair: both values are set once in the constructor and only getters are
 * exposed.
 */
package com.weldatia.yuecoolchat.bean;

/**
 * 客服消息里的快捷入口项。
 */
public class KeFuBean {
    private int id;
    private String name;

    public KeFuBean(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() { return id; }
    public String getName() { return name; }
}
