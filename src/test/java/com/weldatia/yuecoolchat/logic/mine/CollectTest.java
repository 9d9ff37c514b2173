/*
 * Tests of the favourites screens, run under Robolectric. Each test logs in first, then drives
 * activities through MineTestSupport.start and next. It waits on backend requests through Flows
 * and StandIns before asserting on views. Tests that need different data register a reply with
 * Flows.replyData before opening the screen, because the screen asks for its data when it opens.
 * The group-send test connects the IM client for real and checks what the IM server received
 * through sentWith. It then logs out and releases the SDK so no connection carries over to later
 * tests.
 */
package com.weldatia.yuecoolchat.logic.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.logic.chat_friend.ChatRecordDetailActivity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.bean.MsgBody4Group2;
import com.weldatia.yuecoolchat.logic.chat_group.utils.GMessageHelper;
import com.weldatia.yuecoolchat.logic.chat_root.ChatSupport;
import com.weldatia.yuecoolchat.logic.sns_group.MessageForwardMemberActivity;

import net.x52im.mobileimsdk.android.ClientCoreSDK;
import net.x52im.mobileimsdk.android.core.LocalDataSender;
import net.x52im.mobileimsdk.server.protocal.Protocal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import standin.ImStandIn;
import standin.StandIns;

/** My favourites: the list, a favourite's detail, deleting and forwarding it, sending it into a chat. */
@RunWith(RobolectricTestRunner.class)
public class CollectTest {
    /** A group id as the IM server gives them (longer than a user's six digits). */
    private static final String GROUP = "g-chat-1";

    /**
     * Runs before every test; the screens read the logged-in user, whose id 100001 is what the
     * list request carries.
     */
    @Before
    public void setUp() {
        MineTestSupport.login();
    }

