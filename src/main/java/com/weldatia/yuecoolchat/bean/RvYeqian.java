/*
 * One group-page tab: a display name, a page address and a select flag that marks the chosen tab;
 * accessors only.
 */
package com.weldatia.yuecoolchat.bean;

/**
 * 群聊页的页签项（名称与网页地址）。
 */
public class RvYeqian {
    private String name;
    private String url;
    private boolean select;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
}
