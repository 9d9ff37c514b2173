/*
 * Binds the blacklist confirmation dialog for FriendInfoActivity. Cancel unchecks the activity's
 * checkbox, so its listener takes the uncheck branch, and confirm sends the blacklist value "1";
 * both then close the dialog.
 */
package com.weldatia.yuecoolchat.logic.sns_friend;

import android.view.View;
import android.widget.TextView;

import com.kongzue.dialog.v3.CustomDialog;
import com.weldatia.yuecoolchat.R;

class FriendInfoBlacklistBinder implements CustomDialog.OnBindView {
    private TextView dialogCancel;
    private TextView dialogSure;
    final FriendInfoActivity outer;

    FriendInfoBlacklistBinder(final FriendInfoActivity outer) {
        this.outer = outer;
        this.dialogCancel = null;
        this.dialogSure = null;
    }

    @Override
    public void onBind(CustomDialog dialog, View v) {
        dialogCancel = v.findViewById(R.id.dialogCancel);
        dialogSure = v.findViewById(R.id.dialogSure);
        dialogCancel.setOnClickListener(v1 -> {
            outer.openBlackList.setChecked(false);
            dialog.doDismiss();
        });
        dialogSure.setOnClickListener(v12 -> {
            outer.setBlack("1");
            dialog.doDismiss();
        });
    }
}
