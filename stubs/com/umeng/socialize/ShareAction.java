// Stands in for the Umeng share SDK's ShareAction (com.umeng.socialize), which is not served. The
// share service is not rebuilt here: share() answers as the SDK does when it cannot share, with a
// toast (no WeChat client, or the share failed) and nothing sent.
package com.umeng.socialize;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    private final Activity mActivity;
    private SHARE_MEDIA mPlatform;
    private UMWeb mWeb;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        mWeb = web;
        return this;
    }

    public void share() {
        boolean installed;
        try {
            mActivity.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        Toast.makeText(mActivity, installed ? "分享失败" : "请先安装微信客户端", Toast.LENGTH_SHORT).show();
    }
}
