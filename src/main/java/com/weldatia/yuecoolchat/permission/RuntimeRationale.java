/*
 * Before a runtime permission request is asked again, lists the requested permissions by readable
 * name in a dialog. It then resumes or cancels the request depending on the user's choice.
 */
package com.weldatia.yuecoolchat.permission;

import android.content.Context;
import android.content.DialogInterface;

import com.selsatec.android.widget.alert.AlertDialog;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.List;

/**
 * 运行时权限被拒绝过、再次申请前向用户说明为什么需要这些权限。
 */
public class RuntimeRationale implements Rationale<List<String>> {

    @Override
    public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
        // The library maps permission strings to display names, so the user sees labels rather
        // than manifest constants.
        List<String> permissionNames = Permission.transformText(context, permissions);
        // Names are joined with "、"; two permissions named A and B give "...：\nA、B".
        String message = "需要以下权限才能使用此功能：\n" + android.text.TextUtils.join("、", permissionNames);

        // Not cancelable, so back or an outside tap cannot leave the request unanswered.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("权限申请")
                .setMessage(message)
                .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Continues with the system permission request.
                        executor.execute();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancels the request; the caller's denied path runs.
                        executor.cancel();
                    }
                })
                .show();
    }
}
