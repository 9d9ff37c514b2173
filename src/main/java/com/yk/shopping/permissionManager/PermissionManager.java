/*
 * Asks for Android runtime permissions through AndPermission and reports the outcome to
 * java.util.Observer callbacks. Each requestPermission_ helper fixes a permission set and supplies
 * a default denial observer when none is passed. That default logs and toasts a formatted message.
 * The helper then delegates to requestPermission with showSettingIfDenied set to true.
 * requestPermission turns the result lists into readable names and calls update(null, names) on
 * the matching observer. After a denial that AndPermission reports as permanent, it calls
 * showRationale, whose confirm button leads to setPermission and the app's settings page.
 */
package com.yk.shopping.permissionManager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.ToastUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;
import com.yk.shopping.R;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 权限管理工具类
 */
public class PermissionManager {

    /**
     * Log tag taken from the class name, shared by all log lines here.
     */
    private final static String TAG = PermissionManager.class.getSimpleName();
    /**
     * Request code passed to AndPermission when setPermission opens the settings page.
     */
    private final static int REQUEST_CODE_SETTING = 7001;

    /**
     * 动态请求 相机 录音 权限
     *
     * @param activity 处于栈顶的Activity context
     * @param obsOnGranted 请求用户允许该权限后的回调，可为空
     * @param obsOnDenied  请求用户拒绝该权限后的回调，为空时默认Toast提示
     */
    public static void requestPermission_CAMERA_$_RECORD_AUDIO(final Activity activity, final Observer obsOnGranted, Observer obsOnDenied) {
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        // A caller-supplied observer replaces the default entirely, so the toast below is shown
        // only when null is passed.
        if (obsOnDenied == null) {
            //默认行为，若拒绝权限的回调action参数为空。
            obsOnDenied = new Observer() {
                @Override
                public void update(Observable arg0, Object object) {
                    // The object is the list of readable names built in requestPermission's
                    // onDenied callback; the cast relies on that caller.
                    List<String> permissionNames = (List<String>) object;
                    // The string resource is formatted with the name list as argument {0};
                    // MessageFormat renders the list with its toString, e.g. a two-name list
                    // prints as [A, B].
                    String message = MessageFormat.format(activity.getResources().getString(R.string.rb_permission_fail_to_cancel), permissionNames);
                    Log.w(TAG,"[动态权限onDenied]"+message);
                    ToastUtils.showShort(message);
                }
            };
        }
        // Always passes true, so a permanent denial also triggers the settings prompt after this
        // observer runs.
        requestPermission(activity, obsOnGranted, obsOnDenied, true, permissions);
    }

