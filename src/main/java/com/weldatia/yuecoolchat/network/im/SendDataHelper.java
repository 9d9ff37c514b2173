package com.weldatia.yuecoolchat.network.im;

import android.content.Context;
import android.util.Log;

import net.x52im.mobileimsdk.android.core.LocalDataSender;

/**
 * 通过IM长连接发送数据的帮助类.
 * <p>
 * 注意：本类的方法是阻塞式的（网络写出），请在异步线程中调用。
 */
public class SendDataHelper
{
    private final static String TAG = SendDataHelper.class.getSimpleName();

    /**
     * 发送一条IM消息（指纹码在需要QoS时自动生成）。
     *
     * @param context 上下文
     * @param to_user_id 接收者uid，"0"表示发给服务端
     * @param message 消息内容
     * @param QoS 是否需要送达应答（未应答时自动重发）
     * @param typeu 消息类型
     * @return 0表示发送成功，否则为错误码
     */
    public static int sendMessageImpl(Context context, String to_user_id, String message, boolean QoS, int typeu)
    {
        return sendMessageImpl(context, to_user_id, message, QoS, null, typeu);
    }

    /**
     * 发送一条IM消息。
     *
     * @param fingerPrint 消息指纹码（即消息id），为null且需要QoS时自动生成
     * @return 0表示发送成功，否则为错误码
     */
    public static int sendMessageImpl(Context context, String to_user_id, String message, boolean QoS, String fingerPrint, int typeu)
    {
        int code = LocalDataSender.getInstance().sendCommonData(message, to_user_id, QoS, fingerPrint, typeu);
        if (code == 0)
            Log.d(TAG, "[typeu=" + typeu + "] 消息已发给" + to_user_id + "，fingerPrint=" + fingerPrint);
        else
            Log.e(TAG, "[typeu=" + typeu + "] 消息发送给" + to_user_id + "失败，错误码：" + code);
        return code;
    }
}
