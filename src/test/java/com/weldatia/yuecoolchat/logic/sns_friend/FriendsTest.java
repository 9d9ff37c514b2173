package com.weldatia.yuecoolchat.logic.sns_friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.weldatia.yuecoolchat.CoreFlow;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.RealTabHost;
import com.weldatia.yuecoolchat.logic.chat_friend.FriendsListActivity;
import com.weldatia.yuecoolchat.logic.launch.PortalActivity;
import com.weldatia.yuecoolchat.logic.sns_group.GroupsActivity;

import net.x52im.mobileimsdk.server.protocal.Protocal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.ImStandIn;
import standin.StandIns;

/** The 通讯录 tab, finding a user, his profile and a friend request. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
    /**
     * JUnit builds a new FriendsTest for each test method, so this flow is never shared between
     * tests.
     */
    private final CoreFlow flow = new CoreFlow();
    /**
     * The portal after login; the tests use its tab host with the alarms tab at index 0 and the
     * contacts tab at index 1.
     */
    private PortalActivity portal;

    @Before
    public void setUp() {
        // Every test logs in first, even those that start the find form directly, since they
        // compare what is sent with the logged-in uid CoreFlow.ME.
        portal = flow.loggedIn();
    }

    @After
    public void tearDown() {
        // Runs after each test, passed or failed, so what the flow started is stopped before the
        // next test's setUp.
        flow.stop();
    }

    @Test
    public void theContactsTabListsFriendsAndOpensTheirProfileAndTheGroups() {
        // The tab is selected and then its activity is looked up by the same index 1; changing one
        // means changing the other.
        portal.getTabHost().setCurrentTab(1);
        FriendsListActivity contacts = (FriendsListActivity) RealTabHost.tabActivity(portal.getTabHost(), 1);
        assertNotNull(contacts);
        // The friend list fills after login, so the friend's name is awaited before the fixed
        // entries beside it are checked.
        StandIns.await(() -> CoreFlow.shows(contacts, "好友乙"));
        assertTrue(CoreFlow.shows(contacts, "新的朋友"));
        assertTrue(CoreFlow.shows(contacts, "群聊"));

        ListView list = contacts.findViewById(R.id.main_friends_list_listView);
        // Header views come before the friends in the ListView's positions, so with two headers,
        // for example, the first friend is at position 2.
        int row = list.getHeaderViewsCount(); // first friend
        // performItemClick takes a row view, which is built from the adapter at that same
        // position; the position also serves as the id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Activity profile = flow.next(5000);
        assertTrue(profile instanceof FriendInfoActivity);
        // The profile's request to rpc/1008_3_8 must name the clicked friend, CoreFlow.FRIEND, as
        // friend_uid in its newData JSON.
        assertEquals(CoreFlow.FRIEND, new JsonParser().parse(flow.backend.last("rpc/1008_3_8").param("newData")).getAsJsonObject().get("friend_uid").getAsString());
        assertTrue(CoreFlow.shows(profile, "好友乙"));
        assertTrue(CoreFlow.shows(profile, "删除好友"));

        // The groups entry is checked only by the target class of the intent it fires, read with
        // nextIntent.
        contacts.findViewById(R.id.main_friends_list_groupsLL).performClick();
        Intent groups = flow.nextIntent(2000);
        assertEquals(GroupsActivity.class.getName(), groups.getComponent().getClassName());
    }

    @Test
    public void aUserFoundByIdGetsAFriendRequestWithAGreeting() {
        FindFriendFormActivity find = flow.start(FindFriendFormActivity.class);
        // With nothing typed, the search only shows a toast asking for an ID or phone number.
        CoreFlow.click(find, R.id.sns_add_friend_form_search_btn);
        CoreFlow.awaitToast("请输入ID或手机号码");

        // With 100003 typed, the strict search opens the profile the backend returns for that ID,
        // shown as 路人丙.
        CoreFlow.type(find, R.id.sns_add_friend_form_strict_uidEdit, "100003");
        CoreFlow.click(find, R.id.sns_add_friend_form_search_btn);
        Activity profile = flow.next(5000);
        assertTrue(profile instanceof FriendInfoActivity);
        assertTrue(CoreFlow.shows(profile, "路人丙"));

        // On a stranger's profile this button opens a request form in another window, so the
        // greeting field is searched for in every window root.
        CoreFlow.click(profile, R.id.sns_friend_info_form_addFriendBtn);
        StandIns.await(() -> CoreFlow.anyWindowShows("发送"));
        TextView greeting = null;
        // If several roots hold a shown field with this id, the last one in windows() order is
        // kept.
        for (android.view.View root : CoreFlow.windows()) {
            android.view.View v = root.findViewById(R.id.sns_friend_request_send_form_editSaySomthing);
            if (v != null && v.isShown())
                greeting = (TextView) v;
        }
        assertNotNull(greeting);
        greeting.setText("我是测试用户");
        CoreFlow.clickText("发送");

        StandIns.await(() -> !ImStandIn.server().received(5).isEmpty());
        List<Protocal> got = ImStandIn.server().received(5);
        // The newest type-5 message is the one just sent; its JSON holds the target uid, the
        // sender uid and the greeting.
        JsonObject req = new JsonParser().parse(got.get(got.size() - 1).getDataContent()).getAsJsonObject();
        assertEquals("100003", req.get("friendUserUid").getAsString());
        assertEquals(CoreFlow.ME, req.get("localUserUid").getAsString());
        assertEquals("我是测试用户", req.get("desc").getAsString());
        // Sending also queried api/user/friendsUpperLimit with the user's own id.
        assertEquals(CoreFlow.ME, flow.backend.last("api/user/friendsUpperLimit").param("userId"));
    }

    /** 随机查找 with the given status and gender picked: the result list and the filters it asked with. */
    private JsonObject randomSearch(int status, int gender) {
        // Status and gender are radio ids clicked in their groups. The newData of the last
        // rpc/1008_3_23 request is returned once the result list shows 2 rows.
        FindFriendFormActivity find = flow.start(FindFriendFormActivity.class);
        CoreFlow.click(find, R.id.sns_add_friend_form_random_search_radio);
        CoreFlow.click(find, status);
        CoreFlow.click(find, gender);
        CoreFlow.click(find, R.id.sns_add_friend_form_search_btn);
        Activity results = flow.next(5000);
        assertTrue(results instanceof FindFriendResultActivity2);
        RecyclerView list = results.findViewById(R.id.sns_friend_list_form_listView);
        StandIns.await(() -> list.getAdapter().getItemCount() == 2);
        return new JsonParser().parse(flow.backend.last("rpc/1008_3_23").param("newData")).getAsJsonObject();
    }

    @Test
    public void aRandomSearchListsUsersOfTheChosenStatusAndGender() {
        JsonObject asked = randomSearch(R.id.sns_add_friend_form_random_search_online_radio, R.id.sns_add_friend_form_random_search_female_radio);
        // Online and female are sent as online_condition 1 and sex_condition 0.
        assertEquals("1", asked.get("online_condition").getAsString());
        assertEquals("0", asked.get("sex_condition").getAsString());
    }

    @Test
    public void aChoiceMadeAgainOnTheFindFormReplacesTheEarlierOne() {
        FindFriendFormActivity find = flow.start(FindFriendFormActivity.class);
        CoreFlow.click(find, R.id.sns_add_friend_form_random_search_radio);
        CoreFlow.click(find, R.id.sns_add_friend_form_random_search_online_radio);
        CoreFlow.click(find, R.id.sns_add_friend_form_random_search_offline_radio);
        // Picking offline after online leaves online unchecked, so only one status stays chosen.
        assertFalse(((RadioButton) find.findViewById(R.id.sns_add_friend_form_random_search_online_radio)).isChecked());

        // back to 精确查找: the search is by the ID typed
        CoreFlow.click(find, R.id.sns_add_friend_form_strict_search_radio);
        // The strict search still works after the random radios were used, and opens the profile
        // of the ID typed.
        CoreFlow.type(find, R.id.sns_add_friend_form_strict_uidEdit, "100003");
        CoreFlow.click(find, R.id.sns_add_friend_form_search_btn);
        assertTrue(flow.next(5000) instanceof FriendInfoActivity);
    }

    @Test
    public void aFriendIsDeletedAfterConfirming() {
        portal.getTabHost().setCurrentTab(1);
        FriendsListActivity contacts = (FriendsListActivity) RealTabHost.tabActivity(portal.getTabHost(), 1);
        StandIns.await(() -> CoreFlow.shows(contacts, "好友乙"));
        ListView list = contacts.findViewById(R.id.main_friends_list_listView);
        // Same path as the first test to reach the friend's profile, where the button shows 删除好友.
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Activity profile = flow.next(5000);
        StandIns.await(() -> CoreFlow.shows(profile, "删除好友"));

        // On a friend's profile the add-friend button id deletes, but only after a dialog naming
        // the friend is confirmed.
        CoreFlow.click(profile, R.id.sns_friend_info_form_addFriendBtn);
        StandIns.await(() -> CoreFlow.anyWindowShows("确定要删除好友乙吗"));
        CoreFlow.clickText("确定");
        // The request to rpc/1008_5_7 is awaited first, then its newData must hold both the user's
        // and the friend's uid.
        StandIns.await(() -> flow.backend.last("rpc/1008_5_7") != null);
        JsonObject req = new JsonParser().parse(flow.backend.last("rpc/1008_5_7").param("newData")).getAsJsonObject();
        assertEquals(CoreFlow.ME, req.get("local_uid").getAsString());
        assertEquals(CoreFlow.FRIEND, req.get("friend_uid").getAsString());
        // The friend leaves the in-memory friends provider and then the contacts screen; both are
        // awaited rather than asserted at once.
        StandIns.await(() -> MyApplication.getInstance(contacts).getIMClientManager().getFriendsListProvider()
                .getFriendInfoByUid(CoreFlow.FRIEND) == null);
        StandIns.await(() -> !CoreFlow.shows(contacts, "好友乙"));
    }

    @Test
    public void aRefusalOfMyRequestIsListedAndOpensTheirProfile() throws Exception {
        // A second IM client logs in as 100003 so that a message can reach the test user; closing
        // it in finally keeps a failed assertion from leaving it connected.
        ImStandIn.Peer stranger = new ImStandIn.Peer("100003", "tok-100003");
        try {
            StandIns.await(stranger::isLoggedIn);
            JsonObject no = new JsonObject();
            no.addProperty("srcUserUid", CoreFlow.ME);
            no.addProperty("localUserUid", "100003");
            no.addProperty("localUserNickName", "路人丙");
            // Type 9 carries the refusing user's uid and nickname and names the test user as
            // srcUserUid, the one whose request was refused.
            stranger.send("0", 9, no.toString());
            com.weldatia.yuecoolchat.logic.alarm.AlarmsProvider alarms = MyApplication.getInstance(portal).getIMClientManager().getAlarmsProvider();
            // The refusal is stored as an alarm looked up by 2 and the peer's uid, and is awaited
            // before the alarms tab is used.
            StandIns.await(() -> alarms.getAlarmDto(2, "100003") != null);
            // The alarms list lives in tab 0 of the portal.
            com.weldatia.yuecoolchat.logic.alarm.AlarmsActivity tab = (com.weldatia.yuecoolchat.logic.alarm.AlarmsActivity) RealTabHost.tabActivity(portal.getTabHost(), 0);
            ListView list = tab.findViewById(R.id.main_alarms_list_listView);
            // The alarm's index in the provider's data list is used as the ListView position.
            int row = alarms.getAlarmsData().getDataList().indexOf(alarms.getAlarmDto(2, "100003"));
            StandIns.await(() -> CoreFlow.shows(list, "路人丙"));
            // Only position and id are passed; no row view is built for this click.
            list.performItemClick(null, row, row);
            Activity profile = flow.next(5000);
            assertTrue(profile instanceof FriendInfoActivity);
            assertTrue(CoreFlow.shows(profile, "路人丙"));
        } finally {
            stranger.close();
        }
    }
}
