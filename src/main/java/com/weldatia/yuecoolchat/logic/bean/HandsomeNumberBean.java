/*
 * One page of reserved numbers within a single category, reusing the number type from
 * PrettyNumberBean; isLastPage tells the caller whether further pages remain to be requested.
 */
package com.weldatia.yuecoolchat.logic.bean;

import java.util.List;

/**
 * 某一靓号分类下的一页号码（lecturer/handsomeNumber）。
 */
public class HandsomeNumberBean {
    private List<PrettyNumberBean.ReservedNumbersBean> list;
    private boolean isLastPage;

    public List<PrettyNumberBean.ReservedNumbersBean> getList() {
        return list;
    }

    public void setList(List<PrettyNumberBean.ReservedNumbersBean> list) {
        this.list = list;
    }

    public boolean isLastPage() {
        return isLastPage;
    }

    public void setLastPage(boolean lastPage) {
        isLastPage = lastPage;
    }
}
