// Stands in for the album/camera library's MultiMediaSetting (com.zhongjh.albumcamerarecorder),
// which is not served: starts a choice for an activity, and reads the chosen files out of the
// result that AlbumCameraActivity sends back.
package com.zhongjh.albumcamerarecorder.settings;

import android.app.Activity;
import android.content.Intent;

import com.zhongjh.albumcamerarecorder.AlbumCameraActivity;
import com.zhongjh.common.entity.LocalFile;
import com.zhongjh.common.enums.MimeType;

import java.util.List;
import java.util.Set;

public final class MultiMediaSetting {

    final Activity activity;

    private MultiMediaSetting(Activity activity) {
        this.activity = activity;
    }

    public static MultiMediaSetting from(Activity activity) {
        return new MultiMediaSetting(activity);
    }

    /** The types the album may offer. */
    public GlobalSetting choose(Set<MimeType> mimeTypes) {
        return new GlobalSetting(this, mimeTypes);
    }

    /** The chosen or taken files of a result, or null when the result carries none. */
    public static List<LocalFile> obtainLocalFileResult(Intent data) {
        if (data == null) {
            return null;
        }
        return data.getParcelableArrayListExtra(AlbumCameraActivity.EXTRA_RESULT_LOCAL_FILE);
    }
}
