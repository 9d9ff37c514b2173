// Stands in for the album/camera library's own album and recorder screens
// (com.zhongjh.albumcamerarecorder), which are not served. A small panel offers the album, a photo
// and a video, each through the system's intents (ACTION_GET_CONTENT, ACTION_IMAGE_CAPTURE,
// ACTION_VIDEO_CAPTURE). Every chosen or taken file is copied or written under the save directory,
// so each result has a local path. The result carries them as LocalFile list
// (MultiMediaSetting.obtainLocalFileResult). Cancelling returns no data.
package com.zhongjh.albumcamerarecorder;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.zhongjh.common.entity.LocalFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AlbumCameraActivity extends Activity {

    public static final String EXTRA_RESULT_LOCAL_FILE = "extra_result_selection_local_file";

    public static final String EXTRA_MIME_TYPES = "extra_mime_types";
    public static final String EXTRA_CAMERA_MIME_TYPES = "extra_camera_mime_types";
    public static final String EXTRA_DURATION = "extra_duration";
    public static final String EXTRA_MIN_DURATION = "extra_min_duration";
    public static final String EXTRA_SAVE_PUBLIC = "extra_save_public";
    public static final String EXTRA_SAVE_AUTHORITY = "extra_save_authority";
    public static final String EXTRA_SAVE_DIRECTORY = "extra_save_directory";
    public static final String EXTRA_MAX_SELECTABLE = "extra_max_selectable";
    public static final String EXTRA_MAX_IMAGE = "extra_max_image";
    public static final String EXTRA_MAX_VIDEO = "extra_max_video";

    private static final int REQUEST_ALBUM = 1;
    private static final int REQUEST_PHOTO = 2;
    private static final int REQUEST_VIDEO = 3;
    private static final int REQUEST_CAMERA_PERMISSION = 4;
    private static final String STATE_CAPTURE_FILE = "capture_file";
    private static final String STATE_CAPTURE_URI = "capture_uri";

    private boolean mAlbumImages;
    private boolean mAlbumVideos;
    private int mMaxSelectable;
    private int mMaxImage;
    private int mMaxVideo;
    private int mDurationSeconds;
    private int mMinDurationMillis;

    /** The file the camera writes into, and the Uri it was given for it (null: no EXTRA_OUTPUT). */
    private File mCaptureFile;
    private Uri mCaptureUri;
    private int mPendingCapture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        List<String> albumTypes = listOrEmpty(in.getStringArrayListExtra(EXTRA_MIME_TYPES));
        List<String> cameraTypes = listOrEmpty(in.getStringArrayListExtra(EXTRA_CAMERA_MIME_TYPES));
        mAlbumImages = hasPrefix(albumTypes, "image/");
        mAlbumVideos = hasPrefix(albumTypes, "video/");
        mMaxSelectable = in.getIntExtra(EXTRA_MAX_SELECTABLE, 0);
        mMaxImage = in.getIntExtra(EXTRA_MAX_IMAGE, 1);
        mMaxVideo = in.getIntExtra(EXTRA_MAX_VIDEO, 1);
        mDurationSeconds = in.getIntExtra(EXTRA_DURATION, 10);
        mMinDurationMillis = in.getIntExtra(EXTRA_MIN_DURATION, 0);
        if (savedInstanceState != null) {
            String f = savedInstanceState.getString(STATE_CAPTURE_FILE);
            mCaptureFile = f == null ? null : new File(f);
            mCaptureUri = savedInstanceState.getParcelable(STATE_CAPTURE_URI);
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.BOTTOM);
        root.setBackgroundColor(0x88000000);
        root.setOnClickListener(v -> cancel());

        LinearLayout panel = new LinearLayout(this);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);
        int pad = dp(12);
        panel.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText("选择");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTextColor(Color.parseColor("#222222"));
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 0, 0, pad);
        panel.addView(title);
        if (mAlbumImages || mAlbumVideos) {
            panel.addView(button("从相册选择", v -> openAlbum()));
        }
        if (hasPrefix(cameraTypes, "image/") && mMaxImage > 0) {
            panel.addView(button("拍照", v -> openCamera(REQUEST_PHOTO)));
        }
        if (hasPrefix(cameraTypes, "video/") && mMaxVideo > 0) {
            panel.addView(button("录像", v -> openCamera(REQUEST_VIDEO)));
        }
        panel.addView(button("取消", v -> cancel()));
        root.addView(panel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mCaptureFile != null) {
            outState.putString(STATE_CAPTURE_FILE, mCaptureFile.getAbsolutePath());
        }
        outState.putParcelable(STATE_CAPTURE_URI, mCaptureUri);
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    private void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    private void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (mAlbumImages && mAlbumVideos) {
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        } else {
            intent.setType(mAlbumImages ? "image/*" : "video/*");
        }
        if (limitInAll() > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        try {
            startActivityForResult(intent, REQUEST_ALBUM);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "没有可用的相册", Toast.LENGTH_SHORT).show();
        }
    }

    private void openCamera(int request) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && cameraPermissionDeclared()
                && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            mPendingCapture = request;
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            return;
        }
        boolean photo = request == REQUEST_PHOTO;
        Intent intent = new Intent(photo ? MediaStore.ACTION_IMAGE_CAPTURE : MediaStore.ACTION_VIDEO_CAPTURE);
        if (!photo) {
            // EXTRA_DURATION_LIMIT is only a request that the system camera app may ignore, so the
            // maximum length is not guaranteed here.
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, mDurationSeconds);
        }
        mCaptureFile = newFile(photo ? "IMG_" : "VID_", photo ? ".jpg" : ".mp4");
        mCaptureUri = null;
        String authority = getIntent().getStringExtra(EXTRA_SAVE_AUTHORITY);
        if (!TextUtils.isEmpty(authority)) {
            try {
                mCaptureUri = FileProvider.getUriForFile(this, authority, mCaptureFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mCaptureUri);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (IllegalArgumentException e) {
                // The provider does not serve the save directory: the camera returns its own result.
                mCaptureUri = null;
            }
        }
        try {
            startActivityForResult(intent, request);
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAMERA_PERMISSION) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera(mPendingCapture);
        } else {
            Toast.makeText(this, "请授予相机权限", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            // Back on the panel: the user may choose again or cancel.
            return;
        }
        if (requestCode == REQUEST_ALBUM && data != null) {
            onAlbumResult(data);
        } else if (requestCode == REQUEST_PHOTO) {
            onPhotoResult(data);
        } else if (requestCode == REQUEST_VIDEO) {
            onVideoResult(data);
        }
    }

    private void onAlbumResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }

        // Keep what the limits allow, in the order chosen.
        List<Uri> kept = new ArrayList<>();
        List<String> keptTypes = new ArrayList<>();
        int images = 0;
        int videos = 0;
        boolean dropped = false;
        for (Uri uri : uris) {
            String mime = mimeOf(uri);
            boolean isImage = mime != null && mime.startsWith("image/");
            boolean isVideo = mime != null && mime.startsWith("video/");
            // The system picker cannot enforce the per-type or total limits, so surplus picks are
            // dropped here after the choice, with a toast, instead of being blocked while picking
            // as in the library's album.
            boolean fits = (isImage && mAlbumImages && images < mMaxImage)
                    || (isVideo && mAlbumVideos && videos < mMaxVideo);
            if (!fits || kept.size() >= limitInAll()) {
                dropped = true;
                continue;
            }
            if (isImage) {
                images++;
            } else {
                videos++;
            }
            kept.add(uri);
            keptTypes.add(mime);
        }
        if (dropped) {
            Toast.makeText(this, "超出可选数量或类型，已忽略部分文件", Toast.LENGTH_SHORT).show();
        }
        if (kept.isEmpty()) {
            return;
        }
        new Thread(() -> {
            ArrayList<LocalFile> files = new ArrayList<>();
            for (int i = 0; i < kept.size(); i++) {
                String mime = keptTypes.get(i);
                File target = newFile(mime.startsWith("image/") ? "IMG_" : "VID_", "." + extensionOf(mime));
                if (copy(kept.get(i), target)) {
                    files.add(new LocalFile(target.getAbsolutePath(), kept.get(i), mime));
                }
            }
            runOnUiThread(() -> finishWith(files));
        }).start();
    }

    private void onPhotoResult(Intent data) {
        File file = mCaptureFile;
        if (mCaptureUri == null && data != null && data.getExtras() != null
                && data.getExtras().get("data") instanceof Bitmap) {
            // Without EXTRA_OUTPUT the camera hands back a small bitmap.
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            } catch (Exception e) {
                file = null;
            }
        }
        if (file == null || !file.exists() || file.length() == 0) {
            Toast.makeText(this, "拍照失败", Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<LocalFile> files = new ArrayList<>();
        files.add(new LocalFile(file.getAbsolutePath(), mCaptureUri != null ? mCaptureUri : Uri.fromFile(file), "image/jpeg"));
        finishWith(files);
    }

    private void onVideoResult(Intent data) {
        File file = mCaptureFile;
        if ((file == null || !file.exists() || file.length() == 0) && data != null && data.getData() != null) {
            // Without EXTRA_OUTPUT the camera hands back a Uri of its own.
            if (!copy(data.getData(), file)) {
                file = null;
            }
        }
        if (file == null || !file.exists() || file.length() == 0) {
            Toast.makeText(this, "录像失败", Toast.LENGTH_SHORT).show();
            return;
        }
        long duration = durationOf(file);
        // The minimum length is checked only after recording, and a short video is deleted; the
        // system camera has no minimum to enforce while recording.
        if (duration >= 0 && duration < mMinDurationMillis) {
            file.delete();
            Toast.makeText(this, "录制时间过短", Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<LocalFile> files = new ArrayList<>();
        files.add(new LocalFile(file.getAbsolutePath(), mCaptureUri != null ? mCaptureUri : Uri.fromFile(file), "video/mp4"));
        finishWith(files);
    }

    private void finishWith(ArrayList<LocalFile> files) {
        if (files.isEmpty()) {
            Toast.makeText(this, "读取文件失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent result = new Intent();
        result.putParcelableArrayListExtra(EXTRA_RESULT_LOCAL_FILE, files);
        setResult(RESULT_OK, result);
        finish();
    }

    private int limitInAll() {
        int byType = (mAlbumImages ? mMaxImage : 0) + (mAlbumVideos ? mMaxVideo : 0);
        return mMaxSelectable > 0 ? Math.min(mMaxSelectable, byType) : byType;
    }

    private File newFile(String prefix, String suffix) {
        boolean isPublic = getIntent().getBooleanExtra(EXTRA_SAVE_PUBLIC, false);
        File base = isPublic ? getExternalFilesDir(null) : null;
        if (base == null) {
            base = getFilesDir();
        }
        String directory = getIntent().getStringExtra(EXTRA_SAVE_DIRECTORY);
        File dir = TextUtils.isEmpty(directory) ? base : new File(base, directory);
        dir.mkdirs();
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        return new File(dir, prefix + stamp + suffix);
    }

    private String mimeOf(Uri uri) {
        String mime = null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            mime = getContentResolver().getType(uri);
        }
        if (mime == null) {
            String ext = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            if (!TextUtils.isEmpty(ext)) {
                mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.ROOT));
            }
        }
        return mime;
    }

    private static String extensionOf(String mime) {
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
        if (TextUtils.isEmpty(ext)) {
            ext = mime.startsWith("image/") ? "jpg" : "mp4";
        }
        return ext;
    }

    private boolean copy(Uri from, File to) {
        try (InputStream in = getContentResolver().openInputStream(from);
             OutputStream out = new FileOutputStream(to)) {
            if (in == null) {
                return false;
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (Exception e) {
            to.delete();
            return false;
        }
    }

    /** The video's length in milliseconds, or -1 when it cannot be read. */
    private static long durationOf(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return d == null ? -1 : Long.parseLong(d);
        } catch (Exception e) {
            return -1;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignore) {
            }
        }
    }

    private boolean cameraPermissionDeclared() {
        try {
            String[] requested = getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (requested != null) {
                for (String p : requested) {
                    if (Manifest.permission.CAMERA.equals(p)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        return false;
    }

    private Button button(String text, View.OnClickListener listener) {
        Button b = new Button(this);
        b.setText(text);
        b.setAllCaps(false);
        b.setOnClickListener(listener);
        return b;
    }

    private static List<String> listOrEmpty(List<String> list) {
        return list == null ? new ArrayList<>() : list;
    }

    private static boolean hasPrefix(List<String> types, String prefix) {
        for (String t : types) {
            if (t.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }
}
