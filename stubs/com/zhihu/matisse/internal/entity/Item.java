// Stands in for Matisse's com.zhihu.matisse.internal.entity.Item (not served): one picked image or
// video, its content Uri and mime type.
package com.zhihu.matisse.internal.entity;

import android.net.Uri;

public class Item {
    public final Uri uri;
    public final String mimeType;

    public Item(Uri uri, String mimeType) {
        this.uri = uri;
        this.mimeType = mimeType;
    }

    public Uri getContentUri() {
        return uri;
    }

    /**
     * Whether this is the camera entry of Matisse's own grid. The system picker has no such cell
     * and a photo taken from the picker is a real item, so no picked item is one.
     */
    public boolean isCapture() {
        return false;
    }

    public boolean isImage() {
        return mimeType != null && mimeType.startsWith("image/");
    }

    public boolean isVideo() {
        return mimeType != null && mimeType.startsWith("video/");
    }
}
