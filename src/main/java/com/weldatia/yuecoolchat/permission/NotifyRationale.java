/*
 * Shows a dialog explaining why the notification permission is needed, then lets the user either
 * continue or abandon the pending request.
 */
package com.weldatia.yuecoolchat.permission;

import android.content.Context;
import android.content.DialogInterface;

import com.selsatec.android.widget.alert.AlertDialog;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

/**
 * 申请通知权限前向用户说明用途。
 */
public class NotifyRationale implements Rationale<Void> {

    @Override
    public void showRationale(Context context, Void data, final RequestExecutor executor) {
        // Not cancelable, so the dialog ends only through one of its two buttons. Each button
        // settles the executor exactly once.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("权限申请")
                .setMessage("需要通知权限才能及时提醒您收到的新消息。")
                .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Resumes the permission request held by the library.
                        executor.execute();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Abandons the request, which the library reports as denied.
                        executor.cancel();
                    }
                })
                .show();
    }
}
