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
import com.weldatia.yuecoolchat.RealTabActivity;
import com.weldatia.yuecoolchat.RealTabHost;
import com.weldatia.yuecoolchat.RealTabSpec;
import com.weldatia.yuecoolchat.logic.alarm.AlarmsActivity;
import com.weldatia.yuecoolchat.logic.chat_group.CreateGroupEditActivity;
import com.weldatia.yuecoolchat.logic.chat_group.GroupChattingActivity;
import com.weldatia.yuecoolchat.logic.launch.PortalActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.ImStandIn;
import standin.StandIns;

/** Groups from the main screen: picking friends for a new group, my group list. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabSpec.class, RealTabActivity.class})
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
        View v = root.findViewById(id);
        if (v == null)
            throw new AssertionError("no view " + root.getResources().getResourceEntryName(id));
        return v;
    }

    @Test
    public void aNewGroupIsMadeFromTheFriendsPicked() {
        AlarmsActivity alarms = (AlarmsActivity) RealTabHost.tabActivity(portal.getTabHost(), 0);
        alarms.getCustomeTitleBar().getRightGeneralButton().performClick();
        CoreFlow.clickText("创建群聊");
        GroupMemberActivity pick = (GroupMemberActivity) flow.next(5000);
        StandIns.await(() -> CoreFlow.shows(pick, "好友乙"));

        // nobody picked yet
        pick.getCustomeTitleBar().getRightGeneralButton().performClick();
        CoreFlow.awaitToast("请选择要加入群聊的好友！");

        first(pick.findViewById(R.id.rl_group), R.id.groupchat_groupmember_list_item_contentLL).performClick();
        CoreFlow.idle(200);
        assertTrue(((CheckBox) first(pick.findViewById(R.id.rl_group), R.id.groupchat_groupmember_list_item_selectCb)).isChecked());
        pick.getCustomeTitleBar().getRightGeneralButton().performClick();
        Intent next = flow.nextIntent(2000);
        assertEquals(CreateGroupEditActivity.class.getName(), next.getComponent().getClassName());
        String members = next.getStringExtra("info");
        assertTrue(members, members.contains(CoreFlow.FRIEND));
        assertTrue(members, members.contains(CoreFlow.ME));
    }

    @Test
    public void myGroupListOpensTheGroupChat() {
        GroupsActivity groups = flow.start(GroupsActivity.class);
        StandIns.await(() -> CoreFlow.shows(groups, "测试群"));
        first(groups.findViewById(R.id.groupchat_groups_list_listView), R.id.groupchat_groups_list_item_contentLL).performClick();
        Intent next = flow.nextIntent(2000);
        assertNotNull(next);
        assertEquals(GroupChattingActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aGroupFoundByNumberGetsAJoinRequest() {
        FindGroupFormActivity find = flow.start(FindGroupFormActivity.class);
        CoreFlow.type(find, R.id.sns_add_friend_form_strict_uidEdit, "29999");
        CoreFlow.click(find, R.id.sns_add_friend_form_search_btn);
        CoreFlow.awaitToast("查无此群");

        CoreFlow.type(find, R.id.sns_add_friend_form_strict_uidEdit, "20002");
        CoreFlow.click(find, R.id.sns_add_friend_form_search_btn);
        Activity info = flow.next(5000);
        assertTrue(info instanceof FindGroupInfoActivity);
        StandIns.await(() -> CoreFlow.shows(info, "读书会"));
        assertTrue(CoreFlow.shows(info, "20002"));

        CoreFlow.click(info, R.id.sns_add_friend_form_search_btn);
        CoreFlow.awaitToast("申请成功");
        StandIns.await(() -> !ImStandIn.server().received(53).isEmpty());
        String req = ImStandIn.server().received(53).get(0).getDataContent();
        assertTrue(req, req.contains("g-other-2"));
        StandIns.await(() -> flow.backend.last("api/msg/addGroupRecord") != null);
        assertEquals("g-other-2", flow.backend.last("api/msg/addGroupRecord").param("gId"));
        assertTrue(info.isFinishing());
    }

    @Test
    public void myOwnGroupFoundByNumberOpensItsChat() {
        FindGroupFormActivity find = flow.start(FindGroupFormActivity.class);
        CoreFlow.type(find, R.id.sns_add_friend_form_strict_uidEdit, "20001");
        CoreFlow.click(find, R.id.sns_add_friend_form_search_btn);
        Intent next = flow.nextIntent(5000);
        assertEquals(GroupChattingActivity.class.getName(), next.getComponent().getClassName());
    }
}
