/*
 * Dialog button listener that removes the local user of the given GroupChattingActivity through
 * its delUserId.
 */
package com.weldatia.yuecoolchat.logic.chat_group;

import android.view.View;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;

/**
 * Removes the local user from the group when the dialog button is clicked.
 */
class DelUserClickListener implements OnDialogButtonClickListener {
    final  GroupChattingActivity groupChattingActivity;

    DelUserClickListener(final  GroupChattingActivity groupChattingActivity) {
        this.groupChattingActivity = groupChattingActivity;
    }

    @Override
    public boolean onClick(BaseDialog baseDialog, View v) {
        // Reads the activity's field u at click time, so u must be set before the dialog is shown.
        groupChattingActivity.delUserId(groupChattingActivity.u.getUser_uid());
        return false;
    }
}
