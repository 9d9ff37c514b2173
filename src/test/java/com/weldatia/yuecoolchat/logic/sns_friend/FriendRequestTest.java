/*
 * Covers a stranger's friend request from arrival to answer. setUp logs in as CoreFlow.ME, then
 * logs a second IM peer in as 100003 and sends a typeu 5 request. openTheRequest finds the 新的朋友
 * row in the AlarmsProvider data, opens VerificationsActivity and then the single request in
 * FriendReqProcessActivity. Agreeing is checked through the typeu 8 packet, the friendsUpperLimit
 * request and a restart as each user. Rejecting is checked through typeu 9; a reply list reload
 * and the friend-limit refusals are also covered. ImStandIn.server() and Store.shared() are read
 * directly to see what was sent and stored.
 */
package com.weldatia.yuecoolchat.logic.sns_friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.weldatia.yuecoolchat.CoreFlow;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.RealTabHost;
import com.weldatia.yuecoolchat.logic.alarm.AlarmsActivity;
import com.weldatia.yuecoolchat.logic.alarm.meta.AlarmDto;
import com.weldatia.yuecoolchat.logic.chat_friend.FriendsListActivity;
import com.weldatia.yuecoolchat.logic.launch.PortalActivity;
import com.weldatia.yuecoolchat.logic.launch.Restart;

import net.x52im.mobileimsdk.server.protocal.Protocal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.ImStandIn;
import standin.StandIns;
import standin.Store;

/** A stranger's friend request reaches the 新的朋友 item of the conversation list and is accepted (both then list each other) or rejected. */
@RunWith(RobolectricTestRunner.class)
public class FriendRequestTest {
    private static final String STRANGER = "100003";
    private final CoreFlow flow = new CoreFlow();
    private PortalActivity portal;
    private ImStandIn.Peer stranger;
    private Activity news;

    @Before
    public void setUp() throws Exception {
        portal = flow.loggedIn();
        // 路人丙's phone asks; the backend keeps the request for the list of new friends
        stranger = new ImStandIn.Peer(STRANGER, "tok-100003");
        StandIns.await(stranger::isLoggedIn);
        JsonObject req = new JsonObject();
        req.addProperty("localUserUid", STRANGER);
        req.addProperty("friendUserUid", CoreFlow.ME);
        req.addProperty("desc", "我是路人丙");
        // The request is addressed to "0", not to ME; the JSON body names requester, target and
        // greeting.
        stranger.send("0", 5, req.toString());
    }

    @After
    public void tearDown() {
        // stranger is null when setUp fails before the peer is created; it may also already be
        // closed by the accepting test.
        if (stranger != null)
            stranger.close();
        flow.stop();
    }

    /** From the conversation list's 新的朋友 item to the request of 路人丙. */
    private FriendReqProcessActivity openTheRequest() {
        AlarmsActivity alarms = (AlarmsActivity) RealTabHost.tabActivity(portal.getTabHost(), 0);
        // The row index is taken from the AlarmsProvider data list and used as the ListView
        // position, which assumes the list has no header views.
        StandIns.await(() -> row(alarms, "新的朋友") >= 0);
        int row = row(alarms, "新的朋友");
        ListView list = alarms.findViewById(R.id.main_alarms_list_listView);
        list.performItemClick(null, row, row);
        news = flow.next(3000);
        assertTrue(news instanceof VerificationsActivity);
        RecyclerView requests = news.findViewById(R.id.rv1);
        // Exactly one pending request is expected, the one sent in setUp.
        StandIns.await(() -> requests.getAdapter().getItemCount() == 1);
        View first = CoreFlow.row(requests, 0);
        assertTrue(CoreFlow.shows(first, "路人丙"));
        first.performClick();
        Activity process = flow.next(3000);
        assertTrue(process instanceof FriendReqProcessActivity);
        assertTrue(CoreFlow.shows(process, "我是路人丙"));
        return (FriendReqProcessActivity) process;
    }

    /**
     * Returns the index of the first conversation whose title equals the given one, or -1 if none.
     */
    private static int row(AlarmsActivity alarms, String title) {
        ArrayList<AlarmDto> data = MyApplication.getInstance(alarms).getIMClientManager().getAlarmsProvider().getAlarmsData().getDataList();
        for (int i = 0; i < data.size(); i++)
            if (title.equals(data.get(i).getTitle()))
                return i;
        return -1;
    }

    /**
     * Parses the last packet of that typeu the IM server received. It throws if there is none, so
     * every caller first awaits a non-empty list.
     */
    private static JsonObject lastSent(int typeu) {
        List<Protocal> got = ImStandIn.server().received(typeu);
        return new JsonParser().parse(got.get(got.size() - 1).getDataContent()).getAsJsonObject();
    }

