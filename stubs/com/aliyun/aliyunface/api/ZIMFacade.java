// Stands in for Aliyun's face verification ZIMFacade (com.aliyun.aliyunface.api), which is not
// served. The face check (camera, liveness, the Aliyun service) cannot be done here: getMetaInfos
// describes the device, and verify answers "not verified" (code 1001) on the main thread.
package com.aliyun.aliyunface.api;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;

public class ZIMFacade {

    /** The code ZIMResponse carries when the face check could not be done. */
    public static final int CODE_NOT_VERIFIED = 1001;

    ZIMFacade(Context context) {
    }

    public static void install(Context context) {
    }

    public static String getMetaInfos(Context context) {
        JSONObject info = new JSONObject();
        info.put("deviceType", "android");
        info.put("osVersion", Build.VERSION.RELEASE);
        info.put("deviceModel", Build.MODEL);
        info.put("appName", context.getPackageName());
        return info.toJSONString();
    }

    public void verify(String certifyId, boolean useMsgBox, ZIMCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            ZIMResponse response = new ZIMResponse();
            response.code = CODE_NOT_VERIFIED;
            response.reason = "face verification is not available";
            callback.response(response);
        });
    }
}
