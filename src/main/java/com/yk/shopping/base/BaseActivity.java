/*
 * Base for the app's activities. onCreate styles the status and navigation bars, inflates the
 * layout id a subclass returns, and binds ButterKnife views. It then looks up shared toolbar views
 * by id and calls the subclass hooks init, init(Bundle) and initToolbar in that order. Tag holds
 * the concrete class name and is passed to HttpUtil.cancel in onDestroy, where EventBus
 * registrations are also dropped. Helpers set toolbar text and icons, hide the soft keyboard
 * before finishing, and open a Matisse media picker once camera and audio permissions are
 * requested.
 */
package com.yk.shopping.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LifecycleObserver;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.jaeger.library.StatusBarUtil;
import com.yk.shopping.R;
import com.yk.shopping.httputils.HttpUtil;
import com.yk.shopping.permissionManager.PermissionManager;
import com.yk.shopping.utils.EventBusUtil;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.Observable;
import java.util.Observer;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * When true, Back sends the user to the launcher instead of closing this activity.
     */
    protected boolean goHomeOnBackPressed = false;
    private boolean needUnRegister = true;
    /**
     * Looked up by id after setContentView; any of them stays null when the layout lacks that id,
     * which is why the title setters check for null.
     */
    public TextView mTitle, mLeft, mRight;
    public ImageView mLeftImg, mRightImg;
    public Toolbar toolbar;
    /**
     * Simple class name, set in onCreate and used as the key for HttpUtil.cancel.
     */
    public String Tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        setStatusBarColor(Color.parseColor("#FFFFFF"), 0);
        setLightStatusBarForM(true);
        setNavigationBarBg(Color.parseColor("#F5F5F5"));
        setLightNavigationBar(true);

        // A zero id skips setContentView and ButterKnife, leaving the subclass to set its own
        // content. setInflateId is called twice here, so it should return the same value each
        // time.
        if (setInflateId() != 0) {
            setContentView(setInflateId());
            ButterKnife.bind(this);
        }
        mTitle = findViewById(R.id.mTitle);
        mLeft = findViewById(R.id.mLeft);
        mRight = findViewById(R.id.mRight);
        mLeftImg = findViewById(R.id.mLeftImg);
        mRightImg = findViewById(R.id.mRightImg);
        toolbar = findViewById(R.id.toolbar);
        needUnRegister = true;
        Tag = getClass().getSimpleName();
        // Both init hooks share one try, so an exception from init() skips
        // init(savedInstanceState) and is only printed. initToolbar has its own try, so it still
        // runs afterwards.
        try {
            init();
            init(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            initToolbar();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Applies a fresh default configuration with font scale 1 on every call, so text sizes
        // ignore the system font size setting.
        Configuration con = new Configuration();
        con.setToDefaults();
        con.fontScale = 1f;
        res.updateConfiguration(con, res.getDisplayMetrics());
        return res;
    }

    @Override
    public void onBackPressed() {
        if (goHomeOnBackPressed) {
            startActivity(createPrssedHomeKeyIntent());
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Home Intent
     */
    public static Intent createPrssedHomeKeyIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // Starting the HOME category brings the launcher forward while this task stays in the
        // background, as pressing the Home key does.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.addCategory(Intent.CATEGORY_HOME);
        return intent;
    }

    /**
     * @param statusCol :   状态栏背景色
     * @param statusAlpha : 状态栏透明度
     */
    public void setStatusBarColor(int statusCol, int statusAlpha) {
        //自定义StatusBar
        StatusBarUtil.setColor(this, statusCol, statusAlpha);
    }

    /**
     * 上下两个状态 是否反转黑字。即状态栏黑色字体。  true字体黑色，背景白色。  false字体白色，背景黑色
     **/
    public void setLightStatusBarForM(Boolean lightStatusBarForM) {
        Window window = getWindow();
        if (null != window) {
            View decorView = window.getDecorView();
            // Reads the current flags and toggles only the light-status-bar bit, so other system
            // UI flags set earlier are kept.
            int vis = decorView.getSystemUiVisibility();
            if (lightStatusBarForM) {
                vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {   //将系统状态栏设置成黑色
                vis &= (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            decorView.setSystemUiVisibility(vis);
        }
    }

    /**
     * 设置底部手机键盘背景颜色
     */
    private void setNavigationBarBg(int statusCol) {
        // android 5.0以上才能修改底部导航栏背景色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(statusCol);
        }
    }

    /**
     * 设置底部手机键盘字体颜色
     */
    private void setLightNavigationBar(Boolean LightNa) {
        Window window = getWindow();
        if (null != window) {
            View decorView = window.getDecorView();
            // Uses the same read-modify-write on the light-navigation-bar bit, so the status bar
            // flag set just before it in onCreate survives.
            int vis = decorView.getSystemUiVisibility();
            if (LightNa) {
                vis |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            } else {  //将系统导航栏黑色
                vis &= (~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
            decorView.setSystemUiVisibility(vis);
        }
    }


    /**
     * Returns the layout resource to inflate, or 0 for none.
     */
    public abstract int setInflateId();

    public abstract void init() throws Exception;

    /**
     * Optional hook run right after init() with the saved state, which is null on a first launch.
     */
    public void init(Bundle savedInstanceState) {

    }

    public abstract void initToolbar() throws Exception;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void finish() {
        // Hides the soft keyboard before the window goes away, while the focused view still has a
        // window token.
        hintKbTwo();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Runs after super.onDestroy. Both EventBus unregister calls and the request cancel
            // share one try, so a throw in an earlier call skips the later ones.
            EventBusUtil.unRegister(this);
            EventBusUtil.unRegisterSticky(this);
            HttpUtil.cancel(Tag);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * EventBus注册
     */
    protected void registerEventBus() {
        EventBusUtil.register(this);
    }

    public void setNeedUnRegister(boolean needUnRegister) {
        this.needUnRegister = needUnRegister;
    }

    public void setTitle(String title) {
        // The default title colour is a dark grey.
        setTitle(title, Color.parseColor("#222222"));
    }

    public void setTitle(String title, int titleColor) {
        if (mTitle != null) {
            mTitle.setText(title);
            mTitle.setTextColor(titleColor);
        }
        if (toolbar != null) {
            // Installs the toolbar as the action bar each time a title is set.
            setSupportActionBar(toolbar);
        }
    }


    public void setTitleLeft(String text, int textColor, int leftImgId) {
        if (mLeft != null) {
            // Blank or whitespace-only text hides the left label, and -1 as the image id hides the
            // left icon.
            if (StringUtils.isTrimEmpty(text)) {
                mLeft.setVisibility(View.GONE);
            } else {
                mLeft.setVisibility(View.VISIBLE);
                mLeft.setText(text);
                mLeft.setTextColor(textColor);
            }
        }
        if (mLeftImg != null) {
            if (leftImgId == -1) {
                mLeftImg.setVisibility(View.GONE);
            } else {
                mLeftImg.setVisibility(View.VISIBLE);
                mLeftImg.setImageResource(leftImgId);
            }
        }
    }

    public void setTitleRight(String text, int textColor, int rightImgId) {
        if (mRight != null) {
            if (StringUtils.isTrimEmpty(text)) {
                mRight.setVisibility(View.GONE);
            } else {
                mRight.setVisibility(View.VISIBLE);
                mRight.setText(text);
                mRight.setTextColor(textColor);
            }
        }
        if (mRightImg != null) {
            // The right label follows the same blank-text rule as the left one. The icon is made
            // visible first, and if setting the resource throws, it is hidden again.
            try {
                mRightImg.setVisibility(View.VISIBLE);
                mRightImg.setImageResource(rightImgId);
            } catch (Exception e) {
                e.printStackTrace();
                mRightImg.setVisibility(View.GONE);
            }
        }
    }

    public void setTitleBackgroundColor(int titleBackgroundColor) {
        if (toolbar != null) {
            toolbar.setBackgroundColor(titleBackgroundColor);
        }
    }


    /**
     * 隐藏键盘2
     */
    public void hintKbTwo() {
        KeyboardUtils.hideSoftInput(this);
        // After the library call, this also hides the keyboard through InputMethodManager using
        // the focused view's window token; it is skipped when no view has focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);//隐藏键盘
        if (imm.isActive() && getCurrentFocus() != null) {//所有editText的输入法
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 添加一个生命周期监听
     *
     * @param observer
     */
    public void addLifeCycleListener(@NonNull LifecycleObserver observer) {
        getLifecycle().addObserver(observer);
    }

    /**
     * 删除一个生命周期监听
     *
     * @param observer
     */
    public void removeLifeCycleListener(@NonNull LifecycleObserver observer) {
        getLifecycle().removeObserver(observer);
    }


    public void chooseImages(int maxSelectable, boolean capture, boolean hasVideo, boolean hasSelectImg) {
        // Defaults used here: numbered selection on, bottom bar hidden, top cancel and confirm
        // buttons shown.
        chooseImages(maxSelectable, capture, true, false, true, true, hasVideo, hasSelectImg);
    }


    /**
     * 多图片统一方法
     */
    public void chooseImages(int maxSelectable, boolean capture, boolean countable, boolean showBottom, boolean showTopLeftCancelTv,
                             boolean showTopRightSureTv, boolean hasVideo, boolean hasSelectImg) {
        // The picker opens only from the permission callback, after camera and record-audio
        // permissions are requested.
        PermissionManager.requestPermission_CAMERA_$_RECORD_AUDIO(BaseActivity.this, new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                // With hasVideo the picker offers all media types, otherwise images only. Capture
                // saves through a FileProvider authority made of the package name plus
                // ".provider", and results return to onActivityResult with request code 4099.
                Matisse.from(BaseActivity.this)
                        .choose(hasVideo ? MimeType.ofAll() : MimeType.ofImage())
                        .theme(R.style.Matisse_Dracula)
                        .countable(countable)
                        .capture(capture)
                        .captureStrategy(new CaptureStrategy(true, AppUtils.getAppPackageName() + ".provider", "weldatia"))
                        .maxSelectable(maxSelectable)
                        .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        .thumbnailScale(0.85f)
                        .imageEngine(new GlideEngine())
                        .showSingleMediaType(true)
                        .showBottom(showBottom)
                        .showTopLeftCancelTv(showTopLeftCancelTv)
                        .showTopRightSureTv(showTopRightSureTv)
                        .hasSelectImage(hasSelectImg)
                        .forResult(4099);
            }
        }, null);

    }

}
