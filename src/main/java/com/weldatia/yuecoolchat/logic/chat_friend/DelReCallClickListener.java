/*
 * Forwards a dialog button click to delReCall on the ShopChattingActivity given at construction,
 * and hands false back to the dialog library as the click's result.
 */
package com.weldatia.yuecoolchat.logic.chat_friend;

import android.view.View;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;

class DelReCallClickListener implements OnDialogButtonClickListener {

    final ShopChattingActivity activity;

    DelReCallClickListener(final ShopChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onClick(BaseDialog baseDialog, View v) {
        activity.delReCall();
        return false;
    }
}
