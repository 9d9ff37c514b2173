/*
 * Drives the 消息 tab of a freshly logged-in portal through Robolectric and checks what the user
 * sees and what the app sends. Incoming conversations come from a second IM client logged in as
 * the friend; long-press menus, scanned codes, title buttons, the offline banner and the search
 * screen are driven directly. Every row lookup goes through rowOf, which reads the
 * AlarmsProvider's data list, so positions follow the provider's order, with pinned rows moving to
 * the top. setUp logs in before each test and finds the tab; tearDown closes the friend's client
 * if one was opened, then stops the flow.
 */
package com.weldatia.yuecoolchat.logic.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.weldatia.yuecoolchat.CoreFlow;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.logic.chat_group.GroupChattingActivity;
import com.weldatia.yuecoolchat.logic.chat_group.impl.GroupsProvider;
import com.weldatia.yuecoolchat.RealTabHost;
import com.weldatia.yuecoolchat.bean.MsgBody4Friend2;
import com.weldatia.yuecoolchat.logic.alarm.meta.AlarmDto;
import com.weldatia.yuecoolchat.logic.chat_friend.FriendsListActivity;
import com.weldatia.yuecoolchat.logic.chat_friend.FriendNewsActivity;
import com.weldatia.yuecoolchat.logic.chat_friend.ShopChattingActivity;
import com.example.qrcode.ScannerActivity;
import com.weldatia.yuecoolchat.logic.launch.PortalActivity;
import com.weldatia.yuecoolchat.logic.chat_friend.PaymentActivity;
import com.weldatia.yuecoolchat.logic.chat_friend.PaymentMoneyActivity;
import com.weldatia.yuecoolchat.logic.sns_friend.FriendInfoActivity;
import com.weldatia.yuecoolchat.logic.more.CommonWebActivity2;
import com.weldatia.yuecoolchat.logic.more.HelpActivity;
import com.weldatia.yuecoolchat.logic.sns_friend.AllChatRecordActivity;
import com.weldatia.yuecoolchat.logic.sns_friend.FindFriendFormActivity;
import com.weldatia.yuecoolchat.logic.sns_group.FindGroupFormActivity;
import com.weldatia.yuecoolchat.logic.sns_group.QRFindGroupInfoActivity;
import com.weldatia.yuecoolchat.sqlite.AlarmsHistoryTable;

import net.x52im.mobileimsdk.android.ClientCoreSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import standin.BackendServer;
import standin.ImStandIn;
import standin.StandIns;

