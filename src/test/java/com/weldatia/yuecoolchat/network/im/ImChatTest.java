/*
 * Runs the app's chat paths end to end against the ImServer from StandIns. The app logs in as
 * 100001 through IMClientManager, and an ImStandIn.Peer logs in as 100002 on its own socket.
 * Packets the peer sends must appear in the app's message providers and in the alarms provider's
 * conversation entry. Messages the app sends through MessageHelper, GMessageHelper and
 * TMessageHelper must reach the peer with the expected typeu and body, and the app's copy must
 * turn beReceived. setUp must run in order: reset, seed the list replies, register group members,
 * set the local user, connect, wait, then start the peer.
 */
package com.weldatia.yuecoolchat.network.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;
import com.selsatec.android.ArrayListObservable;
import com.weldatia.yuecoolchat.IMClientManager;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.bean.MsgBody4Friend2;
import com.weldatia.yuecoolchat.bean.MsgBody4Group2;
import com.weldatia.yuecoolchat.logic.alarm.AlarmsProvider;
import com.weldatia.yuecoolchat.logic.alarm.meta.AlarmDto;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.MessageHelper;
import com.weldatia.yuecoolchat.logic.chat_group.utils.GMessageHelper;
import com.weldatia.yuecoolchat.logic.chat_guest.utils.TMessageHelper;
import com.weldatia.yuecoolchat.logic.chat_root.meta.Message;
import com.weldatia.yuecoolchat.logic.launch.LoginActivity;
import com.weldatia.yuecoolchat.network.http.async.QueryOfflineChatMsgAsync;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.x52im.rainbowchat.im.dto.MsgBody4Guest;

import net.x52im.mobileimsdk.android.ClientCoreSDK;
import net.x52im.mobileimsdk.android.core.LocalDataSender;
import net.x52im.mobileimsdk.server.protocal.Protocal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.ImStandIn;
import standin.StandIns;

/**
 * The IM path of the chat: the app (user 100001, logged in to the IM server stand-in through
 * IMClientManager) and another user's client (100002, {@link ImStandIn.Peer}) exchange messages; the
 * app sends through its own MessageHelper / GMessageHelper → SendDataHelper, and receives through
 * ChatMessageEventListener into its message providers.
 */
@RunWith(RobolectricTestRunner.class)
public class ImChatTest
{
    private static final String ME = "100001";
    /**
     * Also used by aSecondLoginOfTheSameUserForcesThisOneOffline, where a second client logs in
     * with the same uid and token.
     */
    private static final String ME_TOKEN = "tok-100001";
    private static final String FRIEND = "100002";
    private static final String FRIEND_TOKEN = "tok-100002";
    /**
     * Appears both in the seeded group list reply and in the IM server's member list, so the group
     * tests have both users in it.
     */
    private static final String GROUP = "g-im-1";

    private Application app;
    private IMClientManager im;
    private ImStandIn.Peer friend;
    /**
     * A plain Activity, passed as the first argument the send helpers take.
     */
    private Activity activity;

