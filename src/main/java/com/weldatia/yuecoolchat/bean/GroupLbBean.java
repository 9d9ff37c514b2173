/*
 * Holds one page of group-broadcast entries: total is the overall count and list holds this page's
 * entries, each a nested ListBean.
 */
package com.weldatia.yuecoolchat.bean;

import java.util.List;

/**
 * 群喇叭（群广播）分页数据。
 */
public class GroupLbBean {
    /**
     * total is stored apart from list and never checked against list.size(), so a page may hold
     * fewer entries than total.
     */
    private int total;
    private List<ListBean> list;

    public int getTotal() { return total; }
    public void setTotal(int total) { this.total = total; }
    public List<ListBean> getList() { return list; }
    public void setList(List<ListBean> list) { this.list = list; }

    /**
     * One broadcast entry. createTime stays the raw String as received, and read is false until a
     * setter changes it.
     */
    public static class ListBean {
        private int id;
        private String userId;
        private String name;
        private String content;
        private String createTime;
        private boolean read;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public String getUserId() { return userId; }
        public void setUserId(String userId) { this.userId = userId; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getContent() { return content; }
        public void setContent(String content) { this.content = content; }
        public String getCreateTime() { return createTime; }
        public void setCreateTime(String createTime) { this.createTime = createTime; }
        public boolean isRead() { return read; }
        public void setRead(boolean read) { this.read = read; }
    }
}
