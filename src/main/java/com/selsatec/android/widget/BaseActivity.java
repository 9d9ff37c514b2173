/*
 * Base activity that registers each instance with AppManager when created and removes it when
 * destroyed. In onCreate it runs a crash-recovery check: when MyApplication.appHearthCheckFlag is
 * -1 and the activity is not AppStart, it opens the portal screen and skips the status bar setup.
 * Otherwise it darkens the status bar text outside dark mode. It also lets a registered view see
 * the back key first, and opens the Matisse media picker once camera and audio permission is
 * granted.
 */
package com.selsatec.android.widget;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.AppUtils;
import com.selsatec.android.AppManager;
import com.selsatec.android.x.XToolKits;
import com.zenverio.im.R;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.logic.launch.AppStart;
import com.weldatia.yuecoolchat.permission.PermissionManager;
import com.weldatia.yuecoolchat.utils.DarkModeHelper;
import com.weldatia.yuecoolchat.utils.IntentFactory;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

public class BaseActivity extends AppCompatActivity {
    private final static String TAG = BaseActivity.class.getSimpleName();
    /**
     * Only read in onKeyDown when a view is set, so setting false without a view has no effect.
     */
    private boolean allowDestroy = true; // 是否允许退出当前Activity，默认允许
    /**
     * Gets back key events before the activity handles them.
     */
    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Registration happens before the health check, so an activity that redirects is still
        // tracked and later removed in onDestroy.
        AppManager.getAppManager().addActivity(this);

        // The early return only skips the status bar step here; a subclass's own code after
        // super.onCreate still runs.
        if (appHearthCheckInvalid()) {
            // 进入了App异常现场重启逻辑，本方法不再执行后续代码
            return;
        }

        configStatusBarTextColorDark();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
    }

    public void setAllowDestroy(boolean allowDestroy) {
        this.allowDestroy = allowDestroy;
    }

    public void setAllowDestroy(boolean allowDestroy, View view) {
        this.allowDestroy = allowDestroy;
        this.view = view;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The view always receives the back key first; when allowDestroy is false the method
        // returns false without calling super, so the default back handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK && view != null) {
            view.onKeyDown(keyCode, event);
            if (!allowDestroy) return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shorthand for looking up a string resource by id.
     */
    public String $$(int id) {
        return getResources().getString(id);
    }

    protected void configStatusBarTextColorDark() {
        // 设置状态栏文字颜色深色显示（暗黑模式下不需要设置）
        if (!DarkModeHelper.isDark(this)) {
            XToolKits.setStatusBarTextColorDark(this);
        }
    }

    /**
     * 检查APP是否发生了运行时异常，如果发生了异常，则将用户引导到PortalActivity.<br>
     * <b>APP发生运行时异常时的处理【第1步】（共2步）</b>。
     *
     * @return true表示检测到了异常且已被引导至主页面，false表示未检测到异常
     */
    private boolean appHearthCheckInvalid() {
        try {
            // 运行时异常场景检查
            // 注意：仅限入口类之外的其它子类做此场景检查
            String clsName = getClass().getSimpleName();

            // 当当前类不是入口类时
            if (!getClass().equals(AppStart.class)) {
                // The entry check uses exact class equality, so a subclass of AppStart is treated
                // as a non-entry activity.
                Log.d(TAG, "【APP异常现场检查-内】当前" + clsName + "不是入口类，" + "且MyApplication.appHearthCheckFlag=" + MyApplication.appHearthCheckFlag);
                // MyApplication.appHearthCheckFlag为-1表示已检测到App异常现场
                if (MyApplication.appHearthCheckFlag == -1) {

                    Log.w(TAG, "【APP异常现场检查-内】已在" + clsName + "中检测到APP异常现场，马上进入异常重启逻辑（即跳转到PortalActivity主界面【第1/2步】）。。。");

                    // Starts from the application context rather than this activity, which is why
                    // the NEW_TASK flag is added below.
                    Context ctx = MyApplication.getInstance2();
                    Intent t = IntentFactory.createPortalIntent(ctx);
                    t.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ctx.startActivity(t);
                    return true;
                } else {
                    Log.d(TAG, "【APP异常现场检查-内】在" + clsName + "中未检测到APP异常现场，什么也不需要做！（MyApplication.appHearthCheckFlag=" + MyApplication.appHearthCheckFlag + "）");
                }
            } else {
                Log.d(TAG, "【APP异常现场检查-内】当前" + clsName + "是入口类自已，什么也不需要做！（MyApplication.appHearthCheckFlag=" + MyApplication.appHearthCheckFlag + "）");
            }
        } catch (Exception e) {
            Log.w(TAG, e);
        }
        return false;
    }

    /**
     * 选择图片。
     */
    public void chooseImages(int maxSelectable, boolean isNeedCapture, boolean hasVideo, boolean hasSelectedImg) {
        // Defaults to a countable picker with no bottom bar and both top cancel and confirm
        // buttons shown.
        chooseImages(maxSelectable, isNeedCapture, true, false, true, true, hasVideo, hasSelectedImg);
    }

    public void chooseImages(int maxSelectable, boolean isNeedCapture, boolean isCountable, boolean showBottom, boolean showTopLeftCancelTv, boolean showTopRightSureTv, boolean hasVideo, boolean hasSelectedImg) {
        // The picker opens only inside the permission callback, so nothing happens until camera
        // and audio access are granted.
        PermissionManager.requestPermission_CAMERA_$_RECORD_AUDIO(BaseActivity.this, (o, arg) -> {
            // Offers all media types when hasVideo is set, otherwise images only; captures use the
            // provider authority packageName + ".provider", and the result returns to
            // onActivityResult with request code 0x1003.
            Matisse.from(BaseActivity.this)
                    .choose(hasVideo?MimeType.ofAll():MimeType.ofImage())
                    .theme(R.style.Matisse_Dracula)
                    .countable(isCountable)
                    .capture(isNeedCapture == true)//是否需要显示拍照入口
                    .captureStrategy(new CaptureStrategy(true, AppUtils.getAppPackageName() + ".provider", "weldatia"))
                    .maxSelectable(maxSelectable)
                    .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .thumbnailScale(0.85f)
                    .imageEngine(new GlideEngine())
                    .showSingleMediaType(true)
                    .showBottom(showBottom)
                    .showTopLeftCancelTv(showTopLeftCancelTv).showTopRightSureTv(showTopRightSureTv)//显示顶部左侧取消按钮、右侧确定按钮
                    .hasSelectImage(hasSelectedImg)
                    .originalEnable(true)
                    .forResult(0x1003);
        }, null);
    }
}