    @Before
    public void setUp() throws Exception
    {
        // Must come before the putReply calls below, because reset also clears in-memory replies.
        StandIns.reset();
        // 登录IM后 app 会刷新好友列表和群列表（后端替身的回复）
        StandIns.backend().putReply("rpc/1008_2_7", "{\"success\":true,\"returnValue\":[{\"user_uid\":\"" + FRIEND
                + "\",\"nickname\":\"好友乙\",\"liveStatus\":1}]}");
        // The seeded group list makes ME the owner of GROUP; setUp later waits until
        // getGroupInfoByGid finds it.
        StandIns.backend().putReply("rpc/1016_25_7", "{\"success\":true,\"returnValue\":[{\"g_id\":\"" + GROUP
                + "\",\"g_name\":\"测试群\",\"g_owner_user_uid\":\"" + ME + "\"}]}");
        // Registers both users as members of GROUP on the IM server, which the group message tests
        // rely on.
        ImStandIn.server().setGroupMembers(GROUP, ME, FRIEND);

        app = RuntimeEnvironment.getApplication();
        im = MyApplication.getInstance(app).getIMClientManager();
        RosterElementEntity me = new RosterElementEntity();
        me.setUser_uid(ME);
        me.setNickname("测试用户");
        me.setToken(ME_TOKEN);
        // Set before connecting, so that the IM login is made as ME with ME_TOKEN.
        im.setLocalUserInfo(me);
        im.ensureImConnected();
        // Waits for the connection and also for the group list the app loads after login; without
        // the second condition a group test could start before GROUP is known.
        StandIns.await(() -> ClientCoreSDK.getInstance().isConnectedToServer()
                && im.getGroupsProvider().getGroupInfoByGid(GROUP) != null);

        // The peer logs in from its constructor; waiting for its login response means tests send
        // only after the server has accepted it.
        friend = new ImStandIn.Peer(FRIEND, FRIEND_TOKEN);
        StandIns.await(friend::isLoggedIn);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown()
    {
        // friend stays null if setUp failed before creating it.
        if (friend != null)
            friend.close();
        // Logs the app out, so the next test's setUp connects again from scratch.
        LocalDataSender.getInstance().sendLoginout();
    }

    @Test
    public void friendMessagesGoBothWaysAndTheSentOneIsAcknowledged() throws Exception
    {
        // Built as sent from FRIEND to ME; the last argument is the ty value, and 0 matches what
        // the app's own plain text reply carries below.
        MsgBody4Friend2 body = MsgBody4Friend2.constructFriendChatMsgBody(FRIEND, ME, "你好，在吗？", 0);
        body.setMyName("好友乙");
        // typeu 3 is the friend chat type in both directions: the peer sends with it, and the
        // app's reply is looked up with receivedData(3).
        friend.send(ME, 3, new Gson().toJson(body));
        StandIns.await(() -> find(im.getMessagesProvider().getMessages(app, FRIEND), "你好，在吗？") != null);
        // isOutgoing false marks the stored message as received from FRIEND.
        assertFalse(find(im.getMessagesProvider().getMessages(app, FRIEND), "你好，在吗？").isOutgoing());
        // 会话列表中出现该好友的会话，显示消息内容和1条未读
        StandIns.await(() -> alarmShows(AlarmsProvider.ALARM_TYPE_FRIEND_CHAT, FRIEND, "你好，在吗？"));
        // getFlagNum returns a string; "1" is the unread count after this single message.
        assertEquals("1", im.getAlarmsProvider().getAlarmDto(AlarmsProvider.ALARM_TYPE_FRIEND_CHAT, FRIEND).getFlagNum());

        MessageHelper.sendPlainTextMessageAsync(activity, FRIEND, "在的", null, 0);
        // receivedData returns the first packet of that typeu, so exactly one friend message from
        // the app is expected at this point.
        StandIns.await(() -> friend.receivedData(3) != null);
        Protocal got = friend.receivedData(3);
        assertEquals(ME, got.getFrom());
        MsgBody4Friend2 gotBody = MsgBody4Friend2.parseFromSender(got.getDataContent());
        assertEquals("在的", gotBody.getM());
        assertEquals(0, gotBody.getTy());

        // 服务端的送达应答把这条消息标为“已送达”
        StandIns.await(() -> {
            // The status changes only after the server acknowledges delivery, so this waits rather
            // than checking right after the send.
            Message sent = find(im.getMessagesProvider().getMessages(app, FRIEND), "在的");
            return sent != null && sent.getSendStatus() == Message.SendStatus.beReceived;
        });
        assertTrue(find(im.getMessagesProvider().getMessages(app, FRIEND), "在的").isOutgoing());
    }

    @Test
    public void groupMessagesAreFannedOutToTheOtherMembers() throws Exception
    {
        // Arguments give ty 0, sender FRIEND with display name, target GROUP and the text.
        MsgBody4Group2 body = MsgBody4Group2.constructGroupChatMsgBody(0, FRIEND, "好友乙", GROUP, "大家好");
        // Group messages go to "0" with typeu 44, not to a user uid.
        friend.send("0", 44, new Gson().toJson(body));
        StandIns.await(() -> find(im.getGroupsMessagesProvider().getMessages(app, GROUP), "大家好") != null);
        // The display name comes from the name carried in the message body.
        assertEquals("好友乙", find(im.getGroupsMessagesProvider().getMessages(app, GROUP), "大家好").getSenderDisplayName());
        StandIns.await(() -> alarmShows(AlarmsProvider.ALARM_TYPE_GROUP_CHAT, GROUP, "大家好"));
        assertEquals("1", im.getAlarmsProvider().getAlarmDto(AlarmsProvider.ALARM_TYPE_GROUP_CHAT, GROUP).getFlagNum());

        // The app's group message reaches the peer as typeu 45; the parsed body has t set to the
        // group and f to the sender.
        GMessageHelper.sendPlainTextMessageAsync(activity, GROUP, "收到", null);
        StandIns.await(() -> friend.receivedData(45) != null);
        MsgBody4Group2 got = GMessageHelper.parseGroupChatMsg_SERVER$TO$B_Message(friend.receivedData(45).getDataContent());
        assertEquals(GROUP, got.getT());
        assertEquals(ME, got.getF());
        assertEquals("收到", got.getM());
        StandIns.await(() -> {
            Message sent = find(im.getGroupsMessagesProvider().getMessages(app, GROUP), "收到");
            return sent != null && sent.getSendStatus() == Message.SendStatus.beReceived;
        });
    }

    @Test
    public void temporaryChatMessagesGoThroughTheServer() throws Exception
    {
        // Temporary chat from FRIEND to ME, sent to "0" with the helper's own typeu constant.
        MsgBody4Guest body = MsgBody4Guest.constructGuestChatMsgBody(0, FRIEND, "好友乙", ME, "你好，陌生人");
        friend.send("0", TMessageHelper.TYPEU_TEMP$CHAT$MSG_A$TO$SERVER, new Gson().toJson(body));
        // Stored in the same messages provider as friend chat under the sender's uid, while its
        // conversation entry uses ALARM_TYPE_TEMP_CHAT.
        StandIns.await(() -> find(im.getMessagesProvider().getMessages(app, FRIEND), "你好，陌生人") != null);
        StandIns.await(() -> alarmShows(AlarmsProvider.ALARM_TYPE_TEMP_CHAT, FRIEND, "你好，陌生人"));

        TMessageHelper.sendPlainTextMessageAsync(activity, FRIEND, "好友乙", "你好", null);
        // The app's temporary chat message reaches the peer as typeu 43.
        StandIns.await(() -> friend.receivedData(43) != null);
        MsgBody4Guest got = TMessageHelper.parseTempChatMsg_SERVER$TO$B_Message(friend.receivedData(43).getDataContent());
        assertEquals(ME, got.getF());
        assertEquals(FRIEND, got.getT());
        assertEquals("你好", got.getM());
        // The sent copy is stored under FRIEND as well.
        StandIns.await(() -> find(im.getMessagesProvider().getMessages(app, FRIEND), "你好") != null);
    }

    @Test
    public void aSecondLoginOfTheSameUserForcesThisOneOffline() throws Exception
    {
        // Logs in as ME with the same token from another socket while the app is still connected.
        ImStandIn.Peer sameUserElsewhere = new ImStandIn.Peer(ME, ME_TOKEN);
        try
        {
            // Waits until the app has started LoginActivity and cleared the local user, the two
            // visible effects of being forced offline.
            StandIns.await(() -> shadowOf(app).peekNextStartedActivity() != null && im.getLocalUserInfo() == null);
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            assertFalse(ClientCoreSDK.getInstance().isConnectedToServer());
            // The newer login stays online on the server while the app is disconnected.
            assertTrue(sameUserElsewhere.isLoggedIn());
            assertTrue(ImStandIn.server().isOnline(ME));
        }
        finally
        {
            // Closed in finally, so the extra connection does not outlive a failed assertion.
            sameUserElsewhere.close();
        }
    }

    @Test
    public void aTwoWayRecallFromSomeoneNotInTheFriendListEmptiesTheirConversation() throws Exception
    {
        // 100003 is not in the friend list seeded by setUp.
        ImStandIn.Peer stranger = new ImStandIn.Peer("100003", "tok-100003");
        try
        {
            StandIns.await(stranger::isLoggedIn);
            MsgBody4Friend2 body = MsgBody4Friend2.constructFriendChatMsgBody("100003", ME, "我是丙", 0);
            body.setMyName("路人丙");
            stranger.send(ME, 3, new Gson().toJson(body));
            StandIns.await(() -> alarmShows(AlarmsProvider.ALARM_TYPE_FRIEND_CHAT, "100003", "我是丙"));

            // Same sender and receiver as the first message, but ty 56 makes it the recall this
            // test sends.
            MsgBody4Friend2 recall = MsgBody4Friend2.constructFriendChatMsgBody("100003", ME, "双向撤回", 56);
            recall.setMyName("路人丙");
            stranger.send(ME, 3, new Gson().toJson(recall));
            // After the recall the conversation entry remains with empty content, and the earlier
            // message is gone from the provider.
            StandIns.await(() -> "".equals(im.getAlarmsProvider().getAlarmDto(AlarmsProvider.ALARM_TYPE_FRIEND_CHAT, "100003").getAlarmContent()));
            assertNull(find(im.getMessagesProvider().getMessages(app, "100003"), "我是丙"));
        }
        finally
        {
            stranger.close();
        }
    }

    @Test
    public void offlineMessagesAfterARecallEntryWithoutContentAreStillStored()
    {
        // Waits until FRIEND is in the roster built from the seeded list reply before fetching
        // offline messages.
        StandIns.await(() -> im.getFriendsListProvider().isUserInRoster(FRIEND));
        long now = System.currentTimeMillis();
        // Two offline rows from FRIEND: first a msg_type 56 row with no msg_content, then a plain
        // text row one millisecond later with fingerprint off-2.
        StandIns.backend().putReply("rpc/1008_4_8", "{\"success\":true,\"returnValue\":["
                + "{\"user_uid\":\"" + FRIEND + "\",\"friend_user_uid\":\"" + ME + "\",\"msg_type\":56"
                + ",\"chat_type\":\"0\",\"fingerprint\":\"off-1\",\"history_time2\":\"" + now + "\"},"
                + "{\"user_uid\":\"" + FRIEND + "\",\"friend_user_uid\":\"" + ME + "\",\"msg_type\":0,\"msg_content\":\"离线时发的\""
                + ",\"chat_type\":\"0\",\"fingerprint\":\"off-2\",\"history_time2\":\"" + (now + 1) + "\"}]}");

        // Starts the offline fetch, which is answered with the rpc/1008_4_8 reply set above.
        new QueryOfflineChatMsgAsync(app).execute(null, "1");
        StandIns.await(() -> alarmShows(AlarmsProvider.ALARM_TYPE_FRIEND_CHAT, FRIEND, "离线时发的"));
        // selectFP counts ME's stored messages with fingerprint off-2; 1 means the text row was
        // stored once, even though the row before it has no content.
        assertEquals(1, im.getMessagesProvider().selectFP(app, ME, "off-2"));
    }

    @Test
    public void aGroupListReplyWithoutAListLeavesNoGroups()
    {
        // Waits for GROUP to be present first, so its later disappearance can only come from the
        // refresh.
        StandIns.await(() -> im.getGroupsProvider().isInGroupList(GROUP));
        // returnValue is null here rather than an empty array.
        StandIns.backend().putReply("rpc/1016_25_7", "{\"success\":true,\"returnValue\":null}");
        im.getGroupsProvider().refreshGroupsListAsync(app);
        StandIns.await(() -> !im.getGroupsProvider().isInGroupList(GROUP));
    }

    @Test
    public void sendingWithoutTheImConnectionShowsTheSendError()
    {
        // Drops the IM connection first, so the send has nothing to go through.
        LocalDataSender.getInstance().sendLoginout();

        MessageHelper.sendPlainTextMessageAsync(activity, FRIEND, "还在吗", null, 0);
        // The failure shows up only as a toast; afterwards the message must be neither stored nor
        // delivered to the peer.
        StandIns.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.chat_message_send_error), ShadowToast.getTextOfLatestToast());
        assertNull(find(im.getMessagesProvider().getMessages(app, FRIEND), "还在吗"));
        assertNull(friend.receivedData(3));
    }

    /**
     * Returns false while the entry is missing or has no content, so await keeps polling instead
     * of failing on null.
     */
    private boolean alarmShows(int alarmType, String dataId, String text)
    {
        AlarmDto d = im.getAlarmsProvider().getAlarmDto(alarmType, dataId);
        return d != null && d.getAlarmContent() != null && d.getAlarmContent().contains(text);
    }

    /**
     * Returns the first message whose text equals the given text exactly, or null; a null list
     * fails the assertion.
     */
    private static Message find(ArrayListObservable<Message> messages, String text)
    {
        assertNotNull(messages);
        for (Message m : messages.getDataList())
            if (text.equals(m.getText()))
                return m;
        return null;
    }
}
