/*
 * Resends a failed guest-chat message as a brand-new message, choosing the TMessageHelper send
 * method from the old message's type and rebuilding the payload from its text. Image, voice, file
 * and short-video resends share one fresh fingerprint between the send call and an outgoing entity
 * built up front. That entity reaches local chat data through TChatDataHelper only when the send
 * notifies the observer made by addOnSuccess. Text, contact and location resends pass no observer.
 */
package com.weldatia.yuecoolchat.logic.chat_guest.utils;

import android.app.Activity;
import android.util.Log;

import com.selsatec.android.widget.WidgetUtils;
import com.weldatia.yuecoolchat.logic.bean.MsgTypes;
import com.weldatia.yuecoolchat.logic.chat_root.meta.ContactMeta;
import com.weldatia.yuecoolchat.logic.chat_root.meta.FileMeta;
import com.weldatia.yuecoolchat.logic.chat_root.meta.LocationMeta;
import com.weldatia.yuecoolchat.logic.chat_root.meta.Message;
import com.weldatia.yuecoolchat.logic.chat_root.meta.MessageExt;

import java.util.Observable;
import java.util.Observer;

import net.x52im.mobileimsdk.server.protocal.Protocal;

/**
 * 临时聊天中发送失败消息的重发：按原消息的内容类型作为一条新消息重新发出
 * （聊天界面随后会删除原来那条失败的消息）。
 */
public class TReSendHelper
{
    private final static String TAG = TReSendHelper.class.getSimpleName();

    /**
     * A null msg does nothing. toName is only handed on to the send calls. Every branch returns at
     * once because the sends are asynchronous.
     */
    public static void reSend(final Activity activity, Message msg, final String toUid, String toName)
    {
        if (msg == null)
            return;
        // For text, image and voice the stored text is passed on unchanged. For file, short-video,
        // contact and location it is read as JSON into the matching meta object.
        final String content = msg.getText();
        // One fingerprint is made per resend, even for types that don't use it. The same value
        // goes to the send call and to the entity stored on success, so the stored entity carries
        // the fingerprint the message was sent with.
        final String fp = Protocal.genFingerPrint();
        switch (msg.getMsgType())
        {
            case MsgTypes.TYPE_TEXT:
                TMessageHelper.sendPlainTextMessageAsync(activity, toUid, toName, content, null);
                break;
            case MsgTypes.TYPE_IMAGE:
                TMessageHelper.sendImageMessageAsync(activity, toUid, toName, content, fp
                        , addOnSuccess(activity, toUid, MessageExt.createChatMsgEntity_OUTGO_IMAGE(content, fp)));
                break;
            case MsgTypes.TYPE_VOICE:
                TMessageHelper.sendVoiceMessageAsync(activity, toUid, toName, content, fp
                        , addOnSuccess(activity, toUid, MessageExt.createChatMsgEntity_OUTGO_VOICE(content, fp)));
                break;
            case MsgTypes.TYPE_FILE:
            {
                // fromJSON returns null on malformed JSON. That null is passed unchanged to both
                // the send call and the entity factory.
                FileMeta fm = FileMeta.fromJSON(content);
                TMessageHelper.sendFileMessageAsync(activity, toUid, toName, fm, fp
                        , addOnSuccess(activity, toUid, MessageExt.createChatMsgEntity_OUTGO_FILE(fm, fp)));
                break;
            }
            case MsgTypes.TYPE_SHORTVIDEO:
            {
                FileMeta fm = FileMeta.fromJSON(content);
                TMessageHelper.sendShortVideoMessageAsync(activity, toUid, toName, fm, fp
                        , addOnSuccess(activity, toUid, MessageExt.createChatMsgEntity_OUTGO_SHORTVIDEO(fm, fp)));
                break;
            }
            case MsgTypes.TYPE_CONTACT:
                TMessageHelper.sendContactMessageAsync(activity, toUid, toName, ContactMeta.fromJSON(content), null);
                break;
            case MsgTypes.TYPE_LOCATION:
                TMessageHelper.sendLocationMessageAsync(activity, toUid, toName, LocationMeta.fromJSON(content), null);
                break;
            // Any other type only logs and shows a warning toast. Nothing is sent, and the failed
            // message is left as it is.
            default:
                Log.w(TAG, "不支持重发的消息类型：" + msg.getMsgType());
                WidgetUtils.showToast(activity, "该类型的消息不支持重发", WidgetUtils.ToastType.WARN);
                break;
        }
    }

    /** 发送成功后把新消息加入本地聊天记录的观察者. */
    private static Observer addOnSuccess(final Activity activity, final String toUid, final Message m)
    {
        // The observer ignores both arguments. Any update call appends the prepared entity to the
        // chat data for toUid, whatever it carries.
        return new Observer()
        {
            @Override
            public void update(Observable o, Object arg)
            {
                TChatDataHelper.addChatMessageData_outgoing(activity, toUid, m);
            }
        };
    }
}
