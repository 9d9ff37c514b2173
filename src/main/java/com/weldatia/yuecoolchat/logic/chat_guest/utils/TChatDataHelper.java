/*
 * Stores temporary chat messages under the other party's uid in the ordinary message provider.
 * Received messages also trigger a tone, a notification and a home-page alarm. Sent messages are
 * only stored, which refreshes the chat view. The tone and notification depend only on the
 * app-wide tone switch and on whether this user's temporary chat is open in front.
 */
package com.weldatia.yuecoolchat.logic.chat_guest.utils;

import android.content.Context;

import com.x52im.rainbowchat.im.dto.MsgBody4Guest;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.logic.chat_root.meta.Message;
import com.weldatia.yuecoolchat.logic.chat_root.meta.MessageExt;
import com.weldatia.yuecoolchat.logic.chat_root.utils.NotificationPromptHelper;
import com.weldatia.yuecoolchat.logic.chat_root.utils.PromtHelper;
import com.weldatia.yuecoolchat.utils.PreferencesToolkits;

/**
 * 临时聊天（陌生人聊天）消息的本地保存：与单聊一样按对方uid存入消息列表（及sqlite），
 * 并视情况播放提示音、显示通知栏提示和更新首页的会话提醒。
 */
public class TChatDataHelper
{
    private static final String TAG = TChatDataHelper.class.getSimpleName();

    /**
     * 收到一条临时聊天消息.
     */
    public static void addChatMessageData_incoming(Context _c, MsgBody4Guest mb, long _timestamp
            , boolean _playPromtAudio, boolean _showNotification)
    {
        // The sender uid is required because it keys both the message list and the alarm.
        if (mb == null || mb.getF() == null)
            return;
        String fromUid = mb.getF();
        Message message = MessageExt.prepareChatMessageData_incoming(fromUid, mb.getNickName(), mb.getM(), _c, _timestamp, mb.getTy());
        // Incoming messages are filed under the sender's uid.
        message.setUid(fromUid);
        MyApplication.getInstance(_c).getIMClientManager().getMessagesProvider().putMessage(_c, fromUid, message);

        // Only the app-wide tone switch is checked here; there is no per-user switch and no
        // own-message check.
        if (_playPromtAudio && PreferencesToolkits.isAPPMsgToneOpen(_c))
            PromtHelper.messagePromt(_c);

        // 正在与对方临时聊天时不提示新消息
        boolean needShowNewMessageCome = !fromUid.equals(MyApplication.getInstance(_c).getIMClientManager().getCurrentFrontTempChattingUserUID());
        // A notification needs all of these: this sender's chat is not open in front, the caller
        // asked for one, and tones are on.
        if (needShowNewMessageCome && _showNotification && PreferencesToolkits.isAPPMsgToneOpen(_c))
            NotificationPromptHelper.showATempChatMsgNotivication(_c, mb.getTy(), mb.getM(), fromUid, mb.getNickName());

        // The alarm is added for every incoming message, with its fifth argument set to 1 only
        // when the chat is not open in front.
        MyApplication.getInstance(_c).getIMClientManager().getAlarmsProvider()
                .addTempChatMessageAlarm(_c, fromUid, mb.getNickName()
                        , MessageExt.parseMessageContentPreview(_c, mb.getM(), mb.getTy())
                        , needShowNewMessageCome ? 1 : 0, _timestamp, true);
    }

    /**
     * 自己发出的临时聊天消息存入本地（界面随之刷新），返回该消息.
     */
    public static Message addChatMessageData_outgoing(Context _c, String toUid, Message _m)
    {
        // The recipient's uid replaces the message's uid, so the message joins the same list as
        // that user's replies.
        _m.setUid(toUid);
        MyApplication.getInstance(_c).getIMClientManager().getMessagesProvider().putMessage(_c, toUid, _m);
        return _m;
    }
}
