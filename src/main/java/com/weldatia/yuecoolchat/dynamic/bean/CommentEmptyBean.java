/*
 * Carries no data; only its constant item type matters, so the multi-item adapter can give it its
 * own row.
 */
package com.weldatia.yuecoolchat.dynamic.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 评论列表为空时的占位行（CommentDialogMutiAdapter 的第 4 种行）。
 */
public class CommentEmptyBean implements MultiItemEntity {

    @Override
    public int getItemType() {
        return 4;
    }
}