    /**
     * 动态权限请求公共方法。
     * 通过参数showSettingIfDenied来决定是否主动引导用户进入权限设置界面。
     * @param activity 处于栈顶的Activity context
     * @param obsOnGranted 请求用户允许该权限后的回调，可为空
     * @param obsOnDenied 请求用户拒绝该权限后的回调，可为空
     * @param showSettingIfDenied 是否在用户拒绝并勾选了不再提示后，主动弹出权限设置提示
     * @see #showRationale(Context context, List<String> permissions) 进入权限设置界面的方法。
     * @param permissions 要申请的权限
     */
    public static void requestPermission(final Activity activity, final Observer obsOnGranted, final Observer obsOnDenied, final boolean showSettingIfDenied, String... permissions){
        // Readable names of all requested permissions, used only by the log lines in both
        // callbacks; the callbacks rebuild their own list from the permissions AndPermission hands
        // back.
        final List<String> permissionNames = Permission.transformText(activity, permissions);
        // The chain builds a runtime request for the given permissions and registers both actions
        // before start() sends it.
        AndPermission.with(activity)
                .runtime()
                .permission(permissions)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Log.i(TAG, "[动态权限onGranted]权限" + Arrays.toString(permissionNames.toArray()) + "获取成功。");
                        // This local list shadows the outer one: the observer receives names of
                        // the permissions passed to this callback, which can differ from the
                        // requested set logged above.
                        List<String> permissionNames = Permission.transformText(activity, permissions);
                        // The Observable argument is always null, so observers should read only
                        // the second argument.
                        if(obsOnGranted !=null)
                            obsOnGranted.update(null,permissionNames);
                    }
                })
                .onDenied(new Action<List<String>>() {

                    @Override
                    public void onAction(List<String> permissions) {
                        Log.e(TAG, "[动态权限onDenied]权限" + Arrays.toString(permissionNames.toArray()) + "获取失败！");
                        // As in onGranted, the observer gets names of the denied permissions
                        // passed to this callback, not the full requested set.
                        List<String> permissionNames = Permission.transformText(activity, permissions);
                        if(obsOnDenied !=null)
                            obsOnDenied.update(null,permissionNames);

                        // 用户勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
                        if (showSettingIfDenied && AndPermission.hasAlwaysDeniedPermission(activity, permissions)) {
                            // Runs after the denial observer, so a default toast and the settings
                            // dialog can both appear for one denial.
                            showRationale(activity, permissions);
                        }
                    }
                })
                .start();
    }

    /**
     * 弹出信息框，提示用户到设置页面授予权限。
     * 当用户拒绝并且勾选了不再提示时调用。
     */
    public static void showRationale(final Context context, final List<String> permissions) {
        // Converts the raw permission strings into display names for the dialog text.
        List<String> permissionNames = Permission.transformText(context, permissions);
        // The resource is formatted with an empty string as {0} and the name list as {1}, so the
        // resource text must place the names at the second argument.
        String message = MessageFormat.format(context.getResources().getString(R.string.rb_permission_setting_content), "", permissionNames);
        // The cancel button has no listener, so it only closes the dialog and nothing is reported
        // back to the caller.
        new AlertDialog.Builder(context)
                .setTitle("权限申请")
                .setMessage(message)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 用户确认了，去设置页面授权。
                        setPermission(context);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Opens the app's permission settings page through AndPermission with REQUEST_CODE_SETTING;
     * any Context is accepted, and showRationale passes its own.
     */
    public static void setPermission(Context activity) {
        AndPermission.with(activity)
                .runtime()
                .setting()
                .start(REQUEST_CODE_SETTING);
    }


    /**
     * 动态请求 照相 权限
     *
     * @param activity     处于栈顶的Activity context
     * @param obsOnGranted 请求用户允许该权限后的回调，可为空
     * @param obsOnDenied  请求用户拒绝该权限后的回调，为空时默认Toast提示
     */
    public static void requestPermission_CARMERA(final Activity activity, final Observer obsOnGranted, Observer obsOnDenied) {
        // Same flow as the camera-and-audio helper but for the camera alone; the default denial
        // observer is built the same way.
        String[] permissions = {Manifest.permission.CAMERA};
        if (obsOnDenied == null) {
            //默认行为，若拒绝权限的回调action参数为空。
            obsOnDenied = new Observer() {
                @Override
                public void update(Observable arg0, Object object) {
                    List<String> permissionNames = (List<String>) object;
                    String message = MessageFormat.format(activity.getResources().getString(R.string.rb_permission_fail_to_cancel), permissionNames);
                    Log.w(TAG,"[动态权限onDenied]"+message);
                    ToastUtils.showShort(message);
                }
            };
        }
        requestPermission(activity, obsOnGranted, obsOnDenied, true, permissions);
    }

    /**
     * 动态请求 录音 权限
     *
     * @param activity     处于栈顶的Activity context
     * @param obsOnGranted 请求用户允许该权限后的回调，可为空
     * @param obsOnDenied  请求用户拒绝该权限后的回调，为空时默认Toast提示
     */
    public static void requestPermission_RECORD_AUDIO(final Activity activity, final Observer obsOnGranted, Observer obsOnDenied) {
        // Audio-only variant with the same default denial observer.
        String[] permissions = {Manifest.permission.RECORD_AUDIO};
        if (obsOnDenied == null) {
            obsOnDenied = new Observer() {
                @Override
                public void update(Observable arg0, Object object) {
                    List<String> permissionNames = (List<String>) object;
                    String message = MessageFormat.format(activity.getResources().getString(R.string.rb_permission_fail_to_cancel), permissionNames);
                    Log.w(TAG,"[动态权限onDenied]"+message);
                    ToastUtils.showShort(message);
                }
            };
        }
        requestPermission(activity, obsOnGranted, obsOnDenied, true, permissions);
    }

    /**
     * 动态请求 拨打电话 权限
     *
     * @param activity     处于栈顶的Activity context
     * @param obsOnGranted 请求用户允许该权限后的回调，可为空
     * @param obsOnDenied  请求用户拒绝该权限后的回调，为空时默认Toast提示
     */
    public static void requestPermission_CallPhone(final Activity activity, final Observer obsOnGranted, Observer obsOnDenied) {
        // Requests CALL_PHONE only, with the same default observer and settings prompt.
        String[] permissions = {Manifest.permission.CALL_PHONE};
        if (obsOnDenied == null) {
            //默认行为，若拒绝权限的回调action参数为空。
            obsOnDenied = new Observer() {
                @Override
                public void update(Observable arg0, Object object) {
                    List<String> permissionNames = (List<String>) object;
                    String message = MessageFormat.format(activity.getResources().getString(R.string.rb_permission_fail_to_cancel), permissionNames);
                    Log.w(TAG,"[动态权限onDenied]"+message);
                    ToastUtils.showShort(message);
                }
            };
        }
        requestPermission(activity, obsOnGranted, obsOnDenied, true, permissions);
    }

    /**
     * 动态请求 通讯录 权限
     *
     * @param activity     处于栈顶的Activity context
     * @param obsOnGranted 请求用户允许该权限后的回调，可为空
     * @param obsOnDenied  请求用户拒绝该权限后的回调，为空时默认Toast提示
     */
    public static void requestPermission_AddressBook(final Activity activity, final Observer obsOnGranted, Observer obsOnDenied) {
        // Asks for READ_CONTACTS together with READ_PHONE_STATE in one request, so one denial
        // callback can cover both.
        String[] permissions = {Manifest.permission.READ_CONTACTS,Manifest.permission.READ_PHONE_STATE};
        if (obsOnDenied == null) {
            //默认行为，若拒绝权限的回调action参数为空。
            obsOnDenied = new Observer() {
                @Override
                public void update(Observable arg0, Object object) {
                    List<String> permissionNames = (List<String>) object;
                    String message = MessageFormat.format(activity.getResources().getString(R.string.rb_permission_fail_to_cancel), permissionNames);
                    Log.w(TAG,"[动态权限onDenied]"+message);
                    ToastUtils.showShort(message);
                }
            };
        }
        requestPermission(activity, obsOnGranted, obsOnDenied, true, permissions);
    }

}
