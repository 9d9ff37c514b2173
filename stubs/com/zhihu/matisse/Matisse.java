// Stands in for Matisse (com.zhihu.matisse.Matisse), which is not served in a usable form. The pick
// goes through the system's picker (ACTION_GET_CONTENT for the chosen mime types, started for
// result from the activity or fragment); the static obtain* methods read the chosen items from the
// result Intent handed to onActivityResult.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.Fragment;

import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.utils.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    /** Set by from(); used to resolve picked Uris to paths and mime types. */
    static Context sAppContext;
    /** The photo file of the camera entry of the last pick, read when the result has no Uri. */
    static File sCaptureFile;
    static Uri sCaptureUri;
    static int sMaxSelectable = 1;

    private final Activity mActivity;
    private final Fragment mFragment;

    private Matisse(Activity activity, Fragment fragment) {
        mActivity = activity;
        mFragment = fragment;
        sAppContext = activity.getApplicationContext();
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity, null);
    }

    public static Matisse from(Fragment fragment) {
        return new Matisse(fragment.requireActivity(), fragment);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    Activity getActivity() {
        return mActivity;
    }

    Fragment getFragment() {
        return mFragment;
    }

    /** The Uris the user chose (at most maxSelectable), or the photo taken from the picker's camera entry. */
    public static List<Uri> obtainResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    Uri uri = clip.getItemAt(i).getUri();
                    if (uri != null && !uris.contains(uri)) uris.add(uri);
                }
            }
            if (data.getData() != null && !uris.contains(data.getData())) uris.add(0, data.getData());
        }
        if (uris.isEmpty() && sCaptureFile != null && sCaptureFile.length() > 0) uris.add(sCaptureUri);
        while (uris.size() > Math.max(sMaxSelectable, 1)) uris.remove(uris.size() - 1);
        return uris;
    }

    /** Local file paths of the chosen items, in the order of obtainResult. */
    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = new ArrayList<>();
        for (Uri uri : obtainResult(data)) {
            if (uri.equals(sCaptureUri) && sCaptureFile != null) {
                paths.add(sCaptureFile.getAbsolutePath());
            } else {
                paths.add(PathUtils.getPath(sAppContext, uri));
            }
        }
        return paths;
    }

    /** The chosen items with their mime types, in the order of obtainResult. */
    public static List<Item> obtainResultList(Intent data) {
        List<Item> items = new ArrayList<>();
        for (Uri uri : obtainResult(data)) items.add(new Item(uri, mimeTypeOf(uri)));
        return items;
    }

    private static String mimeTypeOf(Uri uri) {
        String type = null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()) && sAppContext != null) {
            type = sAppContext.getContentResolver().getType(uri);
        }
        if (type == null) {
            String path = uri.equals(sCaptureUri) && sCaptureFile != null ? sCaptureFile.getName() : uri.getPath();
            String ext = MimeTypeMap.getFileExtensionFromUrl(path == null ? "" : Uri.encode(new File(path).getName()));
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
        }
        return type;
    }
}
