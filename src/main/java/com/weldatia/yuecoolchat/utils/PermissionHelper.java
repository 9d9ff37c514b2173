/*
 * Requests runtime permissions through PermissionUtils and reports the result to the caller's
 * SimpleCallback. Rationale prompts are always answered by requesting again. If any permission is
 * denied permanently, a dialog offers the app's settings screen or exit; otherwise a snackbar
 * lists the denied permissions. In both denial cases onDenied runs at once, and needFinish decides
 * whether the activity closes.
 */
package com.weldatia.yuecoolchat.utils;

import android.app.Activity;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SnackbarUtils;
import com.kongzue.dialog.v3.MessageDialog;

import java.util.List;

public class PermissionHelper {

    /*************对外方法***************/

    public static void request(final AppCompatActivity context, final PermissionUtils.SimpleCallback
            callback, boolean needFinish,String... permission) {
        PermissionUtils.permission(permission)
                .rationale((activity, shouldRequest) -> showRationaleDialog(activity, shouldRequest))

                .callback((isAllGranted, permissionsGranted, permissionsDeniedForever, permissionsDenied) -> {
                    LogUtils.d(isAllGranted, permissionsGranted, permissionsDeniedForever, permissionsDenied);
                    if (isAllGranted) {
                        callback.onGranted();
                        return;
                    }
                    // A permanently denied permission cannot be asked for again, so the user is
                    // pointed to system settings. onDenied fires without waiting for the choice in
                    // the dialog.
                    if (permissionsDeniedForever != null && permissionsDeniedForever.size() > 0) {//存在真-拒绝
                        MessageDialog.show(context, "请允许本App需要的权限！", "本App不会对您的手机进行任何的违规操作", "设置", "退出")
                                     .setOnCancelButtonClickListener((baseDialog, v) -> {
                                         // Here the activity closes only when the exit button is
                                         // tapped.
                                         if (needFinish)context.finish();
                                         // Returning false lets the dialog close after the click.
                                         return false;
                                     }).setOnOkButtonClickListener((baseDialog, v) -> {
                                         PermissionUtils.launchAppDetailsSettings();
                                         return false;
                                     });
                        callback.onDenied();
                    } else {//拒绝
                        // The activity is needed for its content view. If it cannot be resolved,
                        // no snackbar appears and needFinish has no effect.
                        Activity activity = ActivityUtils.getActivityByContext(context);

                        if (activity != null) {
                            SnackbarUtils.with(activity.findViewById(android.R.id.content)).setMessage("Permission denied:" + permissions2String(permissionsDenied)).showError(true);
                            if (needFinish) {
                                // The one-second delay keeps the snackbar visible briefly before
                                // the activity finishes.
                                new Handler().postDelayed(() -> context.finish(), 1000);
                            }
                        }
                        callback.onDenied();
                    }
                })
                .request();
    }


    /*************实现***************/
    private static void showRationaleDialog(final Activity context, final PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
        // Continues the request at once, without showing any explanation.
        shouldRequest.again(true);

    }

    private static String permissions2String(List<String> permissions) {
        if (permissions.isEmpty()) return "[]";
        StringBuilder sb = new StringBuilder();
        for (String permission : permissions) {
            // Keeps only the part after the last dot, so android.permission.CAMERA becomes CAMERA.
            // A name without a dot stays whole, because lastIndexOf returns -1.
            sb.append(", ").append(permission.substring(permission.lastIndexOf('.') + 1));
        }
        // substring(2) drops the leading ", " before the first entry, giving for example [CAMERA,
        // RECORD_AUDIO]. The empty check above keeps substring(2) from running on an empty
        // builder.
        return "[" + sb.substring(2) + "]";
    }

}
