/*
 * Drives the group management screen under Robolectric. setUp opens the owned group's details,
 * taps the management entry and waits until the screen shows the group number 20001. It then
 * clears what ImStandIn.server() has recorded, so each test sees only the messages it caused. Each
 * test taps a switch or opens a sub-screen, then checks three things: the HTTP request
 * flow.backend recorded, the group message the app pushed to the IM server, and often the switch
 * state after reopen(), which reads it back from the backend. The helpers wait for these
 * asynchronous results rather than asserting at once, and tearDown stops the flow.
 */
package com.weldatia.yuecoolchat.logic.sns_group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.weldatia.yuecoolchat.CoreFlow;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.bean.MsgBody4Group2;
import com.weldatia.yuecoolchat.logic.chat_group.utils.GMessageHelper;

import net.x52im.mobileimsdk.server.protocal.Protocal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.BackendServer;
import standin.ImStandIn;
import standin.StandIns;

/** 群管理, opened by the owner from the group's details: mute all, permissions, admins, muted and no-red-packet lists, transfer. */
@RunWith(RobolectricTestRunner.class)
public class GroupManageTest {
    /**
     * The same group id GroupFlow sets up, used to match request parameters and message targets.
     */
    private static final String GROUP = GroupFlow.GROUP;
    /**
     * Field initialisers run once per test because JUnit builds a new instance for each test
     * method, so every test starts from a fresh flow.
     */
    private final CoreFlow flow = new CoreFlow();
    /**
     * Kept after setUp so reopen() can click the management entry on the same details screen
     * again.
     */
    private GroupInfoActivity info;
    private GroupManageActivity manage;

    @Before
    public void setUp() {
        info = GroupFlow.ownGroupInfo(flow);
        CoreFlow.click(info, R.id.groupchat_groupinfo_invite_admin);
        // The screen started by the click is taken from the flow with a 3000 ms limit, and the
        // instanceof check fails the setup if another screen opened.
        Activity next = flow.next(3000);
        assertTrue(next instanceof GroupManageActivity);
        manage = (GroupManageActivity) next;
        assertTrue(CoreFlow.shows(manage, "群管理"));
        // Waiting for the group number means the screen's loaded data is on show before any test
        // taps a switch.
        StandIns.await(() -> CoreFlow.shows(manage, "20001"));
        // Clearing here keeps messages sent while opening the screen out of the tests' counts.
        // permissionsAndPageSwitchesAreSaved reads received(100).get(0) and relies on this.
        ImStandIn.server().clearReceived();
    }

    @After
    public void tearDown() {
        flow.stop();
    }

    /** The last group message the app sent to the IM server (typeu 44), read as the members' phones read it. */
    private static MsgBody4Group2 lastGroupMessage() {
        // Waits for at least one type 44 message and then takes the newest of them, the one at
        // index size - 1. An earlier group message would otherwise be checked.
        StandIns.await(() -> !ImStandIn.server().received(44).isEmpty());
        List<Protocal> sent = ImStandIn.server().received(44);
        // Parsed with the same helper the receiving side uses, so the assertions see the body as
        // members would.
        MsgBody4Group2 m = GMessageHelper.parseGroupChatMsg_SERVER$TO$B_Message(sent.get(sent.size() - 1).getDataContent());
        assertEquals(GROUP, m.getT());
        return m;
    }

    /** The user goes back to the group's details and opens 群管理 again. */
    private GroupManageActivity reopen() {
        // The current screen is finished first, so the next activity the flow hands back is the
        // newly opened one.
        manage.finish();
        CoreFlow.click(info, R.id.groupchat_groupinfo_invite_admin);
        GroupManageActivity again = (GroupManageActivity) flow.next(3000);
        // Waiting for the group number again means the switches have been set from the reloaded
        // data before a caller reads them.
        StandIns.await(() -> CoreFlow.shows(again, "20001"));
        return again;
    }

    private static boolean checked(Activity a, int id) {
        // Throws ClassCastException if the id names a view that is not a CompoundButton.
        return ((android.widget.CompoundButton) a.findViewById(id)).isChecked();
    }

    private BackendServer.Received last(String key) {
        // Waits until at least one request to the key has been recorded, then returns the newest
        // one.
        StandIns.await(() -> flow.backend.last(key) != null);
        return flow.backend.last(key);
    }

