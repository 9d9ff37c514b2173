// Stands in for the album/camera library's CameraSetting (com.zhongjh.albumcamerarecorder), which
// is not served: what the camera may take (photos for image types, videos for video types) and
// the longest (seconds) and shortest (milliseconds) video.
package com.zhongjh.albumcamerarecorder.settings;

import com.zhongjh.common.enums.MimeType;

import java.util.EnumSet;
import java.util.Set;

public class CameraSetting {

    Set<MimeType> mimeTypes = EnumSet.noneOf(MimeType.class);
    int durationSeconds = 10;
    int minDurationMillis = 1000;

    public CameraSetting mimeTypeSet(Set<MimeType> mimeTypes) {
        this.mimeTypes = mimeTypes;
        return this;
    }

    public CameraSetting duration(int seconds) {
        this.durationSeconds = seconds;
        return this;
    }

    public CameraSetting minDuration(int millis) {
        this.minDurationMillis = millis;
        return this;
    }
}
