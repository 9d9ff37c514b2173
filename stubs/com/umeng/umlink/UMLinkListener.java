// Stands in for the Umeng U-Link SDK's UMLinkListener (com.umeng.umlink), which is not served: told
// the path and parameters of a link that opened the app, or the install parameters.
package com.umeng.umlink;

import android.net.Uri;

import java.util.HashMap;

public interface UMLinkListener {
    void onLink(String path, HashMap<String, String> params);

    void onInstall(HashMap<String, String> params, Uri uri);

    void onError(String error);
}
