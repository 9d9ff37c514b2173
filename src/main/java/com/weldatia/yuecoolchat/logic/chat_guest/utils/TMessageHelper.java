/*
 * Sends temporary chat messages and parses the ones the server relays. Every public sender goes
 * through sendMessageAsync. It builds a MsgBody4Guest on a background thread and sends it with
 * typeu 42 and a fingerprint. Back on the UI thread it either runs the success observer and
 * updates the home-page alarm, or logs and shows a toast. Text, contact and location senders make
 * a fresh fingerprint and add the local record in their own observer. Image, voice, file and
 * short-video senders pass on the caller's fingerprint and observer and add nothing locally.
 */
package com.weldatia.yuecoolchat.logic.chat_guest.utils;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.selsatec.android.widget.WidgetUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.x52im.rainbowchat.im.dto.MsgBody4Guest;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.logic.chat_root.meta.ContactMeta;
import com.weldatia.yuecoolchat.logic.chat_root.meta.FileMeta;
import com.weldatia.yuecoolchat.logic.chat_root.meta.LocationMeta;
import com.weldatia.yuecoolchat.logic.chat_root.meta.MessageExt;
import com.weldatia.yuecoolchat.network.im.SendDataHelper;

import java.util.Observable;
import java.util.Observer;

import net.x52im.mobileimsdk.server.protocal.Protocal;

/**
 * 【临时聊天（陌生人聊天）消息的发送与服务端Json消息的解析】
 * <p>
 * 临时聊天消息以 MsgBody4Guest 发给服务端（typeu 42，t 为接收者uid），
 * 由服务端以 typeu 43 转给接收者。
 */
public class TMessageHelper
{
    private final static String TAG = TMessageHelper.class.getSimpleName();

    /** 临时聊天消息：客户端发给服务端. */
    public final static int TYPEU_TEMP$CHAT$MSG_A$TO$SERVER = 42;

    /**
     * 解析服务端转来的临时聊天消息（typeu 43）.
     */
    public static MsgBody4Guest parseTempChatMsg_SERVER$TO$B_Message(String originalMsg)
    {
        // Malformed JSON is logged and gives null; other exceptions reach the caller.
        try
        {
            return new Gson().fromJson(originalMsg, MsgBody4Guest.class);
        }
        catch (JsonSyntaxException e)
        {
            Log.w(TAG, "临时聊天消息解析失败：" + originalMsg, e);
            return null;
        }
    }

    /** 发送文本消息，发送成功后加入本地聊天记录. */
    public static void sendPlainTextMessageAsync(final Activity activity, final String toUid, final String toName
            , final String message, final Observer sucessObsExtra)
    {
        // The fingerprint is made before sending so that the protocol packet and the local record
        // created on success carry the same value.
        final String fingerPring = Protocal.genFingerPrint();
        sendMessageAsync(activity, toUid, toName, 0, message, fingerPring, new Observer()
        {
            @Override
            public void update(Observable o, Object arg)
            {
                // The local record is created only after a successful send, so a failed send
                // leaves no entry; the caller's extra observer runs after it.
                TChatDataHelper.addChatMessageData_outgoing(activity, toUid, MessageExt.createChatMsgEntity_OUTGO_TEXT(message, fingerPring));
                if (sucessObsExtra != null)
                    sucessObsExtra.update(null, null);
            }
        });
    }

    /** 发送图片消息（图片已上传、本地记录已存在时调用）. */
    public static void sendImageMessageAsync(Activity activity, String toUid, String toName, String imageFileName
            , String fingerPring, Observer sucessObsExtra)
    {
        // Type 1 is image; the caller's observer is passed straight through, so no local record is
        // added here.
        sendMessageAsync(activity, toUid, toName, 1, imageFileName, fingerPring, sucessObsExtra);
    }

    /** 发送语音消息（语音已上传、本地记录已存在时调用）. */
    public static void sendVoiceMessageAsync(Activity activity, String toUid, String toName, String voiceFileName
            , String fingerPring, Observer sucessObsExtra)
    {
        // Type 2 is voice, with the same pass-through of fingerprint and observer.
        sendMessageAsync(activity, toUid, toName, 2, voiceFileName, fingerPring, sucessObsExtra);
    }

    /** 发送文件消息（文件已上传、本地记录已存在时调用）. */
    public static void sendFileMessageAsync(Activity activity, String toUid, String toName, FileMeta content
            , String fingerPring, Observer sucessObsExtra)
    {
        // The FileMeta is sent as JSON content under type 5.
        sendMessageAsync(activity, toUid, toName, 5, new Gson().toJson(content), fingerPring, sucessObsExtra);
    }

