/*
 * Robolectric tests cover the group chat screen: sending text, red packets and contact cards,
 * mentions, group video calls, grabbing a member's red packet, muting and kicking from a message's
 * menu, the customer-service panel, and profile protection. Each test starts a ChatSupport
 * fixture. Backend answers that differ from the default are set with putReply before open()
 * creates GroupChattingActivity and caches its message list. The test then drives the views and
 * waits on what was recorded. Group messages are fetched by type through
 * ChatSupport.awaitSentToGroup, traffic to the IM server through ImStandIn, and HTTP calls through
 * chat.flow.backend.last.
 */
package com.weldatia.yuecoolchat.logic.chat_group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.weldatia.yuecoolchat.CoreFlow;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.bean.MsgBody4Group2;
import com.weldatia.yuecoolchat.logic.chat_friend.agora.MultiVideosActivity;
import com.weldatia.yuecoolchat.logic.chat_friend.bean.SentRedPacketFriendBean;
import com.weldatia.yuecoolchat.logic.chat_root.ChatSupport;
import com.weldatia.yuecoolchat.logic.sns_group.GroupMemberVideoActivity;
import com.weldatia.yuecoolchat.utils.IntentFactory;

import net.x52im.mobileimsdk.server.protocal.Protocal;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.ImStandIn;
import standin.StandIns;

