/*
 * Adapts OkGo request callbacks into one success path and one error path for this app's JSON
 * envelope. convertResponse parses the raw body with fastjson, onSuccess maps it onto ResponseBean
 * and routes it by errno, and the OkGo network-failure callback funnels into onError(int, String)
 * with -1. When isShowDialog is set, onStart shows a WaitDialog on the held activity, and onFinish
 * or the network-error path dismisses it. Subclasses implement onSuccess(int, String, String) and
 * may override onError.
 */
package com.yk.shopping.httputils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.LogUtils;
import com.kongzue.dialog.v3.WaitDialog;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.base.Request;
import com.yk.shopping.http.ResponseBean;

import okhttp3.Response;

public abstract class HttpCallback extends AbsCallback<JSONObject> {
    private AppCompatActivity mActivity;
    private Fragment mFragment;
    private boolean isShowDialog;
    /**
     * Default text shown in the WaitDialog; the three-argument constructors replace it.
     */
    private String mLoadingStr = "请稍后...";

    public HttpCallback() {

    }

    public HttpCallback(AppCompatActivity mActivity, boolean isShowDialog) {
        this.mActivity = mActivity;
        this.isShowDialog = isShowDialog;
    }

    public HttpCallback(AppCompatActivity mActivity, boolean isShowDialog, String mLoadingStr) {
        this.mActivity = mActivity;
        this.isShowDialog = isShowDialog;
        this.mLoadingStr = mLoadingStr;
    }

    public HttpCallback(Fragment mFragment, boolean isShowDialog) {
        this.mFragment = mFragment;
        this.isShowDialog = isShowDialog;
        // Throws ClassCastException if the fragment's host is not an AppCompatActivity; for a
        // detached fragment getActivity() returns null, so onStart shows no dialog.
        mActivity = (AppCompatActivity) mFragment.getActivity();
    }

    public HttpCallback(Fragment mFragment, boolean isShowDialog, String mLoadingStr) {
        this.mFragment = mFragment;
        this.isShowDialog = isShowDialog;
        this.mLoadingStr = mLoadingStr;
        mActivity = (AppCompatActivity) mFragment.getActivity();
    }

    @Override
    public JSONObject convertResponse(Response response) {
        try {
            // Any read or parse failure is swallowed and null is returned, which onSuccess then
            // reports as onError(-1, ...).
            return JSON.parseObject(response.body().string());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onSuccess(com.lzy.okgo.model.Response<JSONObject> response) {
        if (response == null) {
            return;
        }
        JSONObject body = response.body();
        if (body == null) {
            onError(-1, "数据解析错误");
            return;
        }
        LogUtils.eTag("OKGo", response.getRawResponse().request().url() + "\n\n" + body.toString());

        // The JSONObject is serialised back to text and parsed again into ResponseBean to read
        // errno, errmsg and data.
        ResponseBean responseBean = JSONObject.parseObject(body.toJSONString(), ResponseBean.class);
        if (responseBean != null) {
            // Only errno 0 reaches the abstract onSuccess; 401 and every other code go to onError
            // with the server's own values, e.g. errno 401 calls onError(401, errmsg).
            switch (responseBean.getErrno()) {
                case 0:
                    onSuccess(responseBean.getErrno(), responseBean.getErrmsg(), responseBean.getData());
                    break;
                case 401:
                    onError(responseBean.getErrno(), responseBean.getErrmsg());
                    break;
                default:
                    onError(responseBean.getErrno(), responseBean.getErrmsg());
                    break;
            }
        } else {
            onError(-1, "数据解析错误");
        }
    }

    /**
     * Returns true only for 0, the same value that onSuccess routes to the success callback.
     */
    public boolean isSuccessCode(int code) {
        return code == 0;
    }

    public abstract void onSuccess(int errno, String errmsg, String data);

    protected void onError(String errno, String errmsg) {

    }

    public void onError(int errno, String errmsg) {

    }

    @Override
    public void onError(com.lzy.okgo.model.Response<JSONObject> response) {
        try {
            // A null exception or raw response throws inside this try and is only printed, so the
            // dialog is still dismissed below.
            Throwable exception = response.getException();
            LogUtils.eTag("OKGo", response.getRawResponse().request().url() + "\n\n" + exception.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isShowDialog) {
            WaitDialog.dismiss();
        }
        onError(-1, "网络请求错误");
    }

    @Override
    public void onStart(Request<JSONObject, ? extends Request> request) {
        onStart();
    }

    public void onStart() {
        if (mActivity != null && isShowDialog) {
            WaitDialog.show(mActivity, mLoadingStr);
        }
    }

    @Override
    public void onFinish() {
        if (isShowDialog) {
            WaitDialog.dismiss();
        }
    }
}
