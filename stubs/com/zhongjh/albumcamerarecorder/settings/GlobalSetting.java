// Stands in for the album/camera library's GlobalSetting (com.zhongjh.albumcamerarecorder), which
// is not served: gathers what may be chosen and taken, where files go and how many of each type
// may be chosen, then opens AlbumCameraActivity for a result.
package com.zhongjh.albumcamerarecorder.settings;

import android.content.Intent;

import com.zhongjh.albumcamerarecorder.AlbumCameraActivity;
import com.zhongjh.common.entity.SaveStrategy;
import com.zhongjh.common.enums.MimeType;

import java.util.ArrayList;
import java.util.Set;

public class GlobalSetting {

    private final MultiMediaSetting mMultiMediaSetting;
    private final Set<MimeType> mMimeTypes;
    private CameraSetting mCameraSetting;
    private SaveStrategy mSaveStrategy;
    private Integer mMaxSelectable;
    private int mMaxImage = 1;
    private int mMaxVideo = 1;

    GlobalSetting(MultiMediaSetting multiMediaSetting, Set<MimeType> mimeTypes) {
        mMultiMediaSetting = multiMediaSetting;
        mMimeTypes = mimeTypes;
    }

    /** With a camera setting the camera is offered beside the album. */
    public GlobalSetting cameraSetting(CameraSetting cameraSetting) {
        mCameraSetting = cameraSetting;
        return this;
    }

    public GlobalSetting allStrategy(SaveStrategy saveStrategy) {
        mSaveStrategy = saveStrategy;
        return this;
    }

    /** Kept only: the system album draws its own thumbnails. */
    public GlobalSetting imageEngine(Object imageEngine) {
        return this;
    }

    /**
     * How many files may be chosen: in all (null = no overall limit), of images, videos and audio,
     * less the images, videos and audio the caller already holds.
     */
    public GlobalSetting maxSelectablePerMediaType(Integer maxSelectable, int maxImageSelectable,
                                                   int maxVideoSelectable, int maxAudioSelectable,
                                                   int alreadyImageCount, int alreadyVideoCount,
                                                   int alreadyAudioCount) {
        mMaxSelectable = maxSelectable;
        mMaxImage = Math.max(0, maxImageSelectable - alreadyImageCount);
        mMaxVideo = Math.max(0, maxVideoSelectable - alreadyVideoCount);
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(mMultiMediaSetting.activity, AlbumCameraActivity.class);
        intent.putStringArrayListExtra(AlbumCameraActivity.EXTRA_MIME_TYPES, names(mMimeTypes));
        if (mCameraSetting != null) {
            intent.putStringArrayListExtra(AlbumCameraActivity.EXTRA_CAMERA_MIME_TYPES, names(mCameraSetting.mimeTypes));
            intent.putExtra(AlbumCameraActivity.EXTRA_DURATION, mCameraSetting.durationSeconds);
            intent.putExtra(AlbumCameraActivity.EXTRA_MIN_DURATION, mCameraSetting.minDurationMillis);
        }
        if (mSaveStrategy != null) {
            intent.putExtra(AlbumCameraActivity.EXTRA_SAVE_PUBLIC, mSaveStrategy.isPublic);
            intent.putExtra(AlbumCameraActivity.EXTRA_SAVE_AUTHORITY, mSaveStrategy.authority);
            intent.putExtra(AlbumCameraActivity.EXTRA_SAVE_DIRECTORY, mSaveStrategy.directory);
        }
        intent.putExtra(AlbumCameraActivity.EXTRA_MAX_SELECTABLE, mMaxSelectable == null ? 0 : mMaxSelectable);
        intent.putExtra(AlbumCameraActivity.EXTRA_MAX_IMAGE, mMaxImage);
        intent.putExtra(AlbumCameraActivity.EXTRA_MAX_VIDEO, mMaxVideo);
        mMultiMediaSetting.activity.startActivityForResult(intent, requestCode);
    }

    private static ArrayList<String> names(Set<MimeType> types) {
        ArrayList<String> names = new ArrayList<>();
        if (types != null) {
            for (MimeType t : types) {
                names.add(t.getMimeTypeName());
            }
        }
        return names;
    }
}
