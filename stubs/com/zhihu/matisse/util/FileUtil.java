// Stands in for the com.zhihu.matisse.util.FileUtil the app used (not served): the local file path
// of a Uri (see PathUtils).
package com.zhihu.matisse.util;

import android.content.Context;
import android.net.Uri;

import com.zhihu.matisse.internal.utils.PathUtils;

public class FileUtil {
    public static String getFilePathByUri(Context context, Uri uri) {
        return PathUtils.getPath(context, uri);
    }
}
