/*
 * Dialog button listener that holds the MiChattingActivity it was built with and, when the button
 * is clicked, calls that activity's delReCall and returns false from onClick.
 */
package com.weldatia.yuecoolchat.logic.chat_friend;

import android.view.View;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;

/**
 * 删除撤销消息
 */
class DelReCallDialogListener implements OnDialogButtonClickListener {
    final MiChattingActivity activity;

    DelReCallDialogListener(final MiChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onClick(BaseDialog baseDialog, View v) {
        activity.delReCall();
        return false;
    }
}
