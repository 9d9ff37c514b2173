/*
 * Covers a friend's profile and the chat settings reached from it. profile logs in once per test
 * and opens 好友乙 from the contacts tab; chatSettings goes on to the chat and its title button to
 * FriendDetailedActivity. The tests cover burn-after-reading, tone and pinning, and searching,
 * opening by date and clearing the chat history. They also cover blocking, recommending a friend's
 * card, photo and voice counts, and reporting. Some tests log in as a friend peer and send a typeu
 * 3 chat message first, so there is history to work with. Backend calls are checked through
 * flow.backend and IM traffic through ImStandIn.server().
 */
package com.weldatia.yuecoolchat.logic.sns_friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.weldatia.yuecoolchat.CoreFlow;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.RealTabHost;
import com.weldatia.yuecoolchat.bean.MsgBody4Friend2;
import com.weldatia.yuecoolchat.bean.MsgBody4Group2;
import com.weldatia.yuecoolchat.logic.alarm.AlarmsProvider;
import com.weldatia.yuecoolchat.logic.chat_friend.FriendsListActivity;
import com.weldatia.yuecoolchat.logic.chat_friend.ShopChattingActivity;
import com.weldatia.yuecoolchat.logic.chat_friend.impl.MessagesProvider;
import com.weldatia.yuecoolchat.logic.launch.PortalActivity;
import com.weldatia.yuecoolchat.logic.mine.FeedbackActivity;
import com.weldatia.yuecoolchat.utils.PreferencesToolkits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.BackendServer;
import standin.ImStandIn;
import standin.StandIns;

/** A friend's profile switches and the chat settings (聊天信息) opened from the chat with him. */
@RunWith(RobolectricTestRunner.class)
public class FriendSettingsTest {
    private final CoreFlow flow = new CoreFlow();
    private PortalActivity portal;
    private ImStandIn.Peer friend;
    private Activity chat;

    @Before
    public void setUp() {
        // Only resets state; each test logs in itself, or through profile, which logs in once.
        flow.fresh();
    }

    @After
    public void tearDown() {
        if (friend != null)
            friend.close();
        flow.stop();
    }

    /** 通讯录 → 好友乙's profile. */
    private FriendInfoActivity profile() {
        if (portal == null)
            portal = flow.loggedIn();
        portal.getTabHost().setCurrentTab(1);
        FriendsListActivity contacts = (FriendsListActivity) RealTabHost.tabActivity(portal.getTabHost(), 1);
        StandIns.await(() -> CoreFlow.shows(contacts, "好友乙"));
        ListView list = contacts.findViewById(R.id.main_friends_list_listView);
        int row = list.getHeaderViewsCount();
        // Scans rows from the first non-header position until one shows 好友乙; there is no upper
        // bound, so a missing row fails with an index error.
        while (!CoreFlow.shows(list.getAdapter().getView(row, null, list), "好友乙"))
            row++;
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Activity profile = flow.next(5000);
        // 删除好友 showing is taken as the profile being loaded.
        StandIns.await(() -> CoreFlow.shows(profile, "删除好友"));
        return (FriendInfoActivity) profile;
    }

    /** profile → 发送消息 → the chat → its title's right button. */
    private Activity chatSettings() {
        FriendInfoActivity profile = profile();
        CoreFlow.click(profile, R.id.sns_friend_info_form_temporay_chat_ex_btn);
        // chat always holds the latest opened chat, which is the one the burn test sends from
        // after reopening.
        chat = flow.next(5000);
        assertTrue(chat instanceof ShopChattingActivity);
        CoreFlow.click(chat, R.id.widget_title_rightBtnLayout);
        Activity settings = flow.next(3000);
        assertTrue(settings instanceof FriendDetailedActivity);
        assertTrue(CoreFlow.shows(settings, "好友乙"));
        return settings;
    }

