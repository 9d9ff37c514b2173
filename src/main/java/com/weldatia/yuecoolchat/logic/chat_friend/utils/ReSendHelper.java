/*
 * Re-sends a message by reading its type and text and dispatching to the matching send helper.
 * Types it does not handle are logged and shown to the user as a warning, and nothing is sent. A
 * null message is ignored.
 */
package com.weldatia.yuecoolchat.logic.chat_friend.utils;

import android.app.Activity;
import android.util.Log;

import com.selsatec.android.widget.WidgetUtils;
import com.weldatia.yuecoolchat.logic.bean.MsgTypes;
import com.weldatia.yuecoolchat.logic.chat_root.meta.ContactMeta;
import com.weldatia.yuecoolchat.logic.chat_root.meta.LocationMeta;
import com.weldatia.yuecoolchat.logic.chat_root.meta.Message;

/**
 * 单聊中发送失败消息的重发：按原消息的内容类型作为一条新消息重新发出
 * （聊天界面随后会删除原来那条失败的消息）。
 */
public class ReSendHelper
{
    private final static String TAG = ReSendHelper.class.getSimpleName();

    public static void reSend(Activity activity, Message msg, String friendUID)
    {
        if (msg == null)
            return;
        String content = msg.getText();
        switch (msg.getMsgType())
        {
            case MsgTypes.TYPE_TEXT:
            case MsgTypes.TYPE_IMAGE:
            case MsgTypes.TYPE_VOICE:
            case MsgTypes.TYPE_FILE:
            case MsgTypes.TYPE_SHORTVIDEO:
            case MsgTypes.TYPE_TRANSMIT_GROUP:
                // For these types the stored text is passed unchanged together with the original
                // type.
                ReSendMessageHelper.sendPlainTypeMessageAsync(activity, friendUID, content, msg.getMsgType(), null, "");
                break;
            case MsgTypes.TYPE_CONTACT:
                // Contact and location messages keep JSON in their text, which is parsed back into
                // the meta object before sending.
                MessageHelper.sendContactMessageAsync(activity, friendUID, ContactMeta.fromJSON(content), null);
                break;
            case MsgTypes.TYPE_LOCATION:
                MessageHelper.sendLocationMessageAsync(activity, friendUID, LocationMeta.fromJSON(content), null);
                break;
            default:
                // Covers every type not listed above.
                Log.w(TAG, "不支持重发的消息类型：" + msg.getMsgType());
                WidgetUtils.showToast(activity, "该类型的消息不支持重发", WidgetUtils.ToastType.WARN);
                break;
        }
    }
}
