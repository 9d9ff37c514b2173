package com.weldatia.yuecoolchat.logic.sns_group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.weldatia.yuecoolchat.CoreFlow;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.bean.GroupEntity;
import com.weldatia.yuecoolchat.logic.chat_group.GroupChattingActivity;
import com.weldatia.yuecoolchat.utils.IntentFactory;

import org.robolectric.shadows.ShadowDialog;

import standin.StandIns;

/** The group screens' tests: the program started, logged in, and a group's details opened. */
final class GroupFlow {
    static final String GROUP = "g-chat-1";
    /** A group of 好友乙's that the test user is a member of. */
    static final String FAMILY = "g-family-3";

    private GroupFlow() {
    }

    /** My group list → the group's chat → its details (title). */
    static GroupInfoActivity ownGroupInfo(CoreFlow flow) {
        return ownGroupInfo(flow, b -> {
        });
    }

    /** As {@link #ownGroupInfo(CoreFlow)}, the backend's replies set as given before the start. */
    static GroupInfoActivity ownGroupInfo(CoreFlow flow, java.util.function.Consumer<standin.BackendServer> replies) {
        flow.loggedIn(replies);
        GroupsActivity groups = flow.start(GroupsActivity.class);
        StandIns.await(() -> CoreFlow.shows(groups, "测试群"));
        groups.findViewById(R.id.groupchat_groups_list_listView).findViewById(R.id.groupchat_groups_list_item_contentLL).performClick();
        Activity chat = flow.next(5000);
        assertTrue(chat instanceof GroupChattingActivity);
        CoreFlow.click(chat, R.id.widget_title_viewGroupInfoLayout);
        Activity info = flow.next(5000);
        assertTrue(info instanceof GroupInfoActivity);
        assertEquals(GROUP, JSONObject.parseObject(flow.backend.last("rpc/1016_25_8").param("newData")).getString("gid"));
        return (GroupInfoActivity) info;
    }

    /** The details of 好友乙's group, as the group's chat opens them for a member. */
    static GroupInfoActivity memberGroupInfo(CoreFlow flow) {
        return memberGroupInfo(flow, b -> {
        });
    }

    /** As {@link #memberGroupInfo(CoreFlow)}, with more replies set before the start. */
    static GroupInfoActivity memberGroupInfo(CoreFlow flow, java.util.function.Consumer<standin.BackendServer> replies) {
        String family = "{\"g_id\":\"" + FAMILY + "\",\"g_status\":\"1\",\"g_name\":\"家庭群\",\"g_owner_user_uid\":\"100002\","
                + "\"g_owner_name\":\"好友乙\",\"g_member_count\":\"2\",\"max_member_count\":\"500\",\"g_notice\":\"\",\"nickname_ingroup\":\"\",\"imIsInGroup\":\"1\"}";
        flow.loggedIn(b -> {
            b.putReply("rpc/1016_25_7", "{\"success\":true,\"returnValue\":[" + family + "]}");
            b.putReply("rpc/1016_25_9", "{\"success\":true,\"returnValue\":[{\"g_id\":\"" + FAMILY + "\",\"user_uid\":\"100002\",\"nickname\":\"好友乙\"},"
                    + "{\"g_id\":\"" + FAMILY + "\",\"user_uid\":\"100001\",\"nickname\":\"测试用户\"}]}");
            replies.accept(b);
        });
        GroupEntity g = MyApplication.getInstance(flow.app).getIMClientManager().getGroupsProvider().getGroupInfoByGid(FAMILY);
        return flow.start(GroupInfoActivity.class, IntentFactory.createGroupInfoIntent(flow.app, g));
    }

    static JSONObject rpc(CoreFlow flow, String key) {
        StandIns.await(() -> flow.backend.last(key) != null);
        return JSONObject.parseObject(flow.backend.last(key).param("newData"));
    }

    /** The newest shown dialog with a text field: the field gets the text, its positive button is pressed. */
    static void answerDialog(String text) {
        Dialog d = newestDialog(true);
        firstEdit(d.getWindow().getDecorView()).setText(text);
        d.findViewById(R.id.widget_alert_positive).performClick();
        StandIns.await(() -> true);
    }

    /** The newest shown dialog's positive button is pressed. */
    static void confirmDialog() {
        newestDialog(false).findViewById(R.id.widget_alert_positive).performClick();
        StandIns.await(() -> true);
    }

    private static Dialog newestDialog(boolean withField) {
        StandIns.await(() -> true);
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && d.findViewById(R.id.widget_alert_positive) != null
                    && (!withField || firstEdit(d.getWindow().getDecorView()) != null))
                return d;
        }
        throw new AssertionError("no dialog shown");
    }

    static EditText firstEdit(android.view.View v) {
        if (v instanceof EditText)
            return (EditText) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                EditText e = firstEdit(((android.view.ViewGroup) v).getChildAt(i));
                if (e != null)
                    return e;
            }
        return null;
    }

    /** Ticks the member of that name in a member picker (GroupMemberActivity's list). */
    static void tickMember(Activity picker, String name) {
        RecyclerView list = picker.findViewById(R.id.rl_group);
        StandIns.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = CoreFlow.row(list, i);
            if (CoreFlow.shows(row, name)) {
                row.findViewById(R.id.groupchat_groupmember_list_item_contentLL).performClick();
                StandIns.await(() -> true);
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /** The roster with a second friend, 路人丙 (100003), who is in no group. */
    static void twoFriends(standin.BackendServer b) {
        b.putReply("rpc/1008_2_7", "{\"success\":true,\"returnValue\":[{\"user_uid\":\"100002\",\"nickname\":\"好友乙\",\"user_mail\":\"13800000002\",\"liveStatus\":1},"
                + "{\"user_uid\":\"100003\",\"nickname\":\"路人丙\",\"user_mail\":\"13800000003\",\"liveStatus\":0}]}");
    }

    /** Taps a switch as a finger does (pressed while it clicks). */
    static void tap(View v) {
        v.setPressed(true);
        v.performClick();
        v.setPressed(false);
        StandIns.await(() -> true);
    }
}