    @Test
    public void muteAllIsSavedAndAnnouncedToTheGroup() {
        GroupFlow.tap(manage.findViewById(R.id.groupchat_speech_ban_switch));
        // A type of "1" is what turning mute-all on sends.
        BackendServer.Received r = last("api/groupBase/updateMuteById");
        assertEquals(GROUP, r.param("clusterId"));
        assertEquals("1", r.param("type"));
        CoreFlow.awaitToast("修改成功");
        MsgBody4Group2 msg = lastGroupMessage();
        // The announcement is a type 12 group message whose text names 全体禁言.
        assertEquals(12, msg.getTy());
        assertTrue(msg.getM(), msg.getM().contains("全体禁言"));
        GroupManageActivity again = reopen();
        // The reopened screen shows the switch on, so the value was stored and read back.
        StandIns.await(() -> checked(again, R.id.groupchat_speech_ban_switch));
    }

    @Test
    public void permissionsAndPageSwitchesAreSaved() {
        GroupFlow.tap(manage.findViewById(R.id.groupchat_pullPeople_ban_switch));
        // Waiting for exactly one request lets the next tap be told apart by a count of two. Both
        // switches post to the same endpoint.
        StandIns.await(() -> flow.backend.received("api/groupBase/upInvite").size() == 1);
        assertEquals("1", flow.backend.last("api/groupBase/upInvite").param("invite"));
        CoreFlow.awaitToast("修改成功");
        GroupFlow.tap(manage.findViewById(R.id.groupchat_pullred_ban_switch));
        StandIns.await(() -> flow.backend.received("api/groupBase/upInvite").size() == 2);
        // The second switch goes to upInvite too, but sets administratorRedEnvelope instead of
        // invite.
        assertEquals("1", flow.backend.last("api/groupBase/upInvite").param("administratorRedEnvelope"));
        assertEquals(GROUP, flow.backend.last("api/groupBase/upInvite").param("gId"));

        // 超级群管理 on: saved, and the group's members are told to refresh (message type 100)
        GroupFlow.tap(manage.findViewById(R.id.sb1));
        // The sb1 switch saves as tab id "2" with groupTabOn "1".
        BackendServer.Received tab = last("api/groupBase/UpMasterSwitch");
        assertEquals("2", tab.param("groupTabId"));
        assertEquals("1", tab.param("groupTabOn"));
        // get(0) is the refresh this tap caused, because setUp cleared the type 100 list.
        StandIns.await(() -> !ImStandIn.server().received(100).isEmpty());
        MsgBody4Group2 refresh = GMessageHelper.parseGroupChatMsg_SERVER$TO$B_Message(ImStandIn.server().received(100).get(0).getDataContent());
        assertEquals(GROUP, refresh.getT());
        assertEquals(100, refresh.getTy());

        GroupFlow.tap(manage.findViewById(R.id.groupchat_groupinfo_ban_switch));
        // This switch posts to updateAllowChatById with type "1".
        assertEquals("1", last("api/groupBase/updateAllowChatById").param("type"));

        GroupManageActivity again = reopen();
        StandIns.await(() -> checked(again, R.id.groupchat_pullPeople_ban_switch) && checked(again, R.id.groupchat_pullred_ban_switch)
                && checked(again, R.id.sb1) && checked(again, R.id.groupchat_groupinfo_ban_switch));
        // The sb3 and sb5 switches were never tapped and stay off after the reload, so the checks
        // above are not a screen that turns everything on.
        assertTrue(!checked(again, R.id.sb3) && !checked(again, R.id.sb5));
    }

