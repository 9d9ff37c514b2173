/*
 * Holds a list of entries, each with two strings, url and link, and a getter and setter for each.
 */
package com.yk.shopping.bean;

import java.util.List;

/**
 * brand/adList 的返回：广告列表。
 */
public class AdListBean {
    /**
     * Null until set. Callers need to handle a response that carries no list.
     */
    private List<ListBean> list;

    /**
     * Both fields are plain strings. Neither is read, checked or combined within this class.
     */
    public static class ListBean {
        private String url;
        private String link;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }
}