    /** 发送短视频消息（视频已上传、本地记录已存在时调用）. */
    public static void sendShortVideoMessageAsync(Activity activity, String toUid, String toName, FileMeta content
            , String fingerPring, Observer sucessObsExtra)
    {
        // Same as the file sender but with type 6 for short video.
        sendMessageAsync(activity, toUid, toName, 6, new Gson().toJson(content), fingerPring, sucessObsExtra);
    }

    /** 发送名片消息，发送成功后加入本地聊天记录. */
    public static void sendContactMessageAsync(final Activity activity, final String toUid, String toName
            , final ContactMeta content, final Observer sucessObsExtra)
    {
        final String fingerPring = Protocal.genFingerPrint();
        // Type 7; the content goes out as JSON, while the local record on success is built from
        // the ContactMeta object itself.
        sendMessageAsync(activity, toUid, toName, 7, new Gson().toJson(content), fingerPring, new Observer()
        {
            @Override
            public void update(Observable o, Object arg)
            {
                TChatDataHelper.addChatMessageData_outgoing(activity, toUid, MessageExt.createChatMsgEntity_OUTGO_CONTACT(content, fingerPring));
                if (sucessObsExtra != null)
                    sucessObsExtra.update(null, null);
            }
        });
    }

    /** 发送位置消息，发送成功后加入本地聊天记录. */
    public static void sendLocationMessageAsync(final Activity activity, final String toUid, String toName
            , final LocationMeta content, final Observer sucessObsExtra)
    {
        final String fingerPring = Protocal.genFingerPrint();
        // Type 8; handled like the contact sender, with a LocationMeta.
        sendMessageAsync(activity, toUid, toName, 8, new Gson().toJson(content), fingerPring, new Observer()
        {
            @Override
            public void update(Observable o, Object arg)
            {
                TChatDataHelper.addChatMessageData_outgoing(activity, toUid, MessageExt.createChatMsgEntity_OUTGO_LOCATION(content, fingerPring));
                if (sucessObsExtra != null)
                    sucessObsExtra.update(null, null);
            }
        });
    }

    /**
     * 异步发送一条临时聊天消息：成功时在UI线程通知 sucessObs 并更新首页提醒，失败时提示用户.
     */
    private static void sendMessageAsync(final Activity activity, final String toUid, final String toName
            , final int msgType, final String message, final String fingerPring, final Observer sucessObs)
    {
        // Null or empty content returns without sending, without any callback and without a toast.
        if (message == null || message.length() <= 0)
            return;

        new AsyncTask<Object, Integer, Integer>()
        {
            @Override
            protected Integer doInBackground(Object... params)
            {
                // With no logged-in user the task returns -1, which onPostExecute treats as a
                // failure.
                RosterElementEntity localUser = MyApplication.getInstance(activity).getIMClientManager().getLocalUserInfo();
                if (localUser == null)
                    return -1;
                MsgBody4Guest body = MsgBody4Guest.constructGuestChatMsgBody(msgType
                        , localUser.getUser_uid(), localUser.getNickname(), toUid, message);
                body.setM3("android");
                // The packet is addressed to "0", and the real recipient travels inside the body.
                // sendMessageImpl's return code decides success in onPostExecute.
                return SendDataHelper.sendMessageImpl(activity, "0", new Gson().toJson(body), true, fingerPring
                        , TYPEU_TEMP$CHAT$MSG_A$TO$SERVER);
            }

            @Override
            protected void onPostExecute(Integer code)
            {
                // Only code 0 counts as success; any other value, including -1, shows the
                // send-error toast.
                if (code == 0)
                {
                    if (sucessObs != null)
                        sucessObs.update(null, null);
                    // The sender's own alarm is added with flag 0 and timestamp 0, and its preview
                    // is built from the content and the type code.
                    MyApplication.getInstance(activity).getIMClientManager().getAlarmsProvider()
                            .addTempChatMessageAlarm(activity, toUid, toName
                                    , MessageExt.parseMessageContentPreview(activity, message, msgType), 0, 0L, true);
                }
                else
                {
                    Log.e(TAG, "网络发送数据失败，错误码：code=" + code);
                    WidgetUtils.showToast(activity, activity.getString(R.string.chat_message_send_error), WidgetUtils.ToastType.ERROR);
                }
            }
        }.execute();
    }
}
