/*
 * Stores group chat messages locally and decides which prompts go with them. All five incoming
 * overloads end in addIncoming. They differ only in defaults: no fingerprint, unread, UI refresh
 * on, and a bubble type read from the body. addIncoming builds a Message, stores it through the
 * group message provider, and then decides on the tone, the system notification and the home-page
 * group alarm. Outgoing messages and system notices take shorter paths through the same provider.
 * The notice helpers build their sentences from member names. Every path reaches the provider and
 * alarms through the IM client manager of the application instance.
 */
package com.weldatia.yuecoolchat.logic.chat_group.utils;

import android.content.Context;

import com.selsatec.android.ArrayListObservable;
import com.x52im.rainbowchat.http.logic.dto.GroupMemberEntity;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.x52im.rainbowchat.im.dto.MsgBody4Group;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.bean.MsgBody4Group2;
import com.weldatia.yuecoolchat.logic.chat_friend.meta.GroupMemberMeta;
import com.weldatia.yuecoolchat.logic.chat_group.impl.GroupsMessagesProvider;
import com.weldatia.yuecoolchat.logic.chat_group.impl.GroupsProvider;
import com.weldatia.yuecoolchat.logic.chat_root.meta.Message;
import com.weldatia.yuecoolchat.logic.chat_root.meta.MessageExt;
import com.weldatia.yuecoolchat.logic.chat_root.utils.NotificationPromptHelper;
import com.weldatia.yuecoolchat.logic.chat_root.utils.PromtHelper;
import com.weldatia.yuecoolchat.utils.PreferencesToolkits;

import java.util.ArrayList;

/**
 * 群聊消息的本地保存：把收到的、发出的群聊消息和群系统提示存入群聊消息列表（及sqlite），
 * 并视情况播放提示音、显示通知栏提示和更新首页的群会话提醒。
 */
public class GChatDataHelper
{
    private static final String TAG = GChatDataHelper.class.getSimpleName();

    /** 群系统提示消息的发送者id. */
    private static final String SYSTEM_SENDER_ID = "0";

    // ------------------------------------------------------------------ 收到的群聊消息

    public static void addChatMessageData_incoming(Context _c, String gid, String gname, MsgBody4Group mb
            , long _timestamp, boolean _playPromtAudio, boolean _showNotification)
    {
        // Defaults: no protocol fingerprint, unread, and UI refresh on.
        addChatMessageData_incoming(_c, gid, gname, mb, _timestamp, _playPromtAudio, _showNotification, null);
    }

    public static void addChatMessageData_incoming(Context _c, String gid, String gname, MsgBody4Group mb
            , long _timestamp, boolean _playPromtAudio, boolean _showNotification, String fingerPrintOfProtocal)
    {
        // Keeps the refresh default but lets the caller supply the fingerprint; the bubble type
        // comes from the body.
        addIncoming(_c, gid, gname, mb, _timestamp, _playPromtAudio, _showNotification, fingerPrintOfProtocal
                , airbubblesTypeOf(mb), false, true);
    }

    public static void addChatMessageData_incoming(Context _c, String gid, String gname, MsgBody4Group mb
            , long _timestamp, boolean _playPromtAudio, boolean _showNotification, String fingerPrintOfProtocal, boolean isRead)
    {
        // Same as above, except the caller decides whether the message counts as read.
        addIncoming(_c, gid, gname, mb, _timestamp, _playPromtAudio, _showNotification, fingerPrintOfProtocal
                , airbubblesTypeOf(mb), isRead, true);
    }

    /**
     * 漫游/离线消息批量入库时使用：isRefresh 为 false 的消息不触发界面刷新（只在批次的最后几条为 true）。
     */
    public static void addChatMessageData_incoming(Context _c, String gid, String gname, MsgBody4Group mb
            , long _timestamp, boolean _playPromtAudio, boolean _showNotification, String fingerPrintOfProtocal
            , boolean isRead, boolean isRefresh)
    {
        addIncoming(_c, gid, gname, mb, _timestamp, _playPromtAudio, _showNotification, fingerPrintOfProtocal
                , airbubblesTypeOf(mb), isRead, isRefresh);
    }

    /**
     * This overload takes the bubble type from the caller instead of reading it from the body.
     */
    public static void addChatMessageData_incoming(Context _c, String gid, String gname, MsgBody4Group mb
            , long _timestamp, boolean _playPromtAudio, boolean _showNotification, String fingerPrintOfProtocal
            , int airbubblesType, boolean isRead, boolean isRefresh)
    {
        addIncoming(_c, gid, gname, mb, _timestamp, _playPromtAudio, _showNotification, fingerPrintOfProtocal
                , airbubblesType, isRead, isRefresh);
    }

    /**
     * Only a MsgBody4Group2 carries a bubble type; any other body maps to 0.
     */
    private static int airbubblesTypeOf(MsgBody4Group mb)
    {
        return mb instanceof MsgBody4Group2 ? ((MsgBody4Group2) mb).getAirbubblesType() : 0;
    }

