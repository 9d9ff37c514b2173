package com.weldatia.yuecoolchat.logic.sns_group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.weldatia.yuecoolchat.CoreFlow;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.bean.MsgBody4Group2;
import com.weldatia.yuecoolchat.logic.chat_group.utils.GMessageHelper;
import com.weldatia.yuecoolchat.logic.chat_group.GroupChattingActivity;
import com.weldatia.yuecoolchat.logic.chat_group.GroupUpdateActivity;
import com.weldatia.yuecoolchat.logic.sns_friend.ChatRecordActivity;
import com.weldatia.yuecoolchat.utils.IntentFactory;
import com.weldatia.yuecoolchat.utils.PreferencesToolkits;

import net.x52im.mobileimsdk.server.protocal.Protocal;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.ImStandIn;
import standin.StandIns;

/** The group's details (群详情): what the owner may change, what a member may, quitting and dismissing. */
@RunWith(RobolectricTestRunner.class)
public class GroupInfoTest {
    /**
     * GROUP is the group the user owns here, FAMILY the one where the user is only a member.
     */
    private static final String GROUP = GroupFlow.GROUP;
    private static final String FAMILY = GroupFlow.FAMILY;
    /**
     * Not logged in here; each test's GroupFlow helper logs it in with the backend replies that
     * test needs.
     */
    private final CoreFlow flow = new CoreFlow();

    @After
    public void tearDown() {
        // Stops the flow after each test, passed or failed.
        flow.stop();
    }

    @Test
    public void theOwnerRenamesTheGroup() {
        GroupInfoActivity info = GroupFlow.ownGroupInfo(flow);
        assertEquals("测试群", ((TextView) info.findViewById(R.id.groupchat_groupinfo_groupName_text)).getText().toString());
        // The value in groupchat_groupinfo_se_text, 20001, arrives after the name, so it is
        // awaited while the name is asserted at once.
        StandIns.await(() -> "20001".equals(((TextView) info.findViewById(R.id.groupchat_groupinfo_se_text)).getText().toString()));
        // an empty name is refused, the same name is not sent
        CoreFlow.click(info, R.id.groupchat_groupinfo_groupNameBtn);
        // An empty name gives a toast, and answering with the unchanged name 测试群 sends nothing, so
        // no rpc/1016_24_8 request is recorded yet.
        GroupFlow.answerDialog("");
        CoreFlow.awaitToast("群名称不能为空!");
        CoreFlow.click(info, R.id.groupchat_groupinfo_groupNameBtn);
        GroupFlow.answerDialog("测试群");
        assertNull(flow.backend.last("rpc/1016_24_8"));

        CoreFlow.click(info, R.id.groupchat_groupinfo_groupNameBtn);
        GroupFlow.answerDialog("读书群");
        // GroupFlow.rpc waits for the request and returns its newData, which must hold the new
        // name and the gid.
        JSONObject r = GroupFlow.rpc(flow, "rpc/1016_24_8");
        assertEquals("读书群", r.getString("group_name"));
        assertEquals(GROUP, r.getString("gid"));
        // Both the screen and the group provider's entity take the new name.
        StandIns.await(() -> "读书群".equals(((TextView) info.findViewById(R.id.groupchat_groupinfo_groupName_text)).getText().toString()));
        assertEquals("读书群", MyApplication.getInstance(info).getIMClientManager().getGroupsProvider().getGroupInfoByGid(GROUP).getG_name());
    }

    @Test
    public void theOwnersNewNoticeIsAnnouncedToTheGroup() {
        GroupInfoActivity info = GroupFlow.ownGroupInfo(flow);
        CoreFlow.click(info, R.id.groupchat_groupinfo_notice_LL);
        GroupFlow.answerDialog("周六聚餐");
        // Saving the notice goes through rpc/1016_24_22; only afterwards does the dialog offer to
        // tell all members.
        JSONObject r = GroupFlow.rpc(flow, "rpc/1016_24_22");
        assertEquals("周六聚餐", r.getString("g_notice"));
        CoreFlow.awaitShown("该公告已修改成功，是否通知全部群成员？");
        CoreFlow.clickText("通知");
        StandIns.await(() -> !ImStandIn.server().received(44).isEmpty());
        List<Protocal> sent = ImStandIn.server().received(44);
        // The newest type-44 message is parsed with the group message helper; getT holds the group
        // id and getM the text, which is the notice after an @-all line and a heading.
        MsgBody4Group2 body = GMessageHelper.parseGroupChatMsg_SERVER$TO$B_Message(sent.get(sent.size() - 1).getDataContent());
        assertEquals(GROUP, body.getT());
        assertEquals("@所有人\n【群公告】周六聚餐", body.getM());
        StandIns.await(info::isFinishing);
    }