    /**
     * Opens the detail screen for one favourite id and returns only after the getMissuCollectById
     * reply has been handled, so its views are filled when the caller asserts on them.
     */
    private MineCollectDetailedActivity detail(int id) {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), MineCollectDetailedActivity.class).putExtra("id", id);
        MineCollectDetailedActivity a = MineTestSupport.start(MineCollectDetailedActivity.class, it);
        Flows.answered("missuCollect/getMissuCollectById/" + id);
        return a;
    }

    @Test
    public void mineTabListsFavouritesAndOpensOneWithItsText() {
        MineActivity2 tab = MineTestSupport.start(MineActivity2.class);
        tab.findViewById(R.id.btn_collect).performClick();
        MineCollectActivity a = MineTestSupport.next(tab, MineCollectActivity.class);
        RecyclerView rv = a.findViewById(R.id.rv);
        // Waiting for a second row guarantees the list request has been made and answered before
        // its parameters are read.
        Flows.row(rv, 1);
        assertEquals("100001", StandIns.backend().last("api/missuCollect/getMissuCollectList").param("userId"));
        Flows.row(rv, 0).performClick();
        MineCollectDetailedActivity d = MineTestSupport.next(a, MineCollectDetailedActivity.class);
        TextView text = d.findViewById(R.id.text);
        // The detail text arrives asynchronously after the screen opens, so it is polled rather
        // than read once.
        StandIns.await(() -> "收藏的一段文字".contentEquals(text.getText()));
        assertEquals("11", StandIns.backend().last("api/missuCollect/getMissuCollectById/11").param("id"));
        // Only the prefix is checked: the sender line starts with the favourite owner's nickname.
        assertTrue(Flows.text(d.getWindow().getDecorView(), R.id.send).startsWith("来自   好友乙"));
    }

    @Test
    public void twoMessagesCollectedInAChatAreListedAndOneIsDeleted() throws Exception {
        // The chat support is stopped in the finally block, so its resources are released even
        // when an assertion fails midway.
        ChatSupport chat = new ChatSupport().start();
        try {
            chat.friendSays("明天见");
            chat.friendSays("周末去爬山");
            android.app.Activity screen = chat.openConversationWithFriend();
            android.widget.ListView list = screen.findViewById(R.id.chatting_list_view_listView);
            // Messages are collected one at a time, and each waits for its own addMissuCollect
            // request (matched by content) before the next long-press, so the two requests cannot
            // be confused.
            for (String said : new String[]{"明天见", "周末去爬山"}) {
                // rowOf is polled until it is non-negative, that is, until the message's row is on
                // screen.
                StandIns.await(() -> ChatSupport.rowOf(list, said) >= 0);
                ChatSupport.longPress(list, ChatSupport.rowOf(list, said));
                ChatSupport.chooseMenuItem(screen, "收藏");
                StandIns.await(() -> StandIns.backend().received("api/missuCollect/addMissuCollect").stream().anyMatch(r -> said.equals(r.param("content"))));
            }
            // tab(3) is the screen holding btn_collect; the list then opens as the next activity.
            chat.tab(3).findViewById(R.id.btn_collect).performClick();
            RecyclerView rv = chat.next(5000).findViewById(R.id.rv);
            // Newest first: 周末去爬山 was collected second and sits at row 0, 明天见 at row 1.
            assertEquals("周末去爬山", Flows.text(Flows.row(rv, 0), R.id.text));
            assertEquals("明天见", Flows.text(Flows.row(rv, 1), R.id.text));
            Flows.row(rv, 0).performClick();
            android.app.Activity detail = chat.next(5000);
            // Deleting goes through the detail's more menu and the del entry of the dialog it
            // shows; the detail finishes once deletion completes.
            detail.findViewById(R.id.more).performClick();
            Flows.inDialog(R.id.del).performClick();
            StandIns.await(detail::isFinishing);
            // opened again, the list keeps the other one
            RecyclerView again = MineTestSupport.start(MineCollectActivity.class).findViewById(R.id.rv);
            // A fresh list screen re-reads from the backend, so this proves the deletion was
            // stored, not just hidden.
            assertEquals("明天见", Flows.text(Flows.row(again, 0), R.id.text));
            // Three rows remain, so the list also holds entries that were not collected in this
            // test.
            assertEquals(3, again.getAdapter().getItemCount());
        } finally {
            chat.stop();
        }
    }

    @Test
    public void fileFavouriteOpensInTheFileViewer() {
        // The content field is itself a JSON string nested inside the reply, hence the double
        // escaping; type 5 makes the detail show the file block with tv_file_name.
        Flows.replyData("missuCollect/getMissuCollectById/13", "{\"id\":13,\"userId\":\"100002\",\"nickname\":\"好友乙\",\"type\":5,"
                + "\"content\":\"{\\\"fileName\\\":\\\"报告.pdf\\\",\\\"fileMd5\\\":\\\"md5-13\\\",\\\"fileLength\\\":2048}\",\"createTime\":\"2024-06-03 10:00\"}");
        MineCollectDetailedActivity a = detail(13);
        assertEquals("报告.pdf", Flows.text(a.getWindow().getDecorView(), R.id.tv_file_name));
        a.findViewById(R.id.ll_file).performClick();
        // The viewer is matched by class-name suffix only.
        Intent viewer = Shadows.shadowOf(a).getNextStartedActivity();
        assertTrue(viewer.getComponent().getClassName().endsWith("BigFileViewerActivity"));
    }

    @Test
    public void favouriteIsForwardedFromItsDetail() {
        // Favourite 11 is the text favourite whose content is 收藏的一段文字.
        MineCollectDetailedActivity a = detail(11);
        a.findViewById(R.id.more).performClick();
        Flows.inDialog(R.id.send).performClick();
        Intent forward = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(MessageForwardMemberActivity.class.getName(), forward.getComponent().getClassName());
        // A text favourite is forwarded with transmitType 3 and msgType 0, and its text goes in
        // msgText.
        assertEquals(3, forward.getIntExtra("transmitType", 0));
        assertEquals("收藏的一段文字", forward.getStringExtra("msgText"));
        assertEquals(0, forward.getIntExtra("msgType", -1));
    }

    @Test
    public void mergedChatRecordIsOpenedAndDeletedFromTheList() {
        // A list of exactly one type-16 entry, so after its deletion the list must be empty.
        Flows.replyData("missuCollect/getMissuCollectList", "[{\"id\":21,\"userId\":\"100002\",\"nickname\":\"好友乙\",\"type\":16,"
                + "\"content\":\"{\\\"content\\\":\\\"与好友乙的聊天记录\\\",\\\"messages\\\":[]}\",\"createTime\":\"2024-06-04 10:00\"}]");
        MineCollectActivity a = MineTestSupport.start(MineCollectActivity.class);
        Flows.row(a.findViewById(R.id.rv), 0).performClick();
        ChatRecordDetailActivity record = MineTestSupport.next(a, ChatRecordDetailActivity.class);
        record.findViewById(R.id.more).performClick();
        Flows.inDialog(R.id.del).performClick();
        assertEquals("21", Flows.sent("missuCollect/deleteMissuCollectById").param("id"));
        // The list screen stays open under the record screen and must drop the deleted row on its
        // own.
        StandIns.await(() -> ((RecyclerView) a.findViewById(R.id.rv)).getAdapter().getItemCount() == 0);
    }

    @Test
    public void favouriteIsSentIntoTheGroupChat() {
        // logged in to the IM server as the app does after login, a member of the group
        ImStandIn.server().setGroupMembers(GROUP, MineTestSupport.ME, MineTestSupport.FRIEND);
        // The connection comes up asynchronously; the test waits up to 15 seconds for the SDK to
        // report it connected.
        MyApplication.getInstance(RuntimeEnvironment.getApplication()).getIMClientManager().ensureImConnected();
        StandIns.await(() -> ClientCoreSDK.getInstance().isConnectedToServer(), 15000);
        try {
            // The Id and name extras put the list into send-to-group mode, where tapping a row
            // asks for confirmation with the group's name instead of opening the detail.
            Intent it = new Intent(RuntimeEnvironment.getApplication(), MineCollectActivity.class)
                    .putExtra("Id", GROUP).putExtra("name", "测试群");
            MineCollectActivity a = MineTestSupport.start(MineCollectActivity.class, it);
            Flows.row(a.findViewById(R.id.rv), 0).performClick();
            assertEquals("发送给:测试群", ((TextView) Flows.inDialog(R.id.title)).getText().toString());
            Flows.inDialog(R.id.btn_confirm).performClick();
            // Before sending, the app asks getUserClusterVo about the user in this group; the
            // muted-member test uses this to block the send.
            assertEquals(GROUP, Flows.sent("groupBase/getUserClusterVo").param("clusterId"));
            // Polls the IM server until a group message with the favourite's text has arrived.
            StandIns.await(() -> sentWith("收藏的一段文字"), 15000);
            StandIns.await(a::isFinishing);
        } finally {
            // A failed logout is ignored so that release still runs and leaves the SDK ready for
            // the next test.
            try {
                LocalDataSender.getInstance().sendLoginout();
            } catch (Exception ignored) {
            }
            ClientCoreSDK.getInstance().release();
        }
    }

    @Test
    public void mutedMemberCannotSendIntoTheGroup() {
        // stopTalk 1 marks the user as muted in the group, so the send must be refused.
        Flows.replyData("groupBase/getUserClusterVo", "{\"stopTalk\":1}");
        Intent it = new Intent(RuntimeEnvironment.getApplication(), MineCollectActivity.class)
                .putExtra("Id", GROUP).putExtra("name", "测试群");
        MineCollectActivity a = MineTestSupport.start(MineCollectActivity.class, it);
        Flows.row(a.findViewById(R.id.rv), 0).performClick();
        Flows.inDialog(R.id.btn_confirm).performClick();
        // Waits for the membership check before the toast is checked, since the refusal follows
        // its reply.
        Flows.sent("groupBase/getUserClusterVo");
        MineTestSupport.awaitToast("你已被禁言");
        StandIns.await(a::isFinishing);
        // No group message with the text reached the IM server.
        assertTrue(!sentWith("收藏的一段文字"));
    }

    /** Whether a group message with this text reached the IM server (read as the members' app reads it). */
    private static boolean sentWith(String text) {
        // Goes through every protocol message the IM server received under type 44.
        for (Protocal p : ImStandIn.server().received(44)) {
            // Parses the payload with the same helper the receiving app uses; a null result means
            // the payload did not parse and is skipped.
            MsgBody4Group2 b = GMessageHelper.parseGroupChatMsg_SERVER$TO$B_Message(p.getDataContent());
            // A match needs both the group id (getT) and the text (getM), so messages to other
            // groups or with other text do not count.
            if (b != null && GROUP.equals(b.getT()) && text.equals(b.getM())) return true;
        }
        return false;
    }
}