    private static void addIncoming(Context _c, String gid, String gname, MsgBody4Group mb, long _timestamp
            , boolean _playPromtAudio, boolean _showNotification, String fingerPrintOfProtocal
            , int airbubblesType, boolean isRead, boolean isRefresh)
    {
        // A null body or group id drops the message with no record, prompt or alarm.
        if (mb == null || gid == null)
            return;

        // The message is filed under the group id rather than the sender's uid. The bubble type
        // and read flag are set before the store so the saved message carries them.
        Message message = MessageExt.prepareChatMessageData_incoming(mb.getF(), mb.getNickName(), mb.getM()
                , _c, _timestamp, mb.getTy(), fingerPrintOfProtocal);
        message.setUid(gid);
        message.setQipao(airbubblesType);
        message.setRead(isRead);
        putMessage(_c, gid, message, fingerPrintOfProtocal, isRefresh);

        // A message whose sender equals the local uid was sent by this user from another device;
        // with no local user or uid, no message counts as one's own.
        RosterElementEntity localUser = MyApplication.getInstance(_c).getIMClientManager().getLocalUserInfo();
        boolean fromMyself = localUser != null && localUser.getUser_uid() != null && localUser.getUser_uid().equals(mb.getF());
        // Both the app-wide switch and this group's tone switch must be on. toneOpen gates the
        // sound and the notification, but not the alarm.
        boolean toneOpen = PreferencesToolkits.isAPPMsgToneOpen(_c) && PreferencesToolkits.isGroupMsgToneOpen(_c, gid);

        if (_playPromtAudio && !fromMyself && toneOpen)
            PromtHelper.messagePromt(_c);

        // Read messages skip the notification and the alarm completely.
        if (!isRead)
        {
            String preview = MessageExt.parseMessageContentPreview(_c, mb.getM(), mb.getTy());
            // 正在该群的聊天界面，或是自己（其它端）发的消息时，不提示新消息
            boolean needShowNewMessageCome = !fromMyself
                    && !gid.equals(MyApplication.getInstance(_c).getIMClientManager().getCurrentFrontGroupChattingGroupID());
            // A notification needs all of these: the message is not one's own, the group is not
            // open in front, the caller asked for one, and tones are on.
            if (needShowNewMessageCome && _showNotification && toneOpen)
                NotificationPromptHelper.showAGroupChatMsgNotivication(_c, false, mb.getTy(), mb.getM(), mb.getNickName(), gid, gname);

            // Alarm text is "nick: preview", or just the preview when the nickname is null or
            // empty. The fifth argument is 1 only when needShowNewMessageCome holds, otherwise 0.
            // isRefresh is passed through as given.
            String nick = mb.getNickName();
            MyApplication.getInstance(_c).getIMClientManager().getAlarmsProvider()
                    .addGroupChatMessageAlarm(_c, gid, gname
                            , (nick == null || nick.isEmpty()) ? preview : nick + ": " + preview
                            , needShowNewMessageCome ? 1 : 0, _timestamp, false, isRefresh);
        }
    }

    /**
     * 存入群消息列表：isRefresh 为 true 时加入列表并通知界面；否则只静默加入列表（不通知）。
     */
    private static void putMessage(Context _c, String gid, Message message, String fingerPrintOfProtocal, boolean isRefresh)
    {
        GroupsMessagesProvider provider = MyApplication.getInstance(_c).getIMClientManager().getGroupsMessagesProvider();
        // With refresh on, the provider stores the message and updates the UI through its usual
        // path.
        if (isRefresh)
        {
            provider.putMessageGroup(_c, gid, message, fingerPrintOfProtocal);
        }
        else
        {
            // Silent path: the list is fetched, the provider stores the message with its extra
            // true flag, and the message is then appended to the list with the false flag used
            // here for the silent add.
            ArrayListObservable<Message> messages = provider.getMessages(_c, gid);
            provider.putMessageGroup(_c, gid, message, fingerPrintOfProtocal, true);
            if (messages != null)
                messages.add(messages.getDataList().size(), message, false);
        }
    }

    // ------------------------------------------------------------------ 自己发出的群聊消息

    /**
     * 群聊消息发出后存入本地（界面随之刷新），返回该消息.
     */
    public static Message addChatMessageData_outgoing(Context _c, String gid, Message _m, String fingerPrintOfProtocal)
    {
        // The group id replaces whatever uid the message held, so the provider files it under the
        // group.
        _m.setUid(gid);
        MyApplication.getInstance(_c).getIMClientManager().getGroupsMessagesProvider()
                .putMessageGroup(_c, gid, _m, fingerPrintOfProtocal);
        return _m;
    }

    // ------------------------------------------------------------------ 群系统提示

