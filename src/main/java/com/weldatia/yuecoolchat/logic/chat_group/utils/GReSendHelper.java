/*
 * Resends a failed group message by sending its stored text again as a new message. The message
 * type selects the matching GMessageHelper sender, each called with no success observer. Any other
 * type only logs a warning and shows a toast.
 */
package com.weldatia.yuecoolchat.logic.chat_group.utils;

import android.app.Activity;
import android.util.Log;

import com.selsatec.android.widget.WidgetUtils;
import com.weldatia.yuecoolchat.logic.bean.MsgTypes;
import com.weldatia.yuecoolchat.logic.chat_root.meta.ContactMeta;
import com.weldatia.yuecoolchat.logic.chat_root.meta.LocationMeta;
import com.weldatia.yuecoolchat.logic.chat_root.meta.Message;

/**
 * 群聊中发送失败消息的重发：按原消息的内容类型作为一条新消息重新发出
 * （聊天界面随后会删除原来那条失败的消息）。
 */
public class GReSendHelper
{
    private final static String TAG = GReSendHelper.class.getSimpleName();

    public static void reSend(Activity activity, Message msg, String toGid)
    {
        // A null message is ignored.
        if (msg == null)
            return;
        String content = msg.getText();
        switch (msg.getMsgType())
        {
            case MsgTypes.TYPE_TEXT:
                GMessageHelper.sendPlainTextMessageAsync(activity, toGid, content, null);
                break;
            // For these types the stored text is passed as it is, together with the original
            // message type.
            case MsgTypes.TYPE_IMAGE:
            case MsgTypes.TYPE_VOICE:
            case MsgTypes.TYPE_FILE:
            case MsgTypes.TYPE_SHORTVIDEO:
            case MsgTypes.TYPE_TRANSMIT_GROUP:
                GMessageHelper.sendPlainTypeMessageAsync(activity, toGid, content, msg.getMsgType(), null, "");
                break;
            // Contact and location content is JSON in the text and is parsed back into its meta
            // object before sending.
            case MsgTypes.TYPE_CONTACT:
                GMessageHelper.sendContactMessageAsync(activity, toGid, ContactMeta.fromJSON(content), null);
                break;
            case MsgTypes.TYPE_LOCATION:
                GMessageHelper.sendLocationMessageAsync(activity, toGid, LocationMeta.fromJSON(content), null);
                break;
            default:
                Log.w(TAG, "不支持重发的消息类型：" + msg.getMsgType());
                WidgetUtils.showToast(activity, "该类型的消息不支持重发", WidgetUtils.ToastType.WARN);
                break;
        }
    }
}
