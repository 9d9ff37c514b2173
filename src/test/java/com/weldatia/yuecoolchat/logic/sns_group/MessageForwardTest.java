/*
 * Tests the forward screen that sends a message to a recent chat. forwardScreen logs in with a
 * roster holding 好友丁 (100004) and has him write through a second IM peer, so his chat is among the
 * recent ones. It then opens MessageForwardMemberActivity with the text and waits for its
 * blacklist query. chooseAndConfirm finds his row by title, taps it and confirms the dialog.
 * sentTo collects the type 3 messages the app sent him. The blocked case has the backend list him
 * as blocking the user.
 */
package com.weldatia.yuecoolchat.logic.sns_group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.Gson;
import com.weldatia.yuecoolchat.CoreFlow;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.bean.MsgBody4Friend2;
import com.weldatia.yuecoolchat.logic.alarm.meta.AlarmDto;

import net.x52im.mobileimsdk.server.protocal.Protocal;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

import standin.BackendServer;
import standin.ImStandIn;
import standin.StandIns;

/**
 * Forwarding a message to one of the recent chats (选择), as a chat's 转发 opens it. The friend here
 * has a six-digit id: the screen tells friends (six digits) from groups by the id's length.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageForwardTest {
    /**
     * Six digits, so the screen treats this id as a friend, not a group.
     */
    private static final String FRIEND = "100004";
    private final CoreFlow flow = new CoreFlow();
    /**
     * Set only once forwardScreen runs, hence the null check in tearDown.
     */
    private ImStandIn.Peer friend;

    @After
    public void tearDown() {
        if (friend != null)
            friend.close();
        flow.stop();
    }

    /** Logged in with 好友丁 in the roster; he has written, so his chat is among the recent ones. */
    private MessageForwardMemberActivity forwardScreen(java.util.function.Consumer<BackendServer> replies) throws Exception {
        flow.loggedIn(b -> {
            // The roster rpc reply lists 好友丁 as the only friend.
            b.putReply("rpc/1008_2_7", "{\"success\":true,\"returnValue\":[{\"user_uid\":\"" + FRIEND
                    + "\",\"nickname\":\"好友丁\",\"user_mail\":\"13800000004\",\"liveStatus\":1}]}");
            replies.accept(b);
        });
        friend = new ImStandIn.Peer(FRIEND, "tok-" + FRIEND);
        StandIns.await(friend::isLoggedIn);
        // A type 3 message from him creates his recent chat, which the next wait confirms through
        // the alarms provider's entry of kind 4.
        friend.send(CoreFlow.ME, 3, new Gson().toJson(MsgBody4Friend2.constructFriendChatMsgBody(FRIEND, CoreFlow.ME, "在吗", 0)));
        StandIns.await(() -> com.weldatia.yuecoolchat.MyApplication.getInstance(flow.app).getIMClientManager().getAlarmsProvider()
                .getAlarmDto(4, FRIEND) != null);
        // The forwarded text is 明天见, sent with msgType 0 and transmitType 3.
        Intent it = new Intent(flow.app, MessageForwardMemberActivity.class).putExtra("msgText", "明天见")
                .putExtra("msgType", 0).putExtra("transmitType", 3);
        MessageForwardMemberActivity a = flow.start(MessageForwardMemberActivity.class, it);
        // Waiting for the blacklist query means the screen has asked for it before a row is
        // picked.
        StandIns.await(() -> flow.backend.last("api/user/getBlackUser") != null);
        return a;
    }

    private static void chooseAndConfirm(MessageForwardMemberActivity a, String title) {
        ListView list = a.findViewById(R.id.groupchat_groupmember_list_listView);
        // A one-element array lets the lambda store the row it finds. The last row whose title
        // matches wins.
        int[] row = {-1};
        try {
            StandIns.await(() -> {
                for (int i = 0; i < list.getAdapter().getCount(); i++)
                    if (title.equals(((AlarmDto) list.getAdapter().getItem(i)).getTitle()))
                        row[0] = i;
                return row[0] >= 0;
            });
        } catch (AssertionError e) {
            // Replaces the bare timeout with the missing title.
            throw new AssertionError(title + " not listed");
        }
        list.performItemClick(null, row[0], row[0]);
        // The confirmation dialog shows the text to be forwarded before 确定 is clicked.
        CoreFlow.awaitShown("明天见");
        CoreFlow.clickText("确定");
    }

    private static List<MsgBody4Friend2> sentTo(String uid) {
        // Only type 3 messages from the user to the given uid count, each parsed as the receiver
        // would.
        return ImStandIn.server().received(3).stream().filter(p -> CoreFlow.ME.equals(p.getFrom()) && uid.equals(p.getTo()))
                .map(p -> MsgBody4Friend2.parseFromSender(p.getDataContent())).collect(Collectors.toList());
    }

    @Test
    public void aMessageIsForwardedToARecentChat() throws Exception {
        MessageForwardMemberActivity a = forwardScreen(b -> {
        });
        chooseAndConfirm(a, "好友丁");
        StandIns.await(() -> sentTo(FRIEND).stream().anyMatch(m -> "明天见".equals(m.getM())));
        StandIns.await(a::isFinishing);
    }

    @Test
    public void aFriendWhoBlockedMeGetsNothing() throws Exception {
        MessageForwardMemberActivity a = forwardScreen(b -> b.putReply("api/user/getBlackUser",
                "{\"errno\":0,\"errmsg\":\"成功\",\"data\":[{\"userUid\":\"" + FRIEND + "\"}]}"));
        // The private strBlack field is read until it holds his id, so the block is known before
        // he is picked.
        StandIns.await(() -> org.robolectric.util.ReflectionHelpers.<String>getField(a, "strBlack").contains(FRIEND));
        chooseAndConfirm(a, "好友丁");
        CoreFlow.awaitToast("你已被对方拉入黑名单");
        // Nothing reaches him, yet the screen still closes after the toast.
        assertTrue(sentTo(FRIEND).isEmpty());
        assertTrue(a.isFinishing());
    }
}
