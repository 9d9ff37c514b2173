/*
 * Receives the server's answer to the pay-password check started by showPasswordDialog: an info of
 * "1" calls payForCarWash with the MD5 of the kept plain password and the scanned userId and type,
 * and any other answer shows a wrong-password toast.
 */
package com.weldatia.yuecoolchat.logic.find;

import com.blankj.utilcode.util.ToastUtils;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.utils.Md5Util;

class PasswordCheckCallback extends HttpCallback {
    final JiuYinActivity activity;
    final String password;
    final String userId;
    final int type;

    PasswordCheckCallback(final JiuYinActivity activity, final String password, final String userId, final int type) {
        this.activity = activity;
        this.password = password;
        this.userId = userId;
        this.type = type;
    }

    @Override
    public void onSuccess(final int code, final String msg, final String info) {
        if (info.equals("1")) {
            activity.payForCarWash(userId, Md5Util.md5(password), type);
        } else {
            ToastUtils.showShort("密码错误");
        }
    }

}
