/*
 * Handles the report menu on the profile screen: any item opens FeedbackActivity with type 1 and
 * the viewed user's uid, read from the static friendInfoForInit, so that field must already be
 * set.
 */
package com.weldatia.yuecoolchat.logic.sns_friend;

import android.content.Intent;

import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.weldatia.yuecoolchat.logic.mine.FeedbackActivity;

class FriendInfoReportMenuListener implements OnMenuItemClickListener {
    final FriendInfoActivity outer;

    FriendInfoReportMenuListener(final FriendInfoActivity outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(String text, int index) {
        outer.startActivity(new Intent(outer, FeedbackActivity.class)
                .putExtra("userId", FriendInfoActivity.friendInfoForInit.getUser_uid()).putExtra("type", 1));
    }
}