    /**
     * 在群聊界面插入一条系统提示（如“xx加入了群聊”）.
     */
    public static void addSystemInfoData(Context _c, String gid, String gname, String systemInfo
            , long _timestamp, boolean _playPromtAudio, boolean _showNotification)
    {
        if (gid == null)
            return;
        // Every notice is sent as coming from SYSTEM_SENDER_ID; the helper methods below pass
        // timestamp 0.
        Message message = MessageExt.createSystemMsgEntity_TEXT(SYSTEM_SENDER_ID, systemInfo, _timestamp);
        message.setUid(gid);
        MyApplication.getInstance(_c).getIMClientManager().getGroupsMessagesProvider()
                .putMessageGroup(_c, gid, message, null);

        boolean toneOpen = PreferencesToolkits.isAPPMsgToneOpen(_c) && PreferencesToolkits.isGroupMsgToneOpen(_c, gid);
        // Unlike incoming messages, no sender check applies here; the tone depends only on the
        // caller's flag and the two switches.
        if (_playPromtAudio && toneOpen)
            PromtHelper.messagePromt(_c);

        // The caller's _showNotification is folded into needShowNewMessageCome, so it also sets
        // the alarm flag below. The notification is shown with message type 90 and no nickname.
        boolean needShowNewMessageCome = _showNotification
                && !gid.equals(MyApplication.getInstance(_c).getIMClientManager().getCurrentFrontGroupChattingGroupID());
        if (needShowNewMessageCome && toneOpen)
            NotificationPromptHelper.showAGroupChatMsgNotivication(_c, false, 90, systemInfo, null, gid, gname);

        // The alarm is always added with refresh on, and its preview is the notice text itself.
        MyApplication.getInstance(_c).getIMClientManager().getAlarmsProvider()
                .addGroupChatMessageAlarm(_c, gid, gname, systemInfo, needShowNewMessageCome ? 1 : 0, _timestamp, false, true);
    }

    /** 本地用户修改了群名. */
    public static void addSystemInfo_groupNameChangedForLocalUser(Context _c, String gid, String newGroupName)
    {
        // These helpers pass no tone and no notification, so they only add the notice and an alarm
        // with flag 0. For example, the new name Team gives 您修改群名为"Team".
        addSystemInfoData(_c, gid, newGroupName, "您修改群名为\"" + newGroupName + "\"", 0, false, false);
    }

    /** 本地用户邀请了新成员（建群时亦同）. */
    public static void addSystenInfo_inviteMembersSucessForLocalUser(Context _c, ArrayList<GroupMemberEntity> members, String gid, String gname)
    {
        addSystemInfoData(_c, gid, gname, "您邀请\"" + namesOf(members) + "\"加入了群聊", 0, false, false);
    }

    /**
     * Converts the members to entities, dropping null members and members without an entity, then
     * builds the same sentence.
     */
    public static void addSystenInfo_inviteMembersSucessForLocalUsers(Context _c, ArrayList<GroupMemberMeta> members, String gid, String gname)
    {
        addSystenInfo_inviteMembersSucessForLocalUser(_c, entitiesOf(members), gid, gname);
    }

    /** 本地用户（群主/管理员）移除了成员. */
    public static void addSystenInfo_removeMembersSucessForLocalUser(Context _c, ArrayList<GroupMemberEntity> members, String gid, String gname)
    {
        addSystemInfoData(_c, gid, gname, "您将\"" + namesOf(members) + "\"移出了群聊", 0, false, false);
    }

    public static void addSystenInfo_removeMembersSucessForLocalUsers(Context _c, ArrayList<GroupMemberMeta> members, String gid, String gname)
    {
        addSystenInfo_removeMembersSucessForLocalUser(_c, entitiesOf(members), gid, gname);
    }

    /** 本地用户把群主转让给了别人. */
    public static void addSystenInfo_transferSucessForLocalUser(Context _c, String newOwnerName, String gid, String gname)
    {
        addSystemInfoData(_c, gid, gname, "您已将群主转让给\"" + newOwnerName + "\"", 0, false, false);
    }

    private static ArrayList<GroupMemberEntity> entitiesOf(ArrayList<GroupMemberMeta> metas)
    {
        ArrayList<GroupMemberEntity> r = new ArrayList<GroupMemberEntity>();
        if (metas != null)
            for (GroupMemberMeta m : metas)
                if (m != null && m.getEntity() != null)
                    r.add(m.getEntity());
        return r;
    }

    /** 成员的群昵称（无则昵称），以“、”分隔. */
    private static String namesOf(ArrayList<GroupMemberEntity> members)
    {
        StringBuilder sb = new StringBuilder();
        if (members != null)
            for (GroupMemberEntity m : members)
            {
                if (sb.length() > 0)
                    sb.append("、");
                // The separator goes before every name except the first, so members A, B and C
                // give A、B、C; a null or empty list gives an empty string.
                sb.append(GroupsProvider.getMickNameInGroup(m.getNickname(), m.getNickname_ingroup()));
            }
        return sb.toString();
    }
}