    @Test
    public void switchesLoadedOnAreNotSentBack() {
        // The reply marks tab ids 1, 2 and 3 as on, and the second reply is the user record the
        // screen loads. Both are set before reopening, so the new screen reads them.
        flow.backend.putReply("api/groupBase/getMasterSwitch", "{\"errno\":0,\"errmsg\":\"成功\",\"data\":[{\"id\":\"1\",\"groupTabOn\":\"1\"},"
                + "{\"id\":\"2\",\"groupTabOn\":\"1\"},{\"id\":\"3\",\"groupTabOn\":\"1\"}]}");
        flow.backend.putReply("api/groupBase/getUserClusterVo", "{\"errno\":0,\"errmsg\":\"成功\",\"data\":{\"identity\":2,\"stopTalk\":0,\"allowPrivateChat\":1,\"status\":0}}");
        GroupManageActivity again = reopen();
        // All three tab switches and the chat switch come up checked from the loaded data alone.
        StandIns.await(() -> checked(again, R.id.sb1) && checked(again, R.id.sb3) && checked(again, R.id.sb5)
                && checked(again, R.id.groupchat_groupinfo_ban_switch));
        // All pending replies are handled before checking for absence. Checked at once, the
        // absence would hold even if an update request were still to be sent.
        CoreFlow.awaitRepliesHandled();
        // Setting switches from loaded values must not send them back as changes or push a type
        // 100 refresh.
        assertTrue(flow.backend.received("api/groupBase/UpMasterSwitch").isEmpty());
        assertTrue(flow.backend.received("api/groupBase/updateAllowChatById").isEmpty());
        assertTrue(ImStandIn.server().received(100).isEmpty());
    }