/** The group chat opened from the contacts: text, red packet, group video call, grabbing a red packet. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {
    private final ChatSupport chat = new ChatSupport();
    /**
     * Set only by open(); it stays null in tests that never open the chat.
     */
    private Activity screen;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        chat.start();
    }

    @After
    public void tearDown() {
        chat.stop();
    }

    private void open() {
        // The assertion catches the fixture opening some other screen before any view lookup fails
        // in a confusing way.
        screen = chat.openGroupChat();
        assertTrue(screen instanceof GroupChattingActivity);
        list = screen.findViewById(R.id.multi_chatting_list_view_listView);
    }

    @Test
    public void aGroupTextReachesTheOtherMembers() throws Exception {
        open();
        ((EditText) screen.findViewById(R.id.multi_chatting_list_view_msgEdit)).setText("大家好，我是测试用户");
        screen.findViewById(R.id.multi_chatting_list_view_sendBtn).performClick();
        // Plain text goes into the group as type 0, and the body's M field holds the text
        // unchanged.
        MsgBody4Group2 sent = ChatSupport.awaitSentToGroup(0);
        assertEquals("大家好，我是测试用户", sent.getM());
        // The other member receives the text as type 45 data, and the sender's own list shows it
        // as a row.
        StandIns.await(() -> chat.friend.receivedData(45) != null);
        StandIns.await(() -> ChatSupport.rowOf(list, "大家好，我是测试用户") >= 0);
    }

    @Test
    public void aGroupRedPacketIsSentBehindThePayPassword() throws Exception {
        open();
        // The plus panel's "红包" (red packet) item starts the send screen for a result instead of
        // sending directly.
        ChatSupport.choosePlusItem(screen, R.id.multi_chatting_list_view_plusBtn, R.id.multi_chatting_list_view_bottomContentFL, "红包");
        ShadowActivity.IntentForResult started = ChatSupport.awaitStartedForResult(screen);
        MucSendRedPacketActivity send = (MucSendRedPacketActivity) chat.flow.open(started.intent);
        android.view.View page = ChatSupport.find(send.getWindow().getDecorView(), "塞钱进红包");
        // The send button's parent holds the count and amount fields, so they are found relative
        // to it and not from the window root.
        android.view.View pageRoot = (android.view.View) page.getParent();
        ((EditText) pageRoot.findViewById(R.id.edit_count)).setText("3");
        ((EditText) pageRoot.findViewById(R.id.edit_money)).setText("9");
        page.performClick();
        StandIns.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.pay_password_verify_passwordInputView) != null);
        Dialog pay = ShadowDialog.getLatestDialog();
        ((EditText) pay.findViewById(R.id.pay_password_verify_passwordInputView)).setText(ChatSupport.PAY_PASSWORD);
        StandIns.await(send::isFinishing);
        assertEquals(ChatSupport.GROUP, chat.flow.backend.last("api/redPacket/sentRedPacket").param("groupGid"));
        assertEquals("3", chat.flow.backend.last("api/redPacket/sentRedPacket").param("count"));
        // The backend call carries the group id, the count of 3 and type "2", which the
        // member-sent red packet test also uses.
        assertEquals("2", chat.flow.backend.last("api/redPacket/sentRedPacket").param("type"));

        // The send screen's result is handed to the chat screen explicitly. Only then does the
        // chat send the type 10 red packet message, whose amount "9" comes back formatted as
        // "9.00".
        shadowOf(screen).receiveResult(started.intent, shadowOf(send).getResultCode(), shadowOf(send).getResultIntent());
        MsgBody4Group2 red = ChatSupport.awaitSentToGroup(10);
        assertEquals("9.00", SentRedPacketFriendBean.fromJSON(red.getM()).getMoney());
    }

    @Test
    public void aGroupVideoCallInvitesTheChosenMembers() throws Exception {
        open();
        ChatSupport.choosePlusItem(screen, R.id.multi_chatting_list_view_plusBtn, R.id.multi_chatting_list_view_bottomContentFL, "群视频");
        // The "群视频" (group video) item opens the member picker, not the call screen.
        Activity choose = chat.next(5000);
        assertTrue(choose instanceof GroupMemberVideoActivity);
        ListView members = choose.findViewById(R.id.group_member_video_listView);
        StandIns.await(() -> ChatSupport.rowOf(members, "好友乙") >= 0);
        int row = ChatSupport.rowOf(members, "好友乙");
        // getChildAt counts only the rows on screen, so the adapter row is shifted by the first
        // visible position. For example, row 5 with rows 3 onward showing is child 2.
        members.performItemClick(members.getChildAt(row - members.getFirstVisiblePosition()), row, row);
        ((com.selsatec.android.DataLoadableActivity) choose).getCustomeTitleBar().getRightGeneralButton().performClick();
        Activity call = chat.flow.follow(choose, MultiVideosActivity.class, 10000);
        assertEquals("rtc-token-" + ChatSupport.GROUP, call.getIntent().getStringExtra("token"));
        // The chosen member gets a type 17 invitation naming the group, and hanging up sends them
        // type 18.
        StandIns.await(() -> chat.friend.receivedData(17) != null);
        Protocal invite = chat.friend.receivedData(17);
        assertTrue(invite.getDataContent().contains(ChatSupport.GROUP));
        call.findViewById(R.id.multi_videos_hangupBtn).performClick();
        StandIns.await(() -> chat.friend.receivedData(18) != null);
    }

    @Test
    public void aGroupRedPacketFromAMemberIsGrabbed() throws Exception {
        // The red packet is first created on the backend as the friend, and the order id it
        // returns ties the chat message to that packet.
        String orderId = ChatSupport.friendPosts("redPacket/sentRedPacket", "count", "2", "type", "2", "userId", ChatSupport.FRIEND,
                "greetings", "群红包来啦", "money", "2.00", "groupGid", ChatSupport.GROUP).getString("orderId");
        SentRedPacketFriendBean b = new SentRedPacketFriendBean();
        b.setOrderId(orderId);
        b.setType(2);
        b.setGreetings("群红包来啦");
        b.setUserId(ChatSupport.FRIEND);
        // The friend's type 10 message carries the packet bean as JSON, and it is sent before the
        // chat opens so it is already in the history.
        chat.friendSaysInGroup(10, new Gson().toJson(b));
        open();
        StandIns.await(() -> ChatSupport.rowOf(list, "群红包来啦") >= 0);
        int row = ChatSupport.rowOf(list, "群红包来啦");
        list.getChildAt(row - list.getFirstVisiblePosition()).findViewById(R.id.mv_chatcontent_main_layout).performClick();
        // A one-slot array lets the lambda hand out the button it found, since a lambda may only
        // capture effectively final locals.
        android.view.View[] open = new android.view.View[1];
        // the packet's dialog, whichever dialog (a request's wait dialog) was shown after it
        StandIns.await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && (open[0] = d.findViewById(R.id.open)) != null));
        open[0].performClick();
        StandIns.await(() -> chat.flow.backend.last("api/redPacket/robRedPacket") != null);
        assertEquals(orderId, chat.flow.backend.last("api/redPacket/robRedPacket").param("orderId"));
        // Grabbing, besides the backend call, also sends at least one type 44 message to the IM
        // server.
        assertTrue(ImStandIn.server().received(44).size() > 0);
    }

    @Test
    public void typingAtPicksAMemberAndTheMessageMentionsHim() throws Exception {
        open();
        EditText input = screen.findViewById(R.id.multi_chatting_list_view_msgEdit);
        // Typing "@" makes the screen start a member picker for a result. The test answers that
        // picker with a GroupMemberUser, and the name is inserted before the rest is typed.
        input.append("@");
        com.weldatia.yuecoolchat.logic.chat_root.meta.GroupMemberUser member = new com.weldatia.yuecoolchat.logic.chat_root.meta.GroupMemberUser();
        member.setUser_uid(ChatSupport.FRIEND);
        member.setNickname("好友乙");
        member.setG_id(ChatSupport.GROUP);
        ChatSupport.answerStartedForResult(screen, Activity.RESULT_OK, new android.content.Intent().putExtra("selected_user", member));
        input.append("晚上一起吃饭");
        screen.findViewById(R.id.multi_chatting_list_view_sendBtn).performClick();
        // A message with a mention goes out as type 15, and its body is an ATMessage whose user
        // ids and content both carry the picked member.
        MsgBody4Group2 sent = ChatSupport.awaitSentToGroup(15);
        com.weldatia.yuecoolchat.logic.chat_root.meta.ATMessage at =
                new Gson().fromJson(sent.getM(), com.weldatia.yuecoolchat.logic.chat_root.meta.ATMessage.class);
        assertTrue(at.getUserIds().contains(ChatSupport.FRIEND));
        assertTrue(at.getContent(), at.getContent().contains("好友乙") && at.getContent().contains("晚上一起吃饭"));
    }

    @Test
    public void theOwnerMutesAMemberFromHisMessage() throws Exception {
        chat.friendSaysInGroup(0, "我来刷屏了");
        open();
        StandIns.await(() -> ChatSupport.rowOf(list, "我来刷屏了") >= 0);
        // The long press opens the owner's menu only after the member's state has come back, so
        // the wait allows up to 10000.
        ChatSupport.longPress(list, ChatSupport.rowOf(list, "我来刷屏了"));
        // the owner's menu comes once the member's state is known (groupBase/getUserClusterVo)
        StandIns.await(() -> shadowOf(screen.getApplication()).getLatestPopupWindow() != null, 10000);
        // The item means "mute"; it calls addGroupSlience for the member and then tells the group
        // with a type 12 PushMessage marked banned.
        ChatSupport.chooseMenuItem(screen, "禁言");
        StandIns.await(() -> chat.flow.backend.last("api/groupSlience/addGroupSlience") != null);
        assertEquals(ChatSupport.FRIEND, chat.flow.backend.last("api/groupSlience/addGroupSlience").param("userId"));
        MsgBody4Group2 notice = ChatSupport.awaitSentToGroup(12);
        com.weldatia.yuecoolchat.logic.chat_root.meta.PushMessage push =
                new Gson().fromJson(notice.getM(), com.weldatia.yuecoolchat.logic.chat_root.meta.PushMessage.class);
        assertEquals(ChatSupport.FRIEND, push.getUuid());
        assertTrue(push.isBanned());
        // kept: pressed again, the member's menu offers to lift the mute
        android.widget.PopupWindow first = shadowOf(screen.getApplication()).getLatestPopupWindow();
        ChatSupport.longPress(list, ChatSupport.rowOf(list, "我来刷屏了"));
        StandIns.await(() -> shadowOf(screen.getApplication()).getLatestPopupWindow() != first, 10000);
        // The text means "lift the mute", which shows that the mute was recorded for that member.
        assertTrue(CoreFlow.shows(shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView(), "解除禁言"));
    }

    @Test
    public void theGroupsCustomerServiceIsAddedAsAFriend() throws Exception {
        // the group shows its customer-service panel (second switch on) with one service account
        chat.flow.backend.putReply("api/groupBase/getMasterSwitch", "{\"errno\":0,\"errmsg\":\"成功\",\"data\":["
                + "{\"id\":\"1\",\"groupTabOn\":\"0\"},{\"id\":\"2\",\"groupTabOn\":\"1\"},{\"id\":\"3\",\"groupTabOn\":\"0\"}]}");
        // The service list has one account. Its id is what the friend requests checked below must
        // contain.
        chat.flow.backend.putReply("api/groupBase/getGroupCustomerService", "{\"errno\":0,\"errmsg\":\"成功\",\"data\":["
                + "{\"userUid\":\"100009\",\"nickname\":\"客服小美\",\"groupTabOn\":\"1\"}]}");
        open();
        android.view.View service = screen.findViewById(R.id.ll1);
        StandIns.await(() -> CoreFlow.shows(service, "客服小美"));
        // The kefu button reveals the panel, which is only clickable once it is actually shown.
        screen.findViewById(R.id.kefu).performClick();
        StandIns.await(service::isShown);
        service.performClick();
        CoreFlow.awaitToast("添加客服成功，再次点击进入");
        // Adding the service account sends both a type 5 and a type 8 message that name its id.
        StandIns.await(() -> ImStandIn.server().received(5).stream().anyMatch(p -> p.getDataContent().contains("100009"))
                && ImStandIn.server().received(8).stream().anyMatch(p -> p.getDataContent().contains("100009")));
    }

    @Test
    public void aContactCardIsSentIntoTheGroupWithTheWords() throws Exception {
        open();
        // The "名片" (contact card) item starts a user chooser for a result, in the same way as the
        // red packet.
        ChatSupport.choosePlusItem(screen, R.id.multi_chatting_list_view_plusBtn, R.id.multi_chatting_list_view_bottomContentFL, "名片");
        ShadowActivity.IntentForResult started = ChatSupport.awaitStartedForResult(screen);
        Activity chooser = chat.flow.open(started.intent);
        androidx.recyclerview.widget.RecyclerView users = chooser.findViewById(R.id.user_choose_list_listView);
        StandIns.await(() -> users.getChildCount() > 0);
        // The first user in the list is chosen, and the title bar's right button confirms the
        // choice and sets the result.
        users.getChildAt(0).performClick();
        ((com.selsatec.android.DataLoadableActivity) chooser).getCustomeTitleBar().getRightGeneralButton().performClick();
        shadowOf(screen).receiveResult(started.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        EditText[] words = new EditText[1];
        // The confirm dialog appears only after the result is delivered, and its words box is
        // captured through the one-slot array as before.
        StandIns.await(() -> ShadowDialog.getLatestDialog() != null
                && (words[0] = ShadowDialog.getLatestDialog().findViewById(R.id.chatting_send_contact_confirm_form_toSayEdit)) != null);
        words[0].setText("加他进群");
        ChatSupport.find(words[0].getRootView(), "发送").performClick();
        // The card is sent as type 7 carrying the chosen contact, and the typed words follow as a
        // separate type 0 text.
        MsgBody4Group2 card = ChatSupport.awaitSentToGroup(7);
        com.weldatia.yuecoolchat.logic.chat_root.meta.ContactMeta chosen = (com.weldatia.yuecoolchat.logic.chat_root.meta.ContactMeta)
                shadowOf(chooser).getResultIntent().getSerializableExtra("selected_user");
        assertEquals(chosen.getUid(), com.weldatia.yuecoolchat.logic.chat_root.meta.ContactMeta.fromJSON(card.getM()).getUid());
        StandIns.await(() -> ChatSupport.sentToGroup().stream().anyMatch(b -> b.getTy() == 0 && "加他进群".equals(b.getM())));
    }

    @Test
    public void theOwnerKicksAMemberOutFromHisMessage() throws Exception {
        chat.friendSaysInGroup(0, "加我微信领红包");
        open();
        StandIns.await(() -> ChatSupport.rowOf(list, "加我微信领红包") >= 0);
        ChatSupport.longPress(list, ChatSupport.rowOf(list, "加我微信领红包"));
        StandIns.await(() -> shadowOf(screen.getApplication()).getLatestPopupWindow() != null, 10000);
        // The item means "kick out". The backend call's newData is JSON naming the group and a
        // members field that includes the friend.
        ChatSupport.chooseMenuItem(screen, "踢人");
        StandIns.await(() -> chat.flow.backend.last("rpc/1016_24_23") != null);
        com.alibaba.fastjson.JSONObject r = com.alibaba.fastjson.JSONObject.parseObject(chat.flow.backend.last("rpc/1016_24_23").param("newData"));
        assertEquals(ChatSupport.GROUP, r.getString("gid"));
        assertTrue(r.getString("members"), r.getString("members").contains(ChatSupport.FRIEND));
        // The toast means "details updated" and appears after the kick call has been answered.
        CoreFlow.awaitToast("资料已更新");
    }

    @Test
    public void aClosedGroupChatLeavesNoReceiverNorEventSubscription() {
        assertReleasedWhenClosed(GroupChattingActivity.class, IntentFactory.createGroupChatIntent(chat.flow.app, ChatSupport.GROUP, "测试群"));
    }

    @Test
    public void aClosedGroupChatRecordLeavesNoReceiverNorEventSubscription() {
        assertReleasedWhenClosed(GroupAllChattingActivity.class, IntentFactory.createGroupChatAllIntent(chat.flow.app, ChatSupport.GROUP, "测试群", null));
    }

    /**
     * The screen is set up and then closed through pause, stop and destroy. Afterwards it must not
     * be registered with EventBus, and no receiver whose class is nested in the screen class may
     * still be registered. A top-level receiver class has no enclosing class, so this check does
     * not cover it.
     */
    private void assertReleasedWhenClosed(Class<? extends Activity> screen, Intent intent) {
        org.robolectric.android.controller.ActivityController<? extends Activity> c = Robolectric.buildActivity(screen, intent).setup();
        // Waiting here lets the work started by the screen's first requests finish before it is
        // closed, so nothing registered by that work is missed.
        CoreFlow.awaitRepliesHandled();
        c.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(c.get()));
        assertTrue(shadowOf(chat.flow.app).getRegisteredReceivers().stream()
                .noneMatch(w -> w.broadcastReceiver.getClass().getEnclosingClass() == screen));
    }

    @Test
    public void aMemberWhoseIdIsPartOfAnAdminsIdMayNotOpenProfiles() throws Exception {
        // the group is 好友丙's, 1000010 is its admin and it keeps its members' profiles private
        chat.im.getGroupsProvider().getGroupInfoByGid(ChatSupport.GROUP).setG_owner_user_uid(ChatSupport.OTHER_FRIEND);
        chat.flow.backend.putReply("rpc/1016_25_7", "{\"success\":true,\"returnValue\":[{\"g_id\":\"" + ChatSupport.GROUP
                + "\",\"g_name\":\"测试群\",\"g_owner_user_uid\":\"" + ChatSupport.OTHER_FRIEND + "\",\"g_member_count\":\"3\"}]}");
        chat.flow.backend.putReply("api/groupBase/getAdminList", "{\"errno\":0,\"errmsg\":\"成功\",\"data\":[{\"userUid\":\"1000010\",\"nickname\":\"管理员\"}]}");
        // identity 0 in the member state reply keeps the user an ordinary member, without rights
        // over other members' profiles.
        chat.flow.backend.putReply("api/groupBase/getUserClusterVo", "{\"errno\":0,\"errmsg\":\"成功\",\"data\":"
                + "{\"identity\":0,\"stopTalk\":0,\"allowPrivateChat\":1,\"status\":0}}");
        chat.friendSaysInGroup(0, "加我好友");
        open();
        StandIns.await(() -> ChatSupport.rowOf(list, "加我好友") >= 0);
        int row = ChatSupport.rowOf(list, "加我好友");
        list.getChildAt(row - list.getFirstVisiblePosition()).findViewById(R.id.mv_userhead).performClick();
        // Clicking the avatar shows the "group members are protected" toast instead of opening the
        // profile.
        CoreFlow.awaitToast("群成员保护中");
    }
}