    @Test
    public void burnAfterReadingAndDoNotDisturbAreSetForTheFriend() {
        Activity settings = chatSettings();
        CoreFlow.click(settings, R.id.btn_chat_read_del);
        CoreFlow.clickText("10秒");
        CoreFlow.awaitToast("设置成功");
        BackendServer.Received r = flow.backend.last("api/user/burnAfterReadingUser");
        assertEquals(CoreFlow.FRIEND, r.param("blackUserId"));
        assertEquals(CoreFlow.ME, r.param("userId"));
        // The 10秒 choice is sent as time=10, with the friend as blackUserId and the user as
        // userId.
        assertEquals("10", r.param("time"));
        assertEquals("10秒", ((TextView) settings.findViewById(R.id.tv_read_del)).getText().toString());

        CheckBox quiet = settings.findViewById(R.id.disturb);
        assertFalse(quiet.isChecked());
        quiet.performClick();
        // The disturb box is stored through isGroupMsgToneOpen keyed by the friend's uid: one
        // click turns the tone off, a second turns it on again.
        assertFalse(PreferencesToolkits.isGroupMsgToneOpen(settings, CoreFlow.FRIEND));
        quiet.performClick();
        assertTrue(PreferencesToolkits.isGroupMsgToneOpen(settings, CoreFlow.FRIEND));

        // kept: the chat opened again sends burning after 10 seconds, and its settings show 10秒
        Activity again = chatSettings();
        StandIns.await(() -> "10秒".equals(((TextView) again.findViewById(R.id.tv_read_del)).getText().toString()));
        // Waits for pending replies so the newly opened chat has loaded its 10-second setting
        // before the message is sent.
        CoreFlow.awaitRepliesHandled(); // and the chat has its own setting
        ((android.widget.EditText) chat.findViewById(R.id.chatting_list_view_msgEdit)).setText("看完就焚");
        chat.findViewById(R.id.chatting_list_view_sendBtn).performClick();
        // The message sent from the reopened chat carries the chosen 10 seconds in isReadDel.
        assertEquals(10, com.weldatia.yuecoolchat.logic.chat_root.ChatSupport.awaitSentToFriend(0).getIsReadDel());
    }

    @Test
    public void theChatHistoryIsSearchedAndClearedFromTheSettings() throws Exception {
        portal = flow.loggedIn();
        friend = new ImStandIn.Peer(CoreFlow.FRIEND, "tok-100002");
        StandIns.await(friend::isLoggedIn);
        // The friend peer sends one typeu 3 chat message, and the wait makes sure it is stored
        // before the settings are opened.
        friend.send(CoreFlow.ME, 3, new Gson().toJson(MsgBody4Friend2.constructFriendChatMsgBody(CoreFlow.FRIEND, CoreFlow.ME, "明天见", 0)));
        MessagesProvider messages = MyApplication.getInstance(flow.app).getIMClientManager().getMessagesProvider();
        StandIns.await(() -> messages.getMessages(flow.app, CoreFlow.FRIEND).getDataList().size() == 1);

        Activity settings = chatSettings();
        CoreFlow.click(settings, R.id.btn_chat_record);
        Activity record = flow.next(2000);
        assertTrue(record instanceof ChatRecordActivity);
        // The search is a substring match: 明天 finds 明天见, while 后天 empties the list.
        CoreFlow.type(record, R.id.sns_add_friend_form_strict_uidEdit, "明天");
        androidx.recyclerview.widget.RecyclerView found = record.findViewById(R.id.rv);
        StandIns.await(() -> found.getAdapter().getItemCount() == 1);
        assertTrue(CoreFlow.shows(CoreFlow.row(found, 0), "明天见"));
        CoreFlow.row(found, 0).performClick();
        assertEquals(com.weldatia.yuecoolchat.logic.chat_friend.FriendAllChattingActivity.class.getName(),
                flow.nextIntent(2000).getComponent().getClassName());
        CoreFlow.type(record, R.id.sns_add_friend_form_strict_uidEdit, "后天");
        StandIns.await(() -> found.getAdapter().getItemCount() == 0);

        CoreFlow.click(settings, R.id.btn_clear);
        CoreFlow.awaitShown("确定删除和好友乙的聊天记录吗？");
        // Cancelling the confirmation keeps the single message; only 确定 clears it.
        CoreFlow.clickText("取消");
        assertEquals(1, messages.getMessages(flow.app, CoreFlow.FRIEND).getDataList().size());
        CoreFlow.click(settings, R.id.btn_clear);
        CoreFlow.clickText("确定");
        StandIns.await(() -> messages.getMessages(flow.app, CoreFlow.FRIEND).getDataList().isEmpty());
    }

