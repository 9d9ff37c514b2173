/*
 * Covers the member list reached from a group's details. In one case the owner removes a member
 * and cannot pick himself. In another the owner invites a friend, first while the backend answers
 * that the group is full and then successfully. In the last a plain member invites a friend, and
 * the request goes to the owner over IM instead of the direct invite rpc. Each test builds its own
 * flow through GroupFlow, sometimes with extra backend replies, and checks rpc payloads and the
 * member list read again. tearDown stops the flow.
 */
package com.weldatia.yuecoolchat.logic.sns_group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.weldatia.yuecoolchat.CoreFlow;
import com.weldatia.yuecoolchat.R;

import net.x52im.mobileimsdk.server.protocal.Protocal;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ImStandIn;
import standin.StandIns;

/** Members from the group's details: the owner removes and adds, a member asks the owner to admit a friend. */
@RunWith(RobolectricTestRunner.class)
public class GroupMembersTest {
    private final CoreFlow flow = new CoreFlow();

    @After
    public void tearDown() {
        flow.stop();
    }

    @Test
    public void theOwnerRemovesAMemberButCannotPickHimself() {
        GroupInfoActivity info = GroupFlow.ownGroupInfo(flow);
        CoreFlow.click(info, R.id.groupchat_groupinfo_membersBtn);
        Activity members = flow.next(5000);
        assertTrue(CoreFlow.shows(members, "管理群员"));
        // the owner's own row cannot be ticked: nothing to remove
        GroupFlow.tickMember(members, "测试用户");
        CoreFlow.click(members, R.id.widget_title_right_generalBtn);
        // Tapping the owner's own row ticks nothing, so confirming sends no removal rpc.
        assertNull(flow.backend.last("rpc/1016_24_23"));

        GroupFlow.tickMember(members, "好友乙");
        CoreFlow.click(members, R.id.widget_title_right_generalBtn);
        JSONObject r = GroupFlow.rpc(flow, "rpc/1016_24_23");
        assertEquals(GroupFlow.GROUP, r.getString("gid"));
        // The removal rpc carries the group id, type 4 and the removed members, never the owner.
        assertEquals(4, r.getIntValue("type"));
        assertTrue(r.getString("members"), r.getString("members").contains(CoreFlow.FRIEND));
        assertFalse(r.getString("members"), r.getString("members").contains(CoreFlow.ME));
        // The member screen closes itself once the removal succeeds.
        StandIns.await(members::isFinishing);
        CoreFlow.awaitToast("删除成功");

        // the member list read again no longer holds him
        Activity again = membersOf(info);
        // Waiting for the owner's name first proves the list has loaded, so the absence check
        // below is not passed by an empty list.
        StandIns.await(() -> CoreFlow.shows(again, "测试用户"));
        assertFalse(CoreFlow.shows(again, "好友乙"));
    }

    private Activity membersOf(GroupInfoActivity info) {
        CoreFlow.click(info, R.id.groupchat_groupinfo_membersBtn);
        return flow.next(5000);
    }

    @Test
    public void theOwnerAddsAFriendUnlessTheGroupIsFull() {
        // twoFriends adds a second friend, 路人丙, who is not in the group and so can be invited.
        GroupInfoActivity info = GroupFlow.ownGroupInfo(flow, GroupFlow::twoFriends);
        StandIns.await(() -> info.findViewById(R.id.groupchat_groupinfo_inviteBtn).isShown());
        CoreFlow.click(info, R.id.groupchat_groupinfo_inviteBtn);
        Activity invite = flow.next(5000);
        assertTrue(CoreFlow.shows(invite, "邀请入群"));
        GroupFlow.tickMember(invite, "路人丙");
        // Only the picker's list is searched, so an existing member must be left out of it, not
        // just scrolled away.
        assertFalse(CoreFlow.shows(invite.findViewById(R.id.rl_group), "好友乙")); // already a member

        // A returnValue of "2" from the invite rpc is answered with the group-full toast, and the
        // picker stays open for another try.
        flow.backend.putReply("rpc/1016_24_24", "{\"success\":true,\"returnValue\":\"2\"}");
        CoreFlow.click(invite, R.id.widget_title_right_generalBtn);
        CoreFlow.awaitToast("群人数达到上限，请升级群人数");
        assertFalse(invite.isFinishing());

        // With the override removed, the same confirm goes through and the picker closes.
        flow.backend.removeReply("rpc/1016_24_24");
        CoreFlow.click(invite, R.id.widget_title_right_generalBtn);
        StandIns.await(invite::isFinishing);
        CoreFlow.awaitToast("邀请成功！");
        JSONObject r = GroupFlow.rpc(flow, "rpc/1016_24_24");
        assertEquals(GroupFlow.GROUP, r.getString("invite_to_gid"));
        // The invited members hold 100003, the uid of the ticked friend.
        assertTrue(r.getString("members"), r.getString("members").contains("100003"));
        // A successful invite is also recorded through addGroupRecord for the group.
        StandIns.await(() -> flow.backend.last("api/msg/addGroupRecord") != null);
        assertEquals(GroupFlow.GROUP, flow.backend.last("api/msg/addGroupRecord").param("gId"));

        // the member list read again holds the three
        Activity again = membersOf(info);
        StandIns.await(() -> CoreFlow.shows(again, "路人丙") && CoreFlow.shows(again, "好友乙") && CoreFlow.shows(again, "测试用户"));
    }

    @Test
    public void aMemberAsksTheOwnerToAdmitAFriend() {
        GroupInfoActivity info = GroupFlow.memberGroupInfo(flow, b -> {
            GroupFlow.twoFriends(b);
            // members of this group may invite
            b.putReply("api/groupBase/getGroupInformation", "{\"errno\":0,\"errmsg\":\"成功\",\"data\":{\"groupCornet\":\"20003\",\"maxMemberCount\":500,\"invite\":1}}");
        });
        StandIns.await(() -> info.findViewById(R.id.groupchat_groupinfo_inviteBtn).isShown());
        CoreFlow.click(info, R.id.groupchat_groupinfo_inviteBtn);
        Activity invite = flow.next(5000);
        GroupFlow.tickMember(invite, "路人丙");
        CoreFlow.click(invite, R.id.widget_title_right_generalBtn);
        CoreFlow.awaitToast("邀请成功，等待群主审核！");
        // The member's path checks the group's limit with the FAMILY id, not GROUP.
        assertEquals(GroupFlow.FAMILY, flow.backend.last("api/user/groupUpperLimit").param("gId"));
        // The request to the owner is an IM message of type 53 carrying the invitee's uid and the
        // group id.
        StandIns.await(() -> !ImStandIn.server().received(53).isEmpty());
        Protocal req = ImStandIn.server().received(53).get(0);
        assertTrue(req.getDataContent(), req.getDataContent().contains("100003") && req.getDataContent().contains(GroupFlow.FAMILY));
        // No direct invite rpc is made, since the owner must approve first.
        assertNull(flow.backend.last("rpc/1016_24_24"));
    }
}
