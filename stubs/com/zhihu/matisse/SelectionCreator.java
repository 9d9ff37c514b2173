// Stands in for Matisse's com.zhihu.matisse.SelectionCreator (not served): the options of a pick.
// The mime types, the number of items and the camera entry shape the system picker intent that
// forResult starts; the other options only style Matisse's own screen, which the system picker
// replaces, so they are kept but not applied.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class SelectionCreator {
    private final Matisse mMatisse;
    private final Set<MimeType> mMimeTypes;
    private int mThemeId;
    private boolean mCountable;
    private boolean mCapture;
    private CaptureStrategy mCaptureStrategy;
    private int mMaxSelectable = 1;
    private int mGridExpectedSize;
    private int mOrientation;
    private float mThumbnailScale;
    private GlideEngine mImageEngine;
    private boolean mShowSingleMediaType;
    private boolean mShowBottom;
    private boolean mShowTopLeftCancelTv;
    private boolean mShowTopRightSureTv;
    private boolean mHasSelectImage;
    private boolean mOriginalEnable;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        mMatisse = matisse;
        mMimeTypes = mimeTypes;
    }

    public SelectionCreator theme(int themeId) {
        mThemeId = themeId;
        return this;
    }

    public SelectionCreator countable(boolean countable) {
        mCountable = countable;
        return this;
    }

    public SelectionCreator capture(boolean enable) {
        mCapture = enable;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        mCaptureStrategy = captureStrategy;
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        if (maxSelectable < 1) throw new IllegalArgumentException("maxSelectable must be greater than or equal to one");
        mMaxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator gridExpectedSize(int size) {
        mGridExpectedSize = size;
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        mOrientation = orientation;
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        mThumbnailScale = scale;
        return this;
    }

    public SelectionCreator imageEngine(GlideEngine imageEngine) {
        mImageEngine = imageEngine;
        return this;
    }

    public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
        mShowSingleMediaType = showSingleMediaType;
        return this;
    }

    public SelectionCreator showBottom(boolean showBottom) {
        mShowBottom = showBottom;
        return this;
    }

    public SelectionCreator showTopLeftCancelTv(boolean show) {
        mShowTopLeftCancelTv = show;
        return this;
    }

    public SelectionCreator showTopRightSureTv(boolean show) {
        mShowTopRightSureTv = show;
        return this;
    }

    public SelectionCreator hasSelectImage(boolean hasSelectImage) {
        mHasSelectImage = hasSelectImage;
        return this;
    }

    public SelectionCreator originalEnable(boolean enable) {
        mOriginalEnable = enable;
        return this;
    }

    /** Starts the system picker; its result comes to the activity's or fragment's onActivityResult. */
    public void forResult(int requestCode) {
        Activity activity = mMatisse.getActivity();
        boolean allImages = true;
        boolean allVideos = true;
        List<String> types = new ArrayList<>();
        for (MimeType type : mMimeTypes) {
            String name = type.toString();
            types.add(name);
            allImages &= name.startsWith("image/");
            allVideos &= name.startsWith("video/");
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.setType(allImages ? "image/*" : allVideos ? "video/*" : "*/*");
        pick.putExtra(Intent.EXTRA_MIME_TYPES, types.toArray(new String[0]));
        // The system picker has no count limit, so more items than maxSelectable may come back;
        // Matisse.obtainResult trims them using the sMaxSelectable set below, while Matisse's own
        // screen stops selection at the limit.
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mMaxSelectable > 1);

        Matisse.sMaxSelectable = mMaxSelectable;
        Matisse.sCaptureFile = null;
        Matisse.sCaptureUri = null;
        Intent intent = pick;
        // Capture without a strategy just leaves out the camera entry here; Matisse's own screen
        // throws a RuntimeException in that case.
        if (mCapture && mCaptureStrategy != null) {
            Intent camera = captureIntent(activity);
            if (camera != null) {
                intent = Intent.createChooser(pick, null);
                intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{camera});
            }
        }
        if (mMatisse.getFragment() != null) {
            mMatisse.getFragment().startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /** A camera intent writing to a new file shared through the strategy's FileProvider, or null. */
    private Intent captureIntent(Activity activity) {
        // isPublic is ignored and the photo goes to app-specific storage; Matisse puts it under
        // the public Pictures directory when isPublic is true.
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = new File(activity.getFilesDir(), Environment.DIRECTORY_PICTURES);
        if (mCaptureStrategy.directory != null) dir = new File(dir, mCaptureStrategy.directory);
        dir.mkdirs();
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File file = new File(dir, "JPEG_" + stamp + ".jpg");
        Uri uri;
        try {
            uri = FileProvider.getUriForFile(activity, mCaptureStrategy.authority, file);
        } catch (RuntimeException e) {
            // no FileProvider for this authority and path: the picker opens without a camera entry
            e.printStackTrace();
            return null;
        }
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        camera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Matisse.sCaptureFile = file;
        Matisse.sCaptureUri = uri;
        return camera;
    }
}