    @Test
    public void aMemberIsMadeAnAdmin() {
        CoreFlow.click(manage, R.id.groupchat_groupinfo_administrators);
        Activity admins = flow.next(3000);
        assertTrue(admins instanceof GroupAdminActivity);
        RecyclerView grid = admins.findViewById(R.id.recylerview);
        // A grid with no admins holds two items: the "+" tile and the "-" tile.
        StandIns.await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);
        // Row 0 is the add tile, which opens the member picker titled 添加管理员.
        CoreFlow.row(grid, 0).performClick(); // the "+" tile
        Activity pick = flow.next(5000);
        assertTrue(CoreFlow.shows(pick, "添加管理员"));
        GroupFlow.tickMember(pick, "好友乙");
        CoreFlow.click(pick, R.id.widget_title_right_generalBtn);
        BackendServer.Received r = last("api/groupBase/updateAdmin");
        assertEquals(GROUP, r.param("clusterId"));
        // The type "0" sent with the friend's uid is what adding an admin posts.
        assertEquals("0", r.param("type"));
        assertEquals(CoreFlow.FRIEND, r.param("userIds"));
        MsgBody4Group2 msg = lastGroupMessage();
        // A type 14 group message naming the new admin's uid tells the members.
        assertEquals(14, msg.getTy());
        assertTrue(msg.getM(), msg.getM().contains(CoreFlow.FRIEND));
        StandIns.await(pick::isFinishing);
        // opened again, the admins' grid holds 好友乙 before its "+" and "-" tiles
        admins.finish();
        CoreFlow.click(manage, R.id.groupchat_groupinfo_administrators);
        RecyclerView again = flow.next(3000).findViewById(R.id.recylerview);
        // Three items now: the new admin plus the two tiles.
        StandIns.await(() -> again.getAdapter() != null && again.getAdapter().getItemCount() == 3);
    }

    @Test
    public void aMutedMemberIsUnmuted() {
        // muted as the group chat's 禁言 menu does it
        com.weldatia.yuecoolchat.http.HttpUtil.addGroupSlience(GROUP, CoreFlow.FRIEND, "slience", new com.weldatia.yuecoolchat.http.HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
            }
        });
        last("api/groupSlience/addGroupSlience");
        Activity muted = null;
        // the list is asked for while the screen loads its members; when that load ends last it
        // shows an empty list: the user goes back and opens it again
        for (int tries = 0; muted == null && tries < 5; tries++) {
            CoreFlow.click(manage, R.id.groupchat_groupinfo_jy);
            Activity opened = flow.next(5000);
            assertTrue(CoreFlow.shows(opened, "禁言列表"));
            RecyclerView list = opened.findViewById(R.id.rl_group);
            try {
                // A 3000 ms wait that ends in AssertionError means the list came up empty. It is
                // caught so the loop can retry, and muted stays null.
                StandIns.await(() -> list.getAdapter().getItemCount() > 0, 3000);
                muted = opened;
            } catch (AssertionError emptyList) {
                opened.finish();
            }
        }
        // The list screen asks for the group's muted members by clusterId.
        assertEquals(GROUP, last("api/groupSlience/getGroupSlienceById").param("clusterId"));
        GroupFlow.tickMember(muted, "好友乙");
        CoreFlow.click(muted, R.id.widget_title_right_generalBtn);
        CoreFlow.awaitToast("取消禁言成功");
        BackendServer.Received r = last("api/groupSlience/deleteGroupSlienceById");
        // Unmuting posts the friend's uid as userId.
        assertEquals(CoreFlow.FRIEND, r.param("userId"));
        MsgBody4Group2 msg = lastGroupMessage();
        assertEquals(12, msg.getTy());
        assertTrue(msg.getM(), msg.getM().contains("好友乙已被解除禁言"));
        RecyclerView list = muted.findViewById(R.id.rl_group);
        // Once unmuted, the friend leaves the list and it becomes empty.
        StandIns.await(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void aMemberIsBarredFromGrabbingRedPackets() {
        CoreFlow.click(manage, R.id.groupchat_groupinfo_nored);
        Activity noRed = flow.next(3000);
        assertTrue(noRed instanceof GroupNoRedActivity);
        RecyclerView grid = noRed.findViewById(R.id.recylerview);
        // As with admins, an empty barred list shows only the add and remove tiles.
        StandIns.await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);
        CoreFlow.row(grid, 0).performClick();
        Activity pick = flow.next(5000);
        assertTrue(CoreFlow.shows(pick, "添加禁抢红包人员"));
        GroupFlow.tickMember(pick, "好友乙");
        CoreFlow.click(pick, R.id.widget_title_right_generalBtn);
        // Barring posts the group as gid and the picked uids as gUserIds.
        BackendServer.Received r = last("api/groupBase/setter/redIsDisable");
        assertEquals(GROUP, r.param("gid"));
        assertEquals(CoreFlow.FRIEND, r.param("gUserIds"));
        StandIns.await(pick::isFinishing);
        noRed.finish();
        CoreFlow.click(manage, R.id.groupchat_groupinfo_nored);
        RecyclerView again = flow.next(3000).findViewById(R.id.recylerview);
        // Reopened, the grid holds the barred friend plus the two tiles.
        StandIns.await(() -> again.getAdapter() != null && again.getAdapter().getItemCount() == 3);
    }

    @Test
    public void ownershipIsTransferredToAMember() {
        CoreFlow.click(manage, R.id.groupchat_groupinfo_zr);
        Activity pick = flow.next(5000);
        assertTrue(CoreFlow.shows(pick, "选择新群主"));
        GroupFlow.tickMember(pick, "好友乙");
        CoreFlow.click(pick, R.id.widget_title_right_generalBtn);
        // GroupFlow.rpc yields the JSON payload of the recorded rpc call, which names the old
        // owner, the new owner and the group.
        JSONObject r = GroupFlow.rpc(flow, "rpc/1016_24_25");
        assertEquals(CoreFlow.ME, r.getString("old_owner_uid"));
        assertEquals(CoreFlow.FRIEND, r.getString("new_owner_uid"));
        assertEquals(GROUP, r.getString("g_id"));
        StandIns.await(pick::isFinishing);
        // The local groups provider records the friend as owner right after the transfer, with no
        // reload.
        assertEquals(CoreFlow.FRIEND, MyApplication.getInstance(pick).getIMClientManager().getGroupsProvider().getGroupInfoByGid(GROUP).getG_owner_user_uid());
    }

    @Test
    public void theGroupsOwnPagesOpenForThisGroup() {
        // Parallel arrays: buttons[i] must open the screen named in screens[i], and each screen
        // must receive the group id as roomId.
        int[] buttons = {R.id.open2, R.id.open4, R.id.open6};
        String[] screens = {"ExclusiveServiceActivity", "MucPageManagerActivity", "Proclamation2Activity"};
        for (int i = 0; i < buttons.length; i++) {
            CoreFlow.click(manage, buttons[i]);
            android.content.Intent it = flow.nextIntent(2000);
            // Matching on the class name suffix avoids naming the screens' packages. The name
            // itself is the failure message.
            assertTrue(it.getComponent().getClassName(), it.getComponent().getClassName().endsWith("." + screens[i]));
            assertEquals(GROUP, it.getStringExtra("roomId"));
        }
        CoreFlow.click(manage, R.id.groupchat_group_lh_banBtn);
        android.content.Intent pretty = flow.nextIntent(2000);
        assertTrue(pretty.getComponent().getClassName().endsWith(".PrettyNumberActivity"));
        // The pretty-number screen is opened with type 1 and the group's info as a string that
        // contains its id.
        assertEquals(1, pretty.getIntExtra("type", 0));
        assertTrue(pretty.getStringExtra("groupInfoForInit").contains(GROUP));
    }
}