    @Test
    public void theOwnerCannotQuitButDismissesTheGroupAfterConfirming() {
        GroupInfoActivity info = GroupFlow.ownGroupInfo(flow);
        // For the owner the quit button is hidden and the admin entry shown.
        assertFalse(info.findViewById(R.id.groupchat_groupinfo_invite_exitGroupBtn).isShown());
        assertTrue(info.findViewById(R.id.groupchat_groupinfo_invite_admin).isShown());

        // Dismissing asks first, then sends g_id and owner_uid to rpc/1016_24_26; afterwards the
        // screen finishes, a toast confirms and the group is gone from the provider.
        CoreFlow.click(info, R.id.groupchat_groupinfo_invite_dismissBtn);
        CoreFlow.awaitShown("一旦解散群，所有与此群有关的记录都会被删除，确认解散吗?");
        CoreFlow.clickText("确定");
        JSONObject r = GroupFlow.rpc(flow, "rpc/1016_24_26");
        assertEquals(GROUP, r.getString("g_id"));
        assertEquals(CoreFlow.ME, r.getString("owner_uid"));
        StandIns.await(info::isFinishing);
        CoreFlow.awaitToast("此群已被您成功解散！");
        assertFalse(MyApplication.getInstance(info).getIMClientManager().getGroupsProvider().isInGroupList(GROUP));
    }

    @Test
    public void aMemberMayOnlyQuit() {
        GroupInfoActivity info = GroupFlow.memberGroupInfo(flow);
        // For a member the dismiss and admin entries are hidden, and the name, notice and
        // groupchat_group_uptate_banBtn entries each answer only with a toast.
        assertFalse(info.findViewById(R.id.groupchat_groupinfo_invite_dismissBtn).isShown());
        assertFalse(info.findViewById(R.id.groupchat_groupinfo_invite_admin).isShown());
        CoreFlow.click(info, R.id.groupchat_groupinfo_groupNameBtn);
        CoreFlow.awaitToast("只有群主可以修改群名称!");
        CoreFlow.click(info, R.id.groupchat_groupinfo_notice_LL);
        CoreFlow.awaitToast("只有群主和管理员可以编辑群公告!");
        CoreFlow.click(info, R.id.groupchat_group_uptate_banBtn);
        CoreFlow.awaitToast("您不是群主");
        // A null from nextIntent(200) shows that none of those clicks started an activity.
        assertNull(flow.nextIntent(200));

        CoreFlow.click(info, R.id.groupchat_groupinfo_invite_exitGroupBtn);
        CoreFlow.awaitShown("一旦退群，与此群有关的聊天记录都会被删除，确认退群吗？");
        // Quitting is confirmed with confirmDialog, which presses the positive button of the
        // newest shown dialog.
        GroupFlow.confirmDialog();
        JSONObject r = GroupFlow.rpc(flow, "rpc/1016_24_23");
        assertEquals(FAMILY, r.getString("gid"));
        assertEquals(CoreFlow.ME, r.getString("del_opr_uid"));
        // members must contain the user's own uid; on failure the assertion message shows its
        // value.
        assertTrue(r.getString("members"), r.getString("members").contains(CoreFlow.ME));
        StandIns.await(info::isFinishing);
        CoreFlow.awaitToast("您已退出此群！");
        assertFalse(MyApplication.getInstance(info).getIMClientManager().getGroupsProvider().isInGroupList(FAMILY));
    }

    @Test
    public void personalSwitchesAreKeptOnThePhoneAndPrivateChatIsSentToTheServer() {
        GroupInfoActivity info = GroupFlow.ownGroupInfo(flow);
        CoreFlow.click(info, R.id.groupchat_groupinfo_msgNoPromtBtn);
        // The tone and nickname switches are read back from PreferencesToolkits for this group id,
        // and the top switch from the alarms provider; no backend request is checked for them.
        assertFalse(PreferencesToolkits.isGroupMsgToneOpen(info, GROUP));
        // members' nicknames are shown unless switched off
        CoreFlow.click(info, R.id.groupchat_groupinfo_showNickBtn);
        assertFalse(PreferencesToolkits.isGroupShowNick(info, GROUP));
        CoreFlow.click(info, R.id.groupchat_groupinfo_topBtn);
        assertTrue(MyApplication.getInstance(info).getIMClientManager().getAlarmsProvider().isGroupChatMessageAlwaysTop(GROUP));

        // The ban switch instead sends api/groupBase/updateAllowChatById with the group as
        // clusterId and type 1.
        CoreFlow.click(info, R.id.groupchat_groupinfo_ban_switch);
        StandIns.await(() -> flow.backend.last("api/groupBase/updateAllowChatById") != null);
        assertEquals(GROUP, flow.backend.last("api/groupBase/updateAllowChatById").param("clusterId"));
        assertEquals("1", flow.backend.last("api/groupBase/updateAllowChatById").param("type"));

        CoreFlow.click(info, R.id.groupchat_groupinfo_chat_record);
        Intent record = flow.nextIntent(2000);
        assertEquals(ChatRecordActivity.class.getName(), record.getComponent().getClassName());
        // The chat record screen gets the group id under friendUIDForInit.
        assertEquals(GROUP, record.getStringExtra("friendUIDForInit"));
        // The same button that gave a member the toast opens GroupUpdateActivity for the owner.
        CoreFlow.click(info, R.id.groupchat_group_uptate_banBtn);
        assertEquals(GroupUpdateActivity.class.getName(), flow.nextIntent(2000).getComponent().getClassName());
    }

