/*
 * Reads the logged-in user's uid from the IMClientManager held by the application object. A
 * missing user or uid becomes an empty string, so callers need no null check.
 */
package com.utils;

import android.content.Context;

import com.weldatia.yuecoolchat.MyApplication;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;

/**
 * 当前登录用户的信息。
 */
public class GetUserInfoUtils {

    /**
     * 当前登录用户的 uid；没有登录时为空串。
     */
    public static String getUserId(Context context) {
        RosterElementEntity localUser = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();
        if (localUser == null || localUser.getUser_uid() == null) {
            return "";
        }
        return localUser.getUser_uid();
    }
}
