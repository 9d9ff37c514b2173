/*
 * Wraps AndPermission runtime requests behind java.util.Observer callbacks. Each typed helper
 * picks a fixed set of Android permissions and passes it to requestPermission. That method turns
 * the permission strings into readable names and calls the caller's granted or denied observer
 * with them. When asked to, and when some permission is permanently denied, it also opens a dialog
 * that leads to the app's system settings page. Every typed helper except the storage one supplies
 * a default denied observer that logs and toasts, and always asks for the settings dialog.
 * Notification permission uses its own separate flow.
 */
package com.weldatia.yuecoolchat.permission;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;

import com.selsatec.android.ToolKits;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.android.widget.alert.AlertDialog;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;
import com.weldatia.yuecoolchat.R;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 权限申请管理器类。
 */
public class PermissionManager {
    private static final String TAG = PermissionManager.class.getSimpleName();
    /**
     * Request code used when setPermission launches the settings screen, so the activity can tell
     * that result apart from its other results.
     */
    private static final int REQUEST_CODE_SETTING = 7001;

    /**
     * Asks for coarse and fine location together. When obsOnDenied is null, a default observer
     * formats rb_permission_fail_to_cancel, logs it as a warning and shows a long warning toast.
     * MessageFormat receives the List as a single argument, so {0} renders as the list's toString,
     * such as "[A, B]" for two names.
     */
    public static void requestPermission_LOCATION(final Activity activity, final Observer obsOnGranted
            , Observer obsOnDenied) {
        String[] permissions = new String[] {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        requestPermission(activity, obsOnGranted, obsOnDenied == null ? new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                List permissionNames = (List) arg;
                String message = MessageFormat.format(activity.getResources().getString(R.string.rb_permission_fail_to_cancel), permissionNames);

                Log.w(TAG, "[动态权限onDenied]" + message);
                WidgetUtils.showToastLong(activity, message, WidgetUtils.ToastType.WARN);
            }
        } : obsOnDenied, true, permissions);
    }

    /**
     * Has no default denied handler: a null obsOnDenied means nothing is reported on denial, and
     * whether the settings dialog appears is left to the caller.
     */
    public static void requestPermission_STORAGE(final Activity activity, final Observer obsOnGranted
            , final Observer obsOnDenied, final boolean showSettingIfDenied) {
        requestPermission(activity, obsOnGranted, obsOnDenied, showSettingIfDenied
                , Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Read-contacts request. It uses the same default denied handling and settings dialog as the
     * location helper.
     */
    public static void requestPermission_Contacts(final Activity activity, final Observer obsOnGranted
            , Observer obsOnDenied) {
        String[] permissions = new String[] {Manifest.permission.READ_CONTACTS};
        requestPermission(activity, obsOnGranted, obsOnDenied == null ? new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                List permissionNames = (List) arg;
                String message = MessageFormat.format(activity.getResources().getString(R.string.rb_permission_fail_to_cancel), permissionNames);

                Log.w(TAG, "[动态权限onDenied]" + message);
                WidgetUtils.showToastLong(activity, message, WidgetUtils.ToastType.WARN);
            }
        } : obsOnDenied, true, permissions);
    }

    /**
     * Requests camera, microphone and both external storage permissions in one batch. It uses the
     * same default denied handling as the location helper.
     */
    public static void requestPermission_CAMERA_$_RECORD_AUDIO(final Activity activity, final Observer obsOnGranted
            , Observer obsOnDenied) {
        String[] permissions = new String[] {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        requestPermission(activity, obsOnGranted, obsOnDenied == null ? new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                List permissionNames = (List) arg;
                String message = MessageFormat.format(activity.getResources().getString(R.string.rb_permission_fail_to_cancel), permissionNames);

                Log.w(TAG, "[动态权限onDenied]" + message);
                WidgetUtils.showToastLong(activity, message, WidgetUtils.ToastType.WARN);
            }
        } : obsOnDenied, true, permissions);
    }

    /**
     * Camera only, with the same default denied handling as the location helper.
     */
    public static void requestPermission_CARMERA(final Activity activity, final Observer obsOnGranted
            , Observer obsOnDenied) {
        String[] permissions = new String[] {Manifest.permission.CAMERA};
        requestPermission(activity, obsOnGranted, obsOnDenied == null ? new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                List permissionNames = (List) arg;
                String message = MessageFormat.format(activity.getResources().getString(R.string.rb_permission_fail_to_cancel), permissionNames);

                Log.w(TAG, "[动态权限onDenied]" + message);
                WidgetUtils.showToastLong(activity, message, WidgetUtils.ToastType.WARN);
            }
        } : obsOnDenied, true, permissions);
    }

    /**
     * Microphone only, with the same default denied handling.
     */
    public static void requestPermission_RECORD_AUDIO(final Activity activity, final Observer obsOnGranted
            , Observer obsOnDenied) {
        String[] permissions = new String[] {Manifest.permission.RECORD_AUDIO};
        requestPermission(activity, obsOnGranted, obsOnDenied == null ? new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                List permissionNames = (List) arg;
                String message = MessageFormat.format(activity.getResources().getString(R.string.rb_permission_fail_to_cancel), permissionNames);

                Log.w(TAG, "[动态权限onDenied]" + message);
                WidgetUtils.showToastLong(activity, message, WidgetUtils.ToastType.WARN);
            }
        } : obsOnDenied, true, permissions);
    }

    /**
     * Core path shared by the typed helpers. Either observer may be null and is then skipped. When
     * an observer is called, it receives null as the Observable and a List of readable permission
     * names as the argument.
     */
    public static void requestPermission(final Activity activity, final Observer obsOnGranted
            , final Observer obsOnDenied, final boolean showSettingIfDenied, String... permissions) {

        // Names of everything requested, used only in the log lines below. Each callback shadows
        // this with names built from the list the library passes to it.
        List<String> permissionNames = Permission.transformText(activity, permissions);

        AndPermission.with(activity)
                .runtime()
                .permission(permissions)
                .rationale(new RuntimeRationale())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Log.i(TAG, "[动态权限onGranted]权限" + Arrays.toString(permissionNames.toArray()) + "获取成功。");

                        // Built from the callback's own list rather than the requested array, so
                        // the observer's names can differ from the logged ones.
                        List<String> permissionNames = Permission.transformText(activity, permissions);

                        if(obsOnGranted != null)
                            obsOnGranted.update(null, permissionNames);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Log.e(TAG, "[动态权限onDenied]权限" + Arrays.toString(permissionNames.toArray()) + "获取失败！");

                        List<String> permissionNames = Permission.transformText(activity, permissions);

                        // The denied observer runs before the settings check, so a default toast
                        // and the settings dialog can both appear.
                        if (obsOnDenied != null) {
                            obsOnDenied.update(null, permissionNames);
                        }

                        // The dialog is offered only when the caller allowed it and at least one
                        // of the denied permissions is marked always-denied. For those, the system
                        // no longer shows its own prompt.
                        if (showSettingIfDenied && AndPermission.hasAlwaysDeniedPermission(activity, permissions)) {
                            showSettingDialog(activity, permissions);
                        }
                    }
                })
                .start();
    }

    /**
     * Fills rb_permission_setting_content with the app name as argument 0 and the readable names
     * list as argument 1. The positive button opens the settings page; the negative button only
     * dismisses the dialog.
     */
    public static void showSettingDialog(final Activity context, final List<String> permissions) {
        List<String> permissionNames = Permission.transformText(context, permissions);
        String message = MessageFormat.format(context.getResources().getString(R.string.rb_permission_setting_content)
                , ToolKits.getAppName(context), permissionNames);

        new AlertDialog.Builder(context)
                .setTitle(R.string.rb_permission_setting_title)
                .setMessage(message)
                .setPositiveButton(R.string.rb_permission_setting_btn_go, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setPermission(context);
                    }
                })
                .setNegativeButton(R.string.general_cancel, null)
                .show();
    }

    /**
     * Opens the app's permission settings page through AndPermission, tagged with
     * REQUEST_CODE_SETTING (7001).
     */
    public static void setPermission(Activity activity) {
        AndPermission.with(activity)
                .runtime()
                .setting()
                .start(REQUEST_CODE_SETTING);
    }

    /**
     * Asks for notification permission with NotifyRationale. A grant is only logged; a denial logs
     * and shows a long error toast. No observers or settings dialog are involved.
     */
    public static void requestNotification(final Activity activity) {
        AndPermission.with(activity)
                .notification()
                .permission()
                .rationale(new NotifyRationale())
                .onGranted(new Action<Void>() {
                    @Override
                    public void onAction(Void data) {
                        Log.i(TAG, "[动态权限onGranted]系统通知权限获取成功。");
                    }
                })
                .onDenied(new Action<Void>() {
                    @Override
                    public void onAction(Void data) {
                        String message = activity.getResources().getString(R.string.rb_message_notification_fail);
                        Log.e(TAG, "[动态权限onDenied]" + message);
                        WidgetUtils.showToastLong(activity, message, WidgetUtils.ToastType.ERROR);
                    }
                }).start();
    }

    // 请求打电话权限
    public static void requestPermission_CallPhone(final Activity activity, final Observer obsOnGranted
            , Observer obsOnDenied) {
        // Phone-call request, with the same default denied handling and settings dialog as the
        // location helper.
        String[] permissions = new String[] {Manifest.permission.CALL_PHONE};
        requestPermission(activity, obsOnGranted, obsOnDenied == null ? new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                List permissionNames = (List) arg;
                String message = MessageFormat.format(activity.getResources().getString(R.string.rb_permission_fail_to_cancel), permissionNames);

                Log.w(TAG, "[动态权限onDenied]" + message);
                WidgetUtils.showToastLong(activity, message, WidgetUtils.ToastType.WARN);
            }
        } : obsOnDenied, true, permissions);
    }


}
