/*
 * Supplies a common base for fragments: a subclass gives a layout id and an initView hook, and the
 * root view is inflated once and then reused whenever the view is recreated. It also starts two
 * media flows that end in this fragment's onActivityResult: a Matisse picker with request code
 * 4099 and a system camera capture with request code 4101, each started only after a camera and
 * storage permission request is granted. The capture flow stores its target Uri and, before
 * Android 9, a file path in fields that getCapturePath and getCaptureUri read back, so those
 * getters only make sense after startCaptureIntent has run.
 */
package com.oa.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.core.os.EnvironmentCompat;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.zenverio.im.R;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.utils.PermissionHelper;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * fragment基类
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Simple class name, assigned on every onCreateView and passed to HttpUtil.cancel in
     * onDestroyView; it is null until the first view creation.
     */
    public String Tag;
    protected Context mContext;
    /**
     * Not cleared in onDestroyView, so a recreated view reuses the same inflated hierarchy and
     * whatever initView set up on it.
     */
    protected View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = this.getActivity();
        // A cached root may still be attached to the previous container, and a View can have only
        // one parent, so it is detached first; otherwise adding it again would throw
        // IllegalStateException.
        if (this.mRootView != null) {
            ViewGroup parent = (ViewGroup) this.mRootView.getParent();
            if (parent != null) {
                parent.removeView(this.mRootView);
            }
        } else if (this.setLayoutResourceId() != 0) {
            this.mRootView = inflater.inflate(this.setLayoutResourceId(), container, false);
            this.initView();
        }
        Tag = getClass().getSimpleName();
        return this.mRootView;
    }

    @Override
    public void onDestroyView() {
        HttpUtil.cancel(Tag);
        super.onDestroyView();
    }

    protected abstract void initView();

    protected abstract int setLayoutResourceId();

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            visibleForUser();//对用户可见
        } else {
            invisibleForUser();//不对用户可见
        }
    }

    /**
     * 对用户可见，初次设置页面不可见无法得到通知
     */
    public void visibleForUser() {
    }

    public void invisibleForUser() {
    }

    public String $$(int resourceID) {
        return getResources().getString(resourceID);
    }


    /**
     * 6.0 设置状态栏
     */
    public void setLightStatusBarForM(final Activity activity, Boolean isDartColor) {
        Window window = activity.getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            // Only the light-status-bar bit is toggled, so the other system UI flags already set
            // on the decor view stay as they were.
            int vis = decorView.getSystemUiVisibility();
            if (isDartColor) {
                // 深色字体
                vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                // 浅色字体
                vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(vis);
        }
    }



    // 拍照用
    private String mCapturePath = "";
    /**
     * Set by startCaptureIntent on both the Android 9+ and the older branch, while mCapturePath is
     * only written before Android 9, where the photo goes to a plain file.
     */
    private Uri mCaptureUri = null;


    /**
     * @param maxCount 最大数量
     * @param isCamera 是否开启照相
     */
    public void chooseImages(int maxCount, boolean isCamera) {
        // Fixed defaults: counter shown, bottom bar hidden, top cancel and confirm shown, video
        // excluded.
        chooseImages(maxCount, isCamera, true, false, true, true, false);
    }

    /**
     * @param maxCount 最大数量
     * @param isCamera 是否开启照相
     * @param hasVideo 是否开启视频
     */
    public void chooseImages(int maxCount, boolean isCamera, boolean hasVideo) {
        // Same defaults as the two-argument form, but hasVideo decides whether videos are offered
        // as well.
        chooseImages(maxCount, isCamera, true, false, true, true, hasVideo);
    }

    /**
     * @param maxCount             最大数量
     * @param isCamera             是否开启照相
     * @param showCount            是否显示计数
     * @param showChecked          是否显示底部栏
     * @param showTopBack          是否显示左上角取消
     * @param showTopSureTv        是否显示确定
     * @param hasVideo 是否有视频，
     */
    private void chooseImages(int maxCount, boolean isCamera, boolean showCount, boolean showChecked, boolean showTopBack, boolean showTopSureTv, boolean hasVideo) {

        // Nothing opens until permission is granted; onDenied is empty, so a denial ends the call
        // with no feedback.
        PermissionHelper.request((AppCompatActivity) this.getActivity(), new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                // The fragment is passed, so the selection returns to this fragment's
                // onActivityResult with request code 4099; hasVideo switches between all media
                // types and images only. The capture authority is the package name plus
                // ".provider", the same one startCaptureIntent uses with FileProvider.
                Matisse.from(BaseFragment.this)
                        .choose(hasVideo ? MimeType.ofAll() : MimeType.ofImage())
                        .theme(R.style.Matisse_Dracula)
                        .countable(showCount)
                        .capture(isCamera)
                        .captureStrategy(
                                new CaptureStrategy(true, AppUtils.getAppPackageName() + ".provider", "quyang")
                        )
                        .maxSelectable(maxCount)
                        .gridExpectedSize(getResources()
                                .getDimensionPixelSize(R.dimen.grid_expected_size))
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        .thumbnailScale(0.85f)
                        .imageEngine(new GlideEngine())
                        .showSingleMediaType(true)
                        .showBottom(showChecked)
                        .showTopLeftCancelTv(showTopBack)
                        .showTopRightSureTv(showTopSureTv)
                        .forResult(4099);
            }

            @Override
            public void onDenied() {

            }
        }, false, "CAMERA", "STORAGE");


    }


    /**
     * 开始拍照
     */
    public void startCaptureIntent() {
        PermissionHelper.request((AppCompatActivity) this.getActivity(), new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                // Uses the public pictures directory with a fixed subfolder name.
                startCaptureIntent(true, "quyang");
            }

            @Override
            public void onDenied() {

            }
        }, false, "CAMERA", "STORAGE");

    }


    /**
     * 拍照
     *
     * @param isPublic 是否共享到sd卡，为true可被第三方访问，为false则不可以被第三方访问。（android.permission.WRITE_EXTERNAL_STORAGE）
     * @param dirName  自定义文件夹名
     */
    private void startCaptureIntent(boolean isPublic, String dirName) {
        // If no app can handle the capture intent, nothing is started and the capture fields are
        // left as they were.
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断是否有相机
        if (capture.resolveActivity(getActivity().getPackageManager()) != null) {
            // From Android 9 a new MediaStore row is the target; earlier versions build a file
            // path and turn it into a Uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                mCaptureUri = createImageUri();
            } else {
                File file = null;
                try {
                    file = createImageFile(isPublic, dirName);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (file != null) {
                    mCapturePath = file.getAbsolutePath();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        mCaptureUri = FileProvider.getUriForFile(this.getContext(), AppUtils.getAppPackageName() + ".provider", file);
                    } else {
                        mCaptureUri = Uri.fromFile(file);
                    }
                }
            }
            if (mCaptureUri != null) {
                capture.putExtra(MediaStore.EXTRA_OUTPUT, mCaptureUri);
                // 授予目录临时共享权限
                capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // Below Android 5.0 the grant flag on the intent does not reach the EXTRA_OUTPUT
                // Uri, so each activity that can handle the intent is granted read and write
                // access explicitly.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    List<ResolveInfo> resInfoList = getActivity().getPackageManager().queryIntentActivities(capture,
                            PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        getActivity().grantUriPermission(packageName, mCaptureUri,
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                }
                // The result arrives in this fragment's onActivityResult with request code 4101,
                // after which the photo is found through getCapturePath or getCaptureUri.
                startActivityForResult(capture, 4101);
            }
        }
    }

    /**
     * 为相机创建一个目录和存储文件
     *
     * @param isPublic 是否共享到sd卡，为true可被第三方访问，为false则不可以被第三方访问。（android.permission.WRITE_EXTERNAL_STORAGE）
     * @param dirName  自定义文件夹名
     * @return 文件
     * @throws IOException
     */
    private File createImageFile(boolean isPublic, String dirName) throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        // Names follow JPEG_yyyyMMdd_HHmmss.jpg with one-second resolution, so two captures in the
        // same second map to the same file.
        String imageFileName = String.format("JPEG_%s.jpg", timeStamp);

        File storageDir;
        // The public pictures directory is created if missing; the app-specific directory from
        // getExternalFilesDir is used as returned.
        if (isPublic) {
            storageDir = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!storageDir.exists()) {
                storageDir.mkdirs();
            }
        } else {
            storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        // A blank or whitespace-only dirName keeps the base directory; any other value adds a
        // subfolder, created if missing.
        if (!StringUtils.isTrimEmpty(dirName)) {
            storageDir = new File(storageDir, dirName);
            if (!storageDir.exists()) {
                storageDir.mkdirs();
            }
        }
        // Only the path is built here, the camera app writes the file; null is returned when the
        // storage holding this path is not mounted.
        File image = new File(storageDir, imageFileName);

        // 存储已挂载时返回文件
        if (Environment.MEDIA_MOUNTED.equals(EnvironmentCompat.getStorageState(image))) {
            return image;
        } else {
            return null;
        }
    }

    /**
     * 创建图片地址uri,用于保存拍照后的照片 Android 9及以上使用这种方法
     */
    private Uri createImageUri() {

        String status = Environment.getExternalStorageState();

        // 判断是否有SD卡,优先使用SD卡存储,当没有SD卡时使用手机存储
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            // Inserting empty ContentValues creates a new image row and returns its content Uri
            // for the camera to write into; external storage is used when mounted, otherwise the
            // internal volume.
            return getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        } else {
            return getActivity().getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, new ContentValues());
        }

    }


    /**
     * 获取拍照返回路径
     *
     * @return 文件路径
     */
    public String getCapturePath() {
        // On Android 9+ the path is resolved from the MediaStore Uri through Matisse's FileUtil;
        // earlier versions return the stored path, which stays an empty string if no file target
        // was ever made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return FileUtil.getFilePathByUri(this.getContext(), mCaptureUri);
        } else {
            return mCapturePath;
        }
    }


    /**
     * 获取拍照返回Uri路径
     *
     * @return 文件路径
     */
    public Uri getCaptureUri() {
        return mCaptureUri;
    }




}