    @Test
    public void theChatHistoryOpensAtTheDayChosenInTheCalendar() throws Exception {
        portal = flow.loggedIn();
        friend = new ImStandIn.Peer(CoreFlow.FRIEND, "tok-100002");
        StandIns.await(friend::isLoggedIn);
        friend.send(CoreFlow.ME, 3, new Gson().toJson(MsgBody4Friend2.constructFriendChatMsgBody(CoreFlow.FRIEND, CoreFlow.ME, "明天见", 0)));
        MessagesProvider messages = MyApplication.getInstance(flow.app).getIMClientManager().getMessagesProvider();
        StandIns.await(() -> messages.getMessages(flow.app, CoreFlow.FRIEND).getDataList().size() == 1);

        CoreFlow.click(chatSettings(), R.id.btn_chat_record);
        Activity record = flow.next(2000);
        CoreFlow.click(record, R.id.time);
        Activity calendar = flow.next(2000);
        assertTrue(calendar instanceof ChatRecordTimeSelectActivity);
        // the day of the message: first and last day of the range
        String today = String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH));
        CoreFlow.clickText(today);
        CoreFlow.clickText(today);
        Intent history = flow.nextIntent(2000);
        assertEquals(com.weldatia.yuecoolchat.logic.chat_friend.FriendAllChattingActivity.class.getName(), history.getComponent().getClassName());
        assertEquals(CoreFlow.FRIEND, history.getStringExtra("__selected$friend__"));
        assertFalse(history.getStringExtra("time").isEmpty());
    }

    @Test
    public void pinningFromTheChatSettingsPinsThatFriendsConversation() throws Exception {
        portal = flow.loggedIn();
        friend = new ImStandIn.Peer(CoreFlow.FRIEND, "tok-100002");
        StandIns.await(friend::isLoggedIn);
        AlarmsProvider alarms = MyApplication.getInstance(flow.app).getIMClientManager().getAlarmsProvider();
        friend.send(CoreFlow.ME, 3, new Gson().toJson(MsgBody4Friend2.constructFriendChatMsgBody(CoreFlow.FRIEND, CoreFlow.ME, "明天见", 0)));
        StandIns.await(() -> alarms.getAlarmDto(AlarmsProvider.ALARM_TYPE_FRIEND_CHAT, CoreFlow.FRIEND) != null);
        // then the group talks: its conversation comes first in the list
        friend.send("0", 44, new Gson().toJson(MsgBody4Group2.constructGroupChatMsgBody(0, CoreFlow.FRIEND, "好友乙", "g-chat-1", "大家好")));
        StandIns.await(() -> alarms.getAlarmDto(AlarmsProvider.ALARM_TYPE_GROUP_CHAT, "g-chat-1") != null);

        CheckBox top = chatSettings().findViewById(R.id.top);
        assertFalse(top.isChecked());
        top.performClick();
        StandIns.await(() -> alarms.getAlarmDto(AlarmsProvider.ALARM_TYPE_FRIEND_CHAT, CoreFlow.FRIEND).isAlwaysTop());
        // Pinning applies only to the friend's conversation and leaves the group conversation
        // unpinned.
        assertFalse(alarms.getAlarmDto(AlarmsProvider.ALARM_TYPE_GROUP_CHAT, "g-chat-1").isAlwaysTop());
    }

    @Test
    public void settingsForSomeoneNoLongerAFriendClose() {
        portal = flow.loggedIn();
        // 100003 is not in the default roster, so the settings screen shows a toast and finishes.
        Activity settings = flow.start(FriendDetailedActivity.class,
                new Intent(flow.app, FriendDetailedActivity.class).putExtra("friendUIDForInit", "100003"));
        CoreFlow.awaitToast("不是好友关系");
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aFriendIsBlockedAfterConfirmingAndUnblocked() {
        FriendInfoActivity profile = profile();
        StandIns.await(() -> flow.backend.last("api/user/blackUserDetail") != null);
        // Waits until the blackUserDetail reply is applied, so the unchecked box reflects the
        // loaded state.
        CoreFlow.awaitRepliesHandled(); // the block state is shown
        CheckBox block = profile.findViewById(R.id.openBlackList);
        assertFalse(block.isChecked());
        block.performClick();
        // Cancelling the confirmation reverts the box to unchecked; confirming sends type=1.
        CoreFlow.clickText("取消");
        assertFalse(block.isChecked());
        block.performClick();
        CoreFlow.clickText("确定");
        StandIns.await(() -> "1".equals(flow.backend.last("api/user/blackUser").param("type")));
        BackendServer.Received r = flow.backend.last("api/user/blackUser");
        CoreFlow.awaitToast("设置成功");
        assertEquals(CoreFlow.FRIEND, r.param("blackUserId"));

        // reopened, his profile shows him blocked; unblocked from there
        profile.finish();
        CheckBox again = profile().findViewById(R.id.openBlackList);
        StandIns.await(again::isChecked);
        // Unblocking needs no confirmation here: a single click sends type=0.
        again.performClick();
        StandIns.await(() -> "0".equals(flow.backend.last("api/user/blackUser").param("type")));
    }

    @Test
    public void aFriendIsRecommendedToAnotherWithHisCard() {
        // This roster adds 好友丙 as 100003 so he can be chosen as the card's recipient.
        portal = flow.loggedIn(b -> b.putReply("rpc/1008_2_7", "{\"success\":true,\"returnValue\":["
                + "{\"user_uid\":\"100002\",\"nickname\":\"好友乙\",\"user_mail\":\"13800000002\",\"liveStatus\":1},"
                + "{\"user_uid\":\"100003\",\"nickname\":\"好友丙\",\"user_mail\":\"13800000003\",\"liveStatus\":0}]}"));
        FriendInfoActivity profile = profile();
        CoreFlow.click(profile, R.id.sns_friend_recommend);
        Activity choose = flow.next(3000);
        androidx.recyclerview.widget.RecyclerView friends = choose.findViewById(R.id.user_choose_list_listView);
        StandIns.await(() -> friends.getAdapter().getItemCount() > 0);
        View row = null;
        // Keeps the last row that shows 好友丙; if none does, row stays null and the click below
        // fails.
        for (int i = 0; i < friends.getAdapter().getItemCount(); i++)
            if (CoreFlow.shows(CoreFlow.row(friends, i), "好友丙"))
                row = CoreFlow.row(friends, i);
        row.findViewById(R.id.user_choose_list_item_contentLL).performClick();
        ((com.selsatec.android.widget.ActivityRoot) choose).getCustomeTitleBar().getRightGeneralButton().performClick();
        // The card goes out as typeu 3 to 100003; its body has ty 7 and a message containing the
        // recommended friend's uid.
        StandIns.await(() -> ImStandIn.server().received(3).stream().anyMatch(p -> "100003".equals(p.getTo())));
        MsgBody4Friend2 card = null;
        for (net.x52im.mobileimsdk.server.protocal.Protocal p : ImStandIn.server().received(3))
            if ("100003".equals(p.getTo()))
                card = MsgBody4Friend2.parseFromSender(p.getDataContent());
        assertEquals(7, card.getTy());
        assertTrue(card.getM(), card.getM().contains(CoreFlow.FRIEND));
        StandIns.await(choose::isFinishing);
    }

    @Test
    public void aFriendsProfileShowsHisPhotosAndVoiceIntro() {
        FriendInfoActivity profile = profile();
        TextView photos = profile.findViewById(R.id.sns_friend_list_form_item_photos_count);
        // Counts and preview are polled because they appear only after the profile's data arrives.
        StandIns.await(() -> photos.isShown() && "2".equals(photos.getText().toString()));
        StandIns.await(() -> profile.findViewById(R.id.sns_friend_list_form_item_photos_preview1View).isShown());
        TextView voices = profile.findViewById(R.id.sns_friend_list_form_item_pvoices_count);
        StandIns.await(() -> voices.isShown() && "1".equals(voices.getText().toString()));
    }

    @Test
    public void aUserIsReportedFromHisProfileMenu() {
        FriendInfoActivity profile = profile();
        CoreFlow.click(profile, R.id.ivMore);
        CoreFlow.clickText("举报");
        Intent report = flow.nextIntent(2000);
        assertEquals(FeedbackActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(CoreFlow.FRIEND, report.getStringExtra("userId"));
        // The report screen receives the friend's uid as userId and type 1.
        assertEquals(1, report.getIntExtra("type", 0));
    }
}
