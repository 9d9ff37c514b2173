/*
 * Adds no behaviour of its own. Each constructor passes its host (an activity or a fragment),
 * whether to show a loading dialog, and an optional loading text straight to the shopping module's
 * callback superclass. This lets code in this package subclass a local name.
 */
package com.weldatia.yuecoolchat.http;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * 网络请求回调：与商城模块的 com.yk.shopping.httputils.HttpCallback 是同一个回调
 * （同一返回格式 errno/errmsg/data，errno 为 0 时回调 onSuccess，其余回调 onError）。
 */
public abstract class HttpCallback extends com.yk.shopping.httputils.HttpCallback {

    public HttpCallback() {
        super();
    }

    public HttpCallback(AppCompatActivity activity, boolean isShowDialog) {
        super(activity, isShowDialog);
    }

    public HttpCallback(AppCompatActivity activity, boolean isShowDialog, String loadingStr) {
        super(activity, isShowDialog, loadingStr);
    }

    public HttpCallback(Fragment fragment, boolean isShowDialog) {
        super(fragment, isShowDialog);
    }

    public HttpCallback(Fragment fragment, boolean isShowDialog, String loadingStr) {
        super(fragment, isShowDialog, loadingStr);
    }
}
