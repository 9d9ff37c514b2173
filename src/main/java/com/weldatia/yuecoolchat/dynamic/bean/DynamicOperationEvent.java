/*
 * An event object that carries a DynamicBean plus the operation flags for it (delete, collect,
 * attention) and an optional list position. Each constructor fills only the fields for its own
 * case and leaves the rest at their defaults.
 */
package com.weldatia.yuecoolchat.dynamic.bean;

public class DynamicOperationEvent {
    private DynamicBean dynamicBean;
    /**
     * Stays -1 unless the three-argument constructor or setPos gives a position, so -1 means no
     * position was supplied.
     */
    private int pos = -1;
    private boolean isDelete;
    private boolean isCollect;
    /**
     * No constructor sets this; only setAttention changes it from false.
     */
    private boolean isAttention;

    public DynamicOperationEvent(DynamicBean dynamicBean) {
        this.dynamicBean = dynamicBean;
    }

    /**
     * Carries a collect change together with the position of the changed item.
     */
    public DynamicOperationEvent(DynamicBean dynamicBean, int pos, boolean isCollect) {
        this.dynamicBean = dynamicBean;
        this.pos = pos;
        this.isCollect = isCollect;
    }

    /**
     * Carries a delete flag with no position, so pos stays -1.
     */
    public DynamicOperationEvent(DynamicBean dynamicBean, boolean isDelete) {
        this.dynamicBean = dynamicBean;
        this.isDelete = isDelete;
    }

    public DynamicBean getDynamicBean() {
        return dynamicBean;
    }

    public void setDynamicBean(DynamicBean dynamicBean) {
        this.dynamicBean = dynamicBean;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    public boolean isAttention() {
        return isAttention;
    }

    public void setAttention(boolean attention) {
        isAttention = attention;
    }
}
