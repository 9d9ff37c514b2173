/*
 * Exercises group flows that start from the main screen after setUp logs in. It covers making a
 * new group from picked friends, which is still listed after a restart, and opening a chat from my
 * group list. It also covers finding a group by number, scanning a group code and opening a shared
 * group card, where another group gets a join request and my own group opens its chat. The last
 * case is the certified-shop check that can refuse group creation. Each test checks the intents
 * started, the type 53 join requests on the IM server and the records in flow.backend. tearDown
 * stops the flow.
 */
package com.weldatia.yuecoolchat.logic.sns_group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.weldatia.yuecoolchat.CoreFlow;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.RealTabHost;
import com.weldatia.yuecoolchat.logic.alarm.AlarmsActivity;
import com.weldatia.yuecoolchat.logic.chat_group.CreateGroupEditActivity;
import com.weldatia.yuecoolchat.logic.chat_group.GroupChattingActivity;
import com.weldatia.yuecoolchat.logic.launch.PortalActivity;
import com.weldatia.yuecoolchat.logic.launch.Restart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ImStandIn;
import standin.StandIns;

/** Groups from the main screen: picking friends for a new group, my group list. */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {
    private final CoreFlow flow = new CoreFlow();
    private PortalActivity portal;

    @Before
    public void setUp() {
        portal = flow.loggedIn();
    }

    @After
    public void tearDown() {
        flow.stop();
    }

    private static View first(View root, int id) {
        // findViewById returns the first match in the tree, which here is the first list row's
        // view.
        View v = root.findViewById(id);
        if (v == null)
            throw new AssertionError("no view " + root.getResources().getResourceEntryName(id));
        return v;
    }

    @Test
    public void aNewGroupIsMadeFromTheFriendsPicked() {
        // Tab 0 of the portal's tab host hosts AlarmsActivity, whose title button opens the menu
        // holding 创建群聊.
        AlarmsActivity alarms = (AlarmsActivity) RealTabHost.tabActivity(portal.getTabHost(), 0);
        alarms.getCustomeTitleBar().getRightGeneralButton().performClick();
        CoreFlow.clickText("创建群聊");
        GroupMemberActivity pick = (GroupMemberActivity) flow.next(5000);
        StandIns.await(() -> CoreFlow.shows(pick, "好友乙"));

        // nobody picked yet
        pick.getCustomeTitleBar().getRightGeneralButton().performClick();
        CoreFlow.awaitToast("请选择要加入群聊的好友！");

        // Tapping the first row's content area ticks its checkbox, which the next line waits for.
        first(pick.findViewById(R.id.rl_group), R.id.groupchat_groupmember_list_item_contentLL).performClick();
        StandIns.await(() -> ((CheckBox) first(pick.findViewById(R.id.rl_group), R.id.groupchat_groupmember_list_item_selectCb)).isChecked());
        pick.getCustomeTitleBar().getRightGeneralButton().performClick();
        Intent next = flow.nextIntent(2000);
        assertEquals(CreateGroupEditActivity.class.getName(), next.getComponent().getClassName());
        // The picked list passed on in "info" includes the creator's own uid as well as the
        // friend's.
        String members = next.getStringExtra("info");
        assertTrue(members, members.contains(CoreFlow.FRIEND));
        assertTrue(members, members.contains(CoreFlow.ME));

        // the group's name, then it is made and its chat opens
        Activity edit = flow.open(next);
        // Submitting with no name shows a prompt and stays on the screen.
        CoreFlow.click(edit, R.id.tv_submit);
        CoreFlow.awaitToast("请输入家族名称");
        CoreFlow.type(edit, R.id.et_name, "周末群");
        CoreFlow.click(edit, R.id.tv_submit);
        Intent chat = flow.nextIntent(5000);
        assertEquals(GroupChattingActivity.class.getName(), chat.getComponent().getClassName());
        CoreFlow.awaitToast("创建群成功！");
        // The creation rpc sends the new group as JSON in newData, with the name, the owner and
        // the members.
        com.alibaba.fastjson.JSONObject made = com.alibaba.fastjson.JSONObject.parseObject(flow.backend.last("rpc/1016_24_7").param("newData"));
        assertEquals("周末群", made.getString("group_name"));
        assertEquals(CoreFlow.ME, made.getString("owner_uid"));
        assertTrue(made.getString("members"), made.getString("members").contains(CoreFlow.FRIEND));
        StandIns.await(() -> flow.backend.last("api/msg/addGroupRecord") != null);
        // The new group's id is read from the invitation record, then checked against the local
        // group list.
        String gid = flow.backend.last("api/msg/addGroupRecord").param("gId");
        assertTrue(com.weldatia.yuecoolchat.MyApplication.getInstance(edit).getIMClientManager().getGroupsProvider().isInGroupList(gid));

        // after a restart it is in my group list, with the two of us
        Restart.as(flow, "13800000001", CoreFlow.ME);
        GroupsActivity groups = flow.start(GroupsActivity.class);
        StandIns.await(() -> CoreFlow.shows(groups, "周末群") && CoreFlow.shows(groups, "测试群"));
        // The details screen is opened with the intent built from the provider's record of the new
        // group.
        GroupInfoActivity info = flow.start(GroupInfoActivity.class, com.weldatia.yuecoolchat.utils.IntentFactory.createGroupInfoIntent(flow.app,
                com.weldatia.yuecoolchat.MyApplication.getInstance(flow.app).getIMClientManager().getGroupsProvider().getGroupInfoByGid(gid)));
        CoreFlow.click(info, R.id.groupchat_groupinfo_membersBtn);
        Activity ours = flow.next(5000);
        StandIns.await(() -> CoreFlow.shows(ours, "测试用户") && CoreFlow.shows(ours, "好友乙"));
    }

    @Test
    public void myGroupListOpensTheGroupChat() {
        GroupsActivity groups = flow.start(GroupsActivity.class);
        StandIns.await(() -> CoreFlow.shows(groups, "测试群"));
        // Tapping the first group's row starts the group chat screen.
        first(groups.findViewById(R.id.groupchat_groups_list_listView), R.id.groupchat_groups_list_item_contentLL).performClick();
        Intent next = flow.nextIntent(2000);
        assertNotNull(next);
        assertEquals(GroupChattingActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aGroupFoundByNumberGetsAJoinRequest() {
        FindGroupFormActivity find = flow.start(FindGroupFormActivity.class);
        // A number no group has gives 查无此群 and no new screen.
        CoreFlow.type(find, R.id.sns_add_friend_form_strict_uidEdit, "29999");
        CoreFlow.click(find, R.id.sns_add_friend_form_search_btn);
        CoreFlow.awaitToast("查无此群");

        CoreFlow.type(find, R.id.sns_add_friend_form_strict_uidEdit, "20002");
        CoreFlow.click(find, R.id.sns_add_friend_form_search_btn);
        Activity info = flow.next(5000);
        assertTrue(info instanceof FindGroupInfoActivity);
        StandIns.await(() -> CoreFlow.shows(info, "读书会"));
        assertTrue(CoreFlow.shows(info, "20002"));

        // The same button id serves as the join button on the found group's details.
        CoreFlow.click(info, R.id.sns_add_friend_form_search_btn);
        CoreFlow.awaitToast("申请成功");
        StandIns.await(() -> !ImStandIn.server().received(53).isEmpty());
        String req = ImStandIn.server().received(53).get(0).getDataContent();
        // The request names the group by its id, g-other-2, not by its number 20002.
        assertTrue(req, req.contains("g-other-2"));
        StandIns.await(() -> flow.backend.last("api/msg/addGroupRecord") != null);
        assertEquals("g-other-2", flow.backend.last("api/msg/addGroupRecord").param("gId"));
        assertTrue(info.isFinishing());
    }

    @Test
    public void myOwnGroupFoundByNumberOpensItsChat() {
        FindGroupFormActivity find = flow.start(FindGroupFormActivity.class);
        // Searching the number of a group the user already owns goes straight to its chat.
        CoreFlow.type(find, R.id.sns_add_friend_form_strict_uidEdit, "20001");
        CoreFlow.click(find, R.id.sns_add_friend_form_search_btn);
        Intent next = flow.nextIntent(5000);
        assertEquals(GroupChattingActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aScannedGroupCodeGetsAJoinRequest() {
        // as the conversation tab opens it for a scanned group code of 好友乙's
        QRFindGroupInfoActivity info = flow.start(QRFindGroupInfoActivity.class,
                new Intent(flow.app, QRFindGroupInfoActivity.class).putExtra("groupId", "20002").putExtra("toName", "好友乙"));
        StandIns.await(() -> CoreFlow.shows(info, "读书会"));
        CoreFlow.click(info, R.id.sns_add_friend_form_search_btn);
        CoreFlow.awaitToast("申请成功");
        StandIns.await(() -> !ImStandIn.server().received(53).isEmpty());
        assertTrue(ImStandIn.server().received(53).get(0).getDataContent().contains("g-other-2"));
        // The join record's description is built from the toName extra.
        assertEquals("扫描好友乙的二维码进群", flow.backend.last("api/msg/addGroupRecord").param("descs"));
        assertTrue(info.isFinishing());
    }

    @Test
    public void theScannedCodeOfMyOwnGroupOpensItsChat() {
        QRFindGroupInfoActivity info = flow.start(QRFindGroupInfoActivity.class,
                new Intent(flow.app, QRFindGroupInfoActivity.class).putExtra("groupId", "20001").putExtra("toName", "好友乙"));
        StandIns.await(() -> CoreFlow.shows(info, "测试群"));
        CoreFlow.click(info, R.id.sns_add_friend_form_search_btn);
        Intent next = flow.nextIntent(2000);
        assertEquals(GroupChattingActivity.class.getName(), next.getComponent().getClassName());
        // Replies are all handled before checking for absence, so a late join request would have
        // been caught.
        CoreFlow.awaitRepliesHandled();
        assertTrue(ImStandIn.server().received(53).isEmpty());
        assertEquals(null, flow.backend.last("api/msg/addGroupRecord"));
    }

    @Test
    public void onlyACertifiedShopMakesAGroupFromTheList() {
        // The app config turns createGroup on and the shop query replies with status "1"; with
        // these replies the list's create button refuses.
        flow.backend.putReply("api/appConfig/getAppConfig", "{\"errno\":0,\"errmsg\":\"成功\",\"data\":{\"createGroup\":1,\"androidNewUrl\":\"0\",\"locationServices\":1}}");
        flow.backend.putReply("shop/queryShopkeeperByUserId", "{\"errno\":0,\"errmsg\":\"成功\",\"data\":{\"status\":\"1\"}}");
        Restart.as(flow, "13800000001", CoreFlow.ME);
        // The restart reloads the config, and the wait holds until the new createGroup value is in
        // place.
        StandIns.await(() -> com.weldatia.yuecoolchat.MyApplication.getInstance(flow.app).getIMClientManager().getAppConfigBean().getCreateGroup() == 1);
        GroupsActivity groups = flow.start(GroupsActivity.class);
        StandIns.await(() -> flow.backend.last("shop/queryShopkeeperByUserId") != null);
        // The shop reply must be handled before the tap, or the check would run on no data.
        CoreFlow.awaitRepliesHandled();
        groups.getCustomeTitleBar().getRightGeneralButton().performClick();
        CoreFlow.awaitToast("认证商家才能建群，请前去认证。");
        // No screen starts within 500 ms of the refused tap.
        assertEquals(null, flow.nextIntent(500));
    }

    @Test
    public void aSharedGroupCardSendsAJoinRequest() {
        // as a chat opens it for a group card of a group the user is not in (type 1)
        FindGroupInfoQiangZhiActivity info = flow.start(FindGroupInfoQiangZhiActivity.class,
                new Intent(flow.app, FindGroupInfoQiangZhiActivity.class).putExtra("groupId", "20002").putExtra("type", 1));
        StandIns.await(() -> CoreFlow.shows(info, "读书会"));
        assertTrue(CoreFlow.shows(info, "群号：20002"));
        CoreFlow.click(info, R.id.sns_add_friend_form_search_btn);
        CoreFlow.awaitToast("成功");
        StandIns.await(() -> !ImStandIn.server().received(53).isEmpty());
        assertTrue(ImStandIn.server().received(53).get(0).getDataContent().contains("g-other-2"));
        assertTrue(info.isFinishing());
        // a card join is not recorded as an invitation
        assertEquals(null, flow.backend.last("api/msg/addGroupRecord"));
    }
}