/** The 消息 tab: conversations come in, are opened, pinned, marked, deleted; its menus and buttons. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListTest {
    /**
     * JUnit builds a new test instance for each test method, so every test gets its own CoreFlow
     * and nothing carries over between tests.
     */
    private final CoreFlow flow = new CoreFlow();
    private PortalActivity portal;
    private AlarmsActivity alarms;
    /**
     * Stays null unless a test logs a peer in, and tearDown closes it only in that case.
     */
    private ImStandIn.Peer friend;

    @Before
    public void setUp() throws Exception {
        portal = flow.loggedIn();
        // Tab 0 of the portal's TabHost must be the AlarmsActivity; any other activity there makes
        // the cast throw before the null check.
        alarms = (AlarmsActivity) RealTabHost.tabActivity(portal.getTabHost(), 0);
        assertNotNull(alarms);
    }

    @After
    public void tearDown() {
        // Only some tests create a peer, so the close is guarded.
        if (friend != null)
            friend.close();
        flow.stop();
    }

    /**
     * The provider comes from the application's IM client manager, the same object the tab reads,
     * so the tests see exactly the rows the screen is built from.
     */
    private AlarmsProvider provider() {
        return MyApplication.getInstance(alarms).getIMClientManager().getAlarmsProvider();
    }

    private ListView list() {
        return alarms.findViewById(R.id.main_alarms_list_listView);
    }

    /**
     * Returns the index of the first row whose title equals the given one, or -1 when none does.
     * Calling equals on the argument means a row with a null title never throws. Example: after
     * pinning 好友乙, its row is at index 0 and rowOf returns 0.
     */
    private int rowOf(String title) {
        ArrayList<AlarmDto> data = provider().getAlarmsData().getDataList();
        for (int i = 0; i < data.size(); i++)
            if (title.equals(data.get(i).getTitle()))
                return i;
        return -1;
    }

    /** 好友乙 sends a message from his phone; it arrives as a conversation with one unread. */
    private void friendSaysHello() throws Exception {
        // Logs in a separate IM client as the friend's uid with its own token; the send below
        // needs that session.
        friend = new ImStandIn.Peer(CoreFlow.FRIEND, "tok-100002");
        StandIns.await(friend::isLoggedIn);
        // Sends to the logged-in user, with type 3, a friend-chat body built by MsgBody4Friend2
        // and serialised with Gson, carrying the text that later tests search for.
        friend.send(CoreFlow.ME, 3, new Gson().toJson(MsgBody4Friend2.constructFriendChatMsgBody(CoreFlow.FRIEND, CoreFlow.ME, "晚上一起吃饭吗", 0)));
        // The message is handled asynchronously, so the helper only returns once the provider
        // holds a row titled with the friend's name.
        StandIns.await(() -> rowOf("好友乙") >= 0);
    }

    private void longPress(int position) {
        ListView lv = list();
        // Calls the long-click listener directly with a null view and with the position also used
        // as the id, so the listener must work from the position alone.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, position, position);
        // The condition is already true, so this await only waits for whatever work await itself
        // does before checking; it is not waiting on any state.
        StandIns.await(() -> true);
    }

    @Test
    public void anIncomingMessageBecomesAnUnreadConversationThatOpensTheChat() throws Exception {
        friendSaysHello();
        int row = rowOf("好友乙");
        AlarmDto dto = provider().getAlarmsData().getDataList().get(row);
        assertEquals("晚上一起吃饭吗", dto.getAlarmContent());
        // The unread count is held as a string: one message gives "1".
        assertEquals("1", dto.getFlagNum());
        // The tab label includes the unread total in brackets once there is an unread
        // conversation.
        StandIns.await(() -> CoreFlow.shows(alarms, "消息 (1)"));
        assertTrue(CoreFlow.shows(list(), "好友乙"));

        ListView lv = list();
        // The click uses a null view and the row index as both position and id.
        lv.performItemClick(null, row, row);
        Intent next = flow.nextIntent(2000);
        assertEquals(ShopChattingActivity.class.getName(), next.getComponent().getClassName());
        // The friend's uid travels to the chat screen in the "__selected$friend__" extra.
        assertEquals(CoreFlow.FRIEND, next.getStringExtra("__selected$friend__"));
    }

    @Test
    public void aTwoWayRecallRefreshesTheListOnTheMainThread() throws Exception {
        friendSaysHello();
        // The observer may run on any thread while the test thread polls the list, so a
        // copy-on-write list is used.
        java.util.List<Thread> refreshedOn = new java.util.concurrent.CopyOnWriteArrayList<>();
        list().getAdapter().registerDataSetObserver(new android.database.DataSetObserver() {
            @Override
            public void onChanged() {
                // Only refreshes whose call stack holds a method name containing "sxch" are
                // recorded, which keeps the earlier refresh caused by friendSaysHello out of the
                // result.
                for (StackTraceElement e : new Throwable().getStackTrace())
                    if (e.getMethodName().contains("sxch")) {
                        refreshedOn.add(Thread.currentThread());
                        return;
                    }
            }
        });
        // The event carries the friend's uid, the current time as a string and false.
        com.weldatia.yuecoolchat.utils.EventBusUtil.post(new com.weldatia.yuecoolchat.bean.DeleteMsgTimeBean(CoreFlow.FRIEND, String.valueOf(System.currentTimeMillis()), false));
        StandIns.await(() -> !refreshedOn.isEmpty());
        // The first recorded refresh must have run on the main looper's thread.
        assertEquals(android.os.Looper.getMainLooper().getThread(), refreshedOn.get(0));
    }

    @Test
    public void aTwoWayRecallFromSomeoneNotInTheFriendListEmptiesTheirConversation() throws Exception {
        // A sender with uid 100003, who is not in the friend list, so his conversation exists only
        // through the message below.
        friend = new ImStandIn.Peer("100003", "tok-100003");
        StandIns.await(friend::isLoggedIn);
        friend.send(CoreFlow.ME, 3, new Gson().toJson(MsgBody4Friend2.constructFriendChatMsgBody("100003", CoreFlow.ME, "我是丙", 0)));
        StandIns.await(() -> provider().getAlarmDto(AlarmsProvider.ALARM_TYPE_FRIEND_CHAT, "100003") != null);
        // Same event as the recall test but with true as the last value; the result is an empty
        // conversation preview and an empty message list for that uid.
        com.weldatia.yuecoolchat.utils.EventBusUtil.post(new com.weldatia.yuecoolchat.bean.DeleteMsgTimeBean("100003", String.valueOf(System.currentTimeMillis()), true));
        // The literal comes first, so a null content simply keeps the wait going instead of
        // throwing.
        StandIns.await(() -> "".equals(provider().getAlarmDto(AlarmsProvider.ALARM_TYPE_FRIEND_CHAT, "100003").getAlarmContent()));
        assertTrue(MyApplication.getInstance(alarms).getIMClientManager().getMessagesProvider().getMessages(alarms, "100003").getDataList().isEmpty());
    }

    @Test
    public void aConversationCanBePinnedMarkedAndDeleted() throws Exception {
        friendSaysHello();
        // pin
        longPress(rowOf("好友乙"));
        CoreFlow.clickText("置顶聊天");
        AlarmDto dto = provider().getAlarmsData().getDataList().get(rowOf("好友乙"));
        assertTrue(dto.isAlwaysTop());
        // Pinning moves the row to index 0.
        assertEquals(0, rowOf("好友乙"));
        // read
        longPress(rowOf("好友乙"));
        CoreFlow.clickText("设为已读");
        // dto is the provider's own object, so reading it again shows the menu's change without
        // reloading the list.
        assertEquals("0", dto.getFlagNum());
        // With nothing unread, the tab label loses its bracketed count.
        StandIns.await(() -> !CoreFlow.shows(alarms, "消息 ("));
        // unread again
        longPress(rowOf("好友乙"));
        CoreFlow.clickText("设为未读");
        assertEquals("1", dto.getFlagNum());
        // the list is kept on the device: reloaded from sqlite it is still pinned and unread
        AlarmsHistoryTable table = AlarmsHistoryTable.getInstance(alarms);
        table.open();
        AlarmDto stored = null;
        // Only always-top records are loaded, so finding the friend here proves the row was stored
        // as pinned; the stored unread flag is checked as well.
        for (AlarmDto d : table.findHistory(AlarmsHistoryTable.FindHistotyType.OnlyAlwaysTopRecords))
            if (CoreFlow.FRIEND.equals(d.getDataId()))
                stored = d;
        table.close();
        assertNotNull(stored);
        assertEquals("1", stored.getFlagNum());
        // delete, confirmed
        longPress(rowOf("好友乙"));
        CoreFlow.clickText("删除");
        // Deleting needs the confirmation dialog's 确定; until then the row stays.
        CoreFlow.clickText("确定");
        StandIns.await(() -> rowOf("好友乙") < 0);
        assertFalse(CoreFlow.shows(list(), "好友乙"));
    }

    @Test
    public void builtInItemsCannotBeDeletedAndOpenHelpAndFaq() {
        // The built-in 使用说明 row exists with no incoming message at all.
        int help = rowOf("使用说明");
        assertTrue(help >= 0);
        longPress(help);
        CoreFlow.clickText("删除");
        // The refusal is shown only as a toast taken from a string resource, and the row is kept.
        CoreFlow.awaitToast(alarms.getString(R.string.main_alarms_list_view_cant_delete_systemdefine));
        assertTrue(rowOf("使用说明") >= 0);

        // Built-in rows route by title, so the id passed here is 0.
        list().performItemClick(null, rowOf("使用说明"), 0);
        Activity helpScreen = flow.next(2000);
        assertTrue(helpScreen instanceof HelpActivity);
        assertTrue(CoreFlow.shows(helpScreen, "添加好友"));

        list().performItemClick(null, rowOf("常见问题"), 0);
        Intent faq = flow.nextIntent(2000);
        assertEquals(CommonWebActivity2.class.getName(), faq.getComponent().getClassName());
    }

    private static void clickTitleButton(View b) {
        b.performClick();
        StandIns.await(() -> true);
    }

    @Test
    public void thePlusMenuOpensThoughTheUsersDataDidNotCome() {
        // The user lookup fails with errno 1 and null data. The plus menu must still open and
        // work.
        flow.backend.putReply("api/user/getUserBaseById", "{\"errno\":1,\"errmsg\":\"失败\",\"data\":null}");
        // A new tab is started after the reply is set, so its load sees the failure.
        AlarmsActivity tab = flow.start(AlarmsActivity.class);
        clickTitleButton(tab.getCustomeTitleBar().getRightGeneralButton());
        CoreFlow.clickText("添加好友");
        assertEquals(FindFriendFormActivity.class.getName(), flow.nextIntent(2000).getComponent().getClassName());
    }

    @Test
    public void theTabOpensWithoutAStoredUser() {
        // With no local user stored, the new tab must still show its built-in rows.
        MyApplication.getInstance(alarms).getIMClientManager().setLocalUserInfo(null);
        AlarmsActivity tab = flow.start(AlarmsActivity.class);
        assertTrue(CoreFlow.shows(tab, "使用说明"));
    }

    @Test
    public void thePlusMenuBellAndContactsButtonsOpenTheirScreens() {
        clickTitleButton(alarms.getCustomeTitleBar().getRightGeneralButton());
        CoreFlow.clickText("添加好友");
        assertEquals(FindFriendFormActivity.class.getName(), flow.nextIntent(2000).getComponent().getClassName());
        clickTitleButton(alarms.getCustomeTitleBar().getRightGeneralButton());
        CoreFlow.clickText("加入群聊");
        assertEquals(FindGroupFormActivity.class.getName(), flow.nextIntent(2000).getComponent().getClassName());
        CoreFlow.click(alarms, R.id.home_bell);
        assertEquals(FriendNewsActivity.class.getName(), flow.nextIntent(2000).getComponent().getClassName());
        // The centre back button opens the friends list, not a back navigation.
        alarms.getCustomeTitleBar().getCenterBackButton().performClick();
        assertEquals(FriendsListActivity.class.getName(), flow.nextIntent(2000).getComponent().getClassName());
    }

    @Test
    public void theSquaresConversationPageIsReleasedWithItsScreen() {
        // The square screen hosts its own AlarmsFragment. The screen is set up and made visible so
        // the fragment registers its listeners.
        org.robolectric.android.controller.ActivityController<com.weldatia.yuecoolchat.logic.find.JiuYinActivity> square =
                org.robolectric.Robolectric.buildActivity(com.weldatia.yuecoolchat.logic.find.JiuYinActivity.class).setup().visible();
        // The fragment is searched for only after pending backend replies are handled.
        CoreFlow.awaitRepliesHandled();
        AlarmsFragment page = null;
        for (androidx.fragment.app.Fragment f : square.get().getSupportFragmentManager().getFragments())
            if (f instanceof AlarmsFragment)
                page = (AlarmsFragment) f;
        assertNotNull(page);
        // After the host is destroyed, the fragment must be off the default EventBus, and no
        // broadcast receiver declared inside AlarmsFragment may remain registered with the
        // application.
        square.pause().stop().destroy();
        assertFalse(org.greenrobot.eventbus.EventBus.getDefault().isRegistered(page));
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : org.robolectric.Shadows.shadowOf(flow.app).getRegisteredReceivers())
            assertFalse(w.broadcastReceiver.getClass().getEnclosingClass() == AlarmsFragment.class);
    }

    @Test
    public void theWorldChannelPanelOpensItsGroupChat() {
        CoreFlow.click(alarms, R.id.main_alarms_bbs_layout);
        Activity world = flow.next(3000);
        assertTrue(world instanceof GroupChattingActivity);
        // The world channel is opened with the group id "-1", and its screen shows the name of the
        // default world chat entity.
        assertEquals("-1", world.getIntent().getStringExtra("__gid__"));
        assertTrue(CoreFlow.shows(world, GroupsProvider.getDefaultWordChatEntity().getG_name()));
    }

    /** The scanner screen returns what it read to request 44 of the conversation tab. */
    private void scanned(String content) {
        // Calls onActivityResult directly with the scanned text in the "result_content" extra,
        // skipping the scanner screen.
        alarms.onActivityResult(44, Activity.RESULT_OK, new Intent().putExtra("result_content", content));
        StandIns.await(() -> true);
    }

    @Test
    public void aScannedCodeOpensTheGroupThePaymentOrTheUsersProfile() {
        clickTitleButton(alarms.getCustomeTitleBar().getRightGeneralButton());
        CoreFlow.clickText("扫一扫");
        assertEquals(ScannerActivity.class.getName(), flow.nextIntent(2000).getComponent().getClassName());

        // A JSON code with sign "group" opens the group lookup, and its userId becomes the
        // "groupId" extra.
        scanned("{\"sign\":\"group\",\"userId\":\"g-chat-1\",\"name\":\"测试群\"}");
        Intent next = flow.nextIntent(2000);
        assertEquals(QRFindGroupInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("g-chat-1", next.getStringExtra("groupId"));

        // A payment code with an empty money field opens PaymentActivity. With an amount such as
        // "8.50" it opens PaymentMoneyActivity, and the "bean" extra contains the amount.
        scanned("{\"sign\":\"PaymentQrCode\",\"userId\":\"100002\",\"name\":\"好友乙\",\"money\":\"\"}");
        assertEquals(PaymentActivity.class.getName(), flow.nextIntent(2000).getComponent().getClassName());
        scanned("{\"sign\":\"PaymentQrCode\",\"userId\":\"100002\",\"name\":\"好友乙\",\"money\":\"8.50\"}");
        Intent fixed = flow.nextIntent(2000);
        assertEquals(PaymentMoneyActivity.class.getName(), fixed.getComponent().getClassName());
        assertTrue(fixed.getStringExtra("bean").contains("8.50"));

        // anything else is a user's id
        scanned("100003");
        Activity profile = flow.next(5000);
        assertTrue(profile instanceof FriendInfoActivity);
        // The profile is loaded through rpc/1008_3_8, whose "newData" parameter is JSON with the
        // scanned text as "friend_uid".
        assertEquals("100003", new com.google.gson.JsonParser().parse(flow.backend.last("rpc/1008_3_8").param("newData")).getAsJsonObject().get("friend_uid").getAsString());
    }

    @Test
    public void aScannedCarWashCodeIsWrittenOffBehindThePayPassword() {
        // The user lookup reply includes a car code, and the write-off reply includes a
        // voiceBroadcast text.
        flow.backend.putReply("api/user/getUserBaseById", "{\"errno\":0,\"errmsg\":\"成功\",\"data\":{\"userUid\":\"100001\",\"carCode\":\"粤A12345\"}}");
        flow.backend.putReply("api/lecturer/payForCarWash", "{\"errno\":0,\"errmsg\":\"核销成功\",\"data\":{\"voiceBroadcast\":\"洗车核销一次\"}}");
        scanned("{\"sign\":\"WashCarQrCode\",\"userId\":\"100002\",\"type\":1}");
        StandIns.await(() -> CoreFlow.anyWindowShows("洗车核销"));
        android.widget.EditText pay = (android.widget.EditText) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.pay_password_verify_passwordInputView);
        // A wrong password shows 密码错误, and the write-off request is never sent.
        pay.setText("111111");
        CoreFlow.awaitToast("密码错误");
        assertNull(flow.backend.last("api/lecturer/payForCarWash"));

        scanned("{\"sign\":\"WashCarQrCode\",\"userId\":\"100002\",\"type\":1}");
        // A second scan opens a new password dialog; the wait uses the input view's identity to
        // tell it apart from the first.
        StandIns.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.pay_password_verify_passwordInputView) != pay);
        ((android.widget.EditText) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.pay_password_verify_passwordInputView)).setText("123456");
        StandIns.await(() -> flow.backend.last("api/lecturer/payForCarWash") != null);
        BackendServer.Received r = flow.backend.last("api/lecturer/payForCarWash");
        assertEquals("100002", r.param("shopId"));
        assertEquals(CoreFlow.ME, r.param("userId"));
        // The password is sent as Md5Util.md5 of the entered digits, together with the scanned
        // shopId and the user's own id.
        assertEquals(com.weldatia.yuecoolchat.http.utils.Md5Util.md5("123456"), r.param("password"));
        CoreFlow.awaitToast("核销成功");
        // the shop's phone reads the write-off aloud
        StandIns.await(() -> !ImStandIn.server().received(35).isEmpty());
        assertEquals("100002", ImStandIn.server().received(35).get(0).getTo());
    }

    @Test
    public void aLostConnectionShowsTheNetworkBannerThatOpensTheSettings() throws Exception {
        View banner = alarms.findViewById(R.id.main_alarms_list_netFaildRL);
        assertEquals(View.GONE, banner.getVisibility());
        standin.ImServer im = ImStandIn.server();
        // The IM server is stopped to drop the connection. The finally block restarts it on its
        // default port even if an assertion fails, so the reconnect checks and later tests have a
        // server.
        im.stop();
        try {
            StandIns.await(() -> !ClientCoreSDK.getInstance().isConnectedToServer());
            StandIns.await(() -> {
                // Each poll first idles for 500 ms so the banner's update can run.
                CoreFlow.idle(500);
                return banner.getVisibility() == View.VISIBLE;
            });
            assertTrue(CoreFlow.shows(banner, "网络"));
            banner.performClick();
            // Tapping the banner opens the system settings screen.
            assertEquals(android.provider.Settings.ACTION_SETTINGS, flow.nextIntent(2000).getAction());
        } finally {
            im.start(standin.ImServer.DEFAULT_PORT);
        }
        // Reconnecting is given 20000 ms, and the banner must then hide again.
        StandIns.await(() -> ClientCoreSDK.getInstance().isConnectedToServer(), 20000);
        StandIns.await(() -> banner.getVisibility() == View.GONE);
    }

    @Test
    public void theSearchFindsFriendsAndMessages() throws Exception {
        friendSaysHello();
        // The left title button opens the chat-record search.
        clickTitleButton(alarms.getCustomeTitleBar().getLeftGeneralButton());
        Activity search = flow.next(2000);
        assertTrue(search instanceof AllChatRecordActivity);
        View friends = search.findViewById(R.id.chat0), messages = search.findViewById(R.id.chat1);
        // The messages section stays hidden until there is a query.
        assertEquals(View.GONE, messages.getVisibility());

        // "吃饭" occurs only in the friend's message, so exactly one message result is expected.
        CoreFlow.type(search, R.id.sns_add_friend_form_strict_uidEdit, "吃饭");
        StandIns.await(() -> messages.getVisibility() == View.VISIBLE);
        androidx.recyclerview.widget.RecyclerView found = search.findViewById(R.id.rv);
        assertEquals(1, found.getAdapter().getItemCount());
        StandIns.await(() -> CoreFlow.shows(messages, "好友乙"));

        // "好友" matches the friend's name, so the friends section appears.
        CoreFlow.type(search, R.id.sns_add_friend_form_strict_uidEdit, "好友");
        StandIns.await(() -> friends.getVisibility() == View.VISIBLE);
        StandIns.await(() -> CoreFlow.shows(friends, "好友乙"));

        // An empty query hides both sections again.
        CoreFlow.type(search, R.id.sns_add_friend_form_strict_uidEdit, "");
        StandIns.await(() -> friends.getVisibility() == View.GONE && messages.getVisibility() == View.GONE);
    }
}
