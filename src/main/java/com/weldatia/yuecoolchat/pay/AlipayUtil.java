/*
 * Launches an Alipay payment on a new background thread, because PayTask.payV2 blocks until the
 * payment finishes, then sends the SDK's result map back through mHandler. The handler reads the
 * result status: 9000 posts a sticky success event and any other status shows a failure toast.
 */
package com.weldatia.yuecoolchat.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ToastUtils;
import com.weldatia.yuecoolchat.utils.EventBusUtil;

import java.util.Map;

public class AlipayUtil {
    private int mType = 0;
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates this AlipayUtil. Create the object on the main thread so the toast and the
     * event post run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String,String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        EventBusUtil.postSticky("充值成功");
                    } else {
                        ToastUtils.showShort("付款失败");
                    }
                    break;
                }
            }
        }
    };

    /**
     * 支付宝支付业务
     */
    public void payV2(Activity act, final String payInfo, int type) {
        mType = type;
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(act);
            Map<String,String> result = alipay.payV2(payInfo, true);
            Log.i("msp", result.toString());
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };

        // 在子线程中发起支付，结果经 mHandler 回到主线程
        Thread t = new Thread(payRunnable);
        t.start();
    }
}