    @Test
    public void myNicknameInTheGroupIsSetWhereTheServerAllowsIt() {
        // An app config reply with groupNickname 1, set before login, makes the own-nickname entry
        // visible; the next test, with the default reply, sees it hidden.
        GroupInfoActivity info = GroupFlow.ownGroupInfo(flow, b -> b.putReply("api/appConfig/getAppConfig",
                "{\"errno\":0,\"errmsg\":\"成功\",\"data\":{\"groupNickname\":1,\"androidNewUrl\":\"0\",\"locationServices\":1}}"));
        assertTrue(info.findViewById(R.id.groupchat_groupinfo_nickNameInGroupBtn).isShown());
        CoreFlow.click(info, R.id.groupchat_groupinfo_nickNameInGroupBtn);
        GroupFlow.answerDialog("群里的我");
        // The nickname goes to rpc/1016_24_9 as nickname_ingroup together with the gid, and is
        // then shown on the screen.
        JSONObject r = GroupFlow.rpc(flow, "rpc/1016_24_9");
        assertEquals("群里的我", r.getString("nickname_ingroup"));
        assertEquals(GROUP, r.getString("gid"));
        StandIns.await(() -> "群里的我".equals(((TextView) info.findViewById(R.id.groupchat_groupinfo_nickNameInGroup_text)).getText().toString()));
    }

    @Test
    public void theDetailsLeadToTheOwnerTheGroupCodeTheWalletAndTheReport() {
        GroupInfoActivity info = GroupFlow.ownGroupInfo(flow);
        // without the server's permission there is no nickname of one's own in the group
        assertFalse(info.findViewById(R.id.groupchat_groupinfo_nickNameInGroupBtn).isShown());
        // The QR screen is given this same value, so it is awaited before the click.
        StandIns.await(() -> "20001".equals(((TextView) info.findViewById(R.id.groupchat_groupinfo_se_text)).getText().toString()));
        CoreFlow.click(info, R.id.groupchat_group_qr_banBtn);
        Intent qr = flow.nextIntent(2000);
        assertEquals(com.weldatia.yuecoolchat.logic.mine.GroupQRcodeActivity.class.getName(), qr.getComponent().getClassName());
        // The value shown on the details goes to the QR screen as the extra duanhao.
        assertEquals("20001", qr.getStringExtra("duanhao"));
        CoreFlow.click(info, R.id.groupchat_groupinfo_walletInGroupBtn);
        Intent wallet = flow.nextIntent(2000);
        // The wallet screen gets the group id under gId.
        assertEquals(GROUP, wallet.getStringExtra("gId"));
        // The title bar's right button opens a menu; its 举报 item starts FeedbackActivity with type
        // 2 and the group id under userId.
        CoreFlow.click(info, R.id.widget_title_rightBtnLayout);
        CoreFlow.clickText("举报");
        Intent report = flow.nextIntent(2000);
        assertEquals(com.weldatia.yuecoolchat.logic.mine.FeedbackActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(2, report.getIntExtra("type", 0));
        assertEquals(GROUP, report.getStringExtra("userId"));

        // The owner entry opens the owner's profile; since the user owns GROUP, the profile
        // request's friend_uid is the user's own uid.
        CoreFlow.click(info, R.id.groupchat_groupinfo_ownerBtn);
        Activity owner = flow.next(5000);
        assertTrue(owner instanceof com.weldatia.yuecoolchat.logic.sns_friend.FriendInfoActivity);
        assertEquals(CoreFlow.ME, JSONObject.parseObject(flow.backend.last("rpc/1008_3_8").param("newData")).getString("friend_uid"));
    }
}