    @Test
    public void anAcceptedRequestMakesThemFriends() {
        FriendReqProcessActivity process = openTheRequest();
        CoreFlow.click(process, R.id.sns_friend_request_process_form_agreeBtn);
        StandIns.await(() -> !ImStandIn.server().received(8).isEmpty());
        // Agreeing sends typeu 8, with srcUserUid set to the requester and localUserUid set to the
        // accepting user.
        JsonObject agree = lastSent(8);
        assertEquals(STRANGER, agree.get("srcUserUid").getAsString());
        assertEquals(CoreFlow.ME, agree.get("localUserUid").getAsString());
        // Before accepting, the friend limit is queried with the stranger as toUserId.
        assertEquals(STRANGER, flow.backend.last("api/user/friendsUpperLimit").param("toUserId"));
        StandIns.await(process::isFinishing);
        // the stranger's phone hears of it
        StandIns.await(() -> stranger.receivedData(10) != null);
        stranger.close();

        // after a restart each finds the other in his contacts
        FriendsListActivity his = contactsAfterStartAs(flow, "13800000003", STRANGER);
        StandIns.await(() -> CoreFlow.shows(his, "测试用户"));
        FriendsListActivity mine = contactsAfterStartAs(flow, "13800000001", CoreFlow.ME);
        StandIns.await(() -> CoreFlow.shows(mine, "路人丙") && CoreFlow.shows(mine, "好友乙"));
    }

    private static FriendsListActivity contactsAfterStartAs(CoreFlow flow, String phone, String uid) {
        // Selects tab 1, the contacts tab, of the restarted portal and returns its activity.
        PortalActivity started = Restart.as(flow, phone, uid);
        started.getTabHost().setCurrentTab(1);
        return (FriendsListActivity) RealTabHost.tabActivity(started.getTabHost(), 1);
    }

    @Test
    public void aRejectedRequestIsAnsweredNo() {
        FriendReqProcessActivity process = openTheRequest();
        CoreFlow.click(process, R.id.sns_friend_request_process_form_rejectBtn);
        // Rejecting sends typeu 9, the stranger receives typeu 12, and no typeu 8 is ever sent.
        StandIns.await(() -> !ImStandIn.server().received(9).isEmpty());
        assertEquals(STRANGER, lastSent(9).get("srcUserUid").getAsString());
        StandIns.await(process::isFinishing);
        CoreFlow.awaitToast(process.getString(R.string.sns_friend_request_process_form_refuse_friend_request));
        StandIns.await(() -> stranger.receivedData(12) != null);
        assertTrue(ImStandIn.server().received(8).isEmpty());
    }

    @Test
    public void theListIsLoadedAgainOnceARequestIsAnswered() throws Exception {
        FriendReqProcessActivity process = openTheRequest();
        // meanwhile 路人甲 asks too
        ImStandIn.Peer other = new ImStandIn.Peer("100009", "tok-100009");
        StandIns.await(other::isLoggedIn);
        other.send("0", 5, "{\"localUserUid\":\"100009\",\"friendUserUid\":\"" + CoreFlow.ME + "\",\"desc\":\"我是路人甲\"}");
        // Store holds both pending requests for ME before the reject; the wait after it needs
        // exactly one left.
        StandIns.await(() -> Store.shared().where("friend_requests", "user_uid", CoreFlow.ME).size() == 2);
        CoreFlow.click(process, R.id.sns_friend_request_process_form_rejectBtn);
        StandIns.await(() -> process.isFinishing() && Store.shared().where("friend_requests", "user_uid", CoreFlow.ME).size() == 1);
        other.close();
        // The processing screen's result is handed to VerificationsActivity with receiveResult,
        // which triggers the reload. Afterwards only 路人甲's request may remain.
        shadowOf(news).receiveResult(shadowOf(news).getNextStartedActivityForResult().intent,
                shadowOf(process).getResultCode(), shadowOf(process).getResultIntent());
        RecyclerView requests = news.findViewById(R.id.rv1);
        StandIns.await(() -> requests.getAdapter().getItemCount() == 1 && CoreFlow.shows(CoreFlow.row(requests, 0), "路人甲"));
    }

    @Test
    public void aFullFriendListOnEitherSideStopsTheAcceptance() {
        FriendReqProcessActivity process = openTheRequest();
        // When both flags are true, the user's own limit is reported; when only toUserId is true,
        // the other side's limit is. In neither case is typeu 8 sent, and the screen stays open.
        flow.backend.putReply("api/user/friendsUpperLimit", "{\"errno\":0,\"errmsg\":\"成功\",\"data\":{\"userId\":true,\"toUserId\":true}}");
        CoreFlow.click(process, R.id.sns_friend_request_process_form_agreeBtn);
        CoreFlow.awaitToast("您的好友数量达到上限");
        flow.backend.putReply("api/user/friendsUpperLimit", "{\"errno\":0,\"errmsg\":\"成功\",\"data\":{\"userId\":false,\"toUserId\":true}}");
        CoreFlow.click(process, R.id.sns_friend_request_process_form_agreeBtn);
        CoreFlow.awaitToast("对方的好友数量达到上限");
        assertTrue(ImStandIn.server().received(8).isEmpty());
        assertFalse(process.isFinishing());
    }
}
