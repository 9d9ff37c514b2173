/*
 * A row with item type 3 that pages through the second-level replies of one first-level comment.
 * The list and the page counters are set from outside. The reply count, the parent id and the
 * expand flag are worked out again from the list and the parent bean each time their getters run,
 * so setting them directly has no lasting effect.
 */
package com.weldatia.yuecoolchat.dynamic.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class CommentMoreBean implements MultiItemEntity {
    private int position;
    private String parentCommentId;
    private List<DynamicCommentSecondBean> moreDataList;
    private DynamicCommentFirstBean firstLevelCommentBean;
    private int page;
    /**
     * Replies per page, 3 by default; the expand check multiplies it by page.
     */
    private int pageNum = 3;

    private int totalCount;
    boolean isShowExPend;

    public int getTotalCount() {
        // Overwrites the field each call; a null list counts as 0.
        totalCount = moreDataList != null ? moreDataList.size() : 0;
        return totalCount;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getParentCommentId() {
        // Falls back to an empty string while no first-level bean is set.
        parentCommentId = firstLevelCommentBean != null ? firstLevelCommentBean.getId() : "";
        return parentCommentId;
    }

    public List<DynamicCommentSecondBean> getMoreDataList() {
        return moreDataList;
    }

    public void setMoreDataList(List<DynamicCommentSecondBean> moreDataList) {
        this.moreDataList = moreDataList;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public boolean isShowExPend() {
        // Shows the expand control until page * pageNum covers the list, for example page 2,
        // pageNum 3 and 5 replies gives 6 >= 5, so false; a null list gives true.
        isShowExPend = !(moreDataList != null && page * pageNum >= moreDataList.size());
        return isShowExPend;
    }

    public void setShowExPend(boolean showExPend) {
        isShowExPend = showExPend;
    }

    public DynamicCommentFirstBean getFirstLevelCommentBean() {
        return firstLevelCommentBean;
    }

    public void setFirstLevelCommentBean(DynamicCommentFirstBean firstLevelCommentBean) {
        this.firstLevelCommentBean = firstLevelCommentBean;
    }

    @Override
    public int getItemType() {
        // Fixed type 3 tells a multi-item adapter which row layout to use.
        return 3;
    }
}
