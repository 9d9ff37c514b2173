/*
 * Checks red packets and transfers end to end: the friend's side is played by posting to the
 * backend with friendPosts and then sending an IM message built from SentRedPacketFriendBean. The
 * returned orderId links the chat bubble to the backend record, so tapping the bubble looks up
 * that order. Sending is tested behind the pay-password dialog, and the results are read from the
 * backend's recorded requests, the activity result and the wallet balance. friendLogsIn switches
 * the local user and HTTP token to the friend, so later wallet and bill screens show the friend's
 * account. The asserted figures match each wallet starting at 1000.00, e.g. 1000 + 8.88 = 1008.88
 * and 1000 − 8.88 = 991.12.
 */
package com.weldatia.yuecoolchat.logic.chat_friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.weldatia.yuecoolchat.CoreFlow;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.bean.MsgBody4Friend2;
import com.weldatia.yuecoolchat.logic.chat_friend.bean.SentRedPacketFriendBean;
import com.weldatia.yuecoolchat.logic.chat_root.ChatSupport;
import com.weldatia.yuecoolchat.logic.chat_root.meta.PushRedPicketMessage;
import com.weldatia.yuecoolchat.logic.mine.RedBillActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIns;

/** Red packets and transfers: received in the chat, and sent behind the pay password. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketAndTransferTest {
    private final ChatSupport chat = new ChatSupport();

    @Before
    public void setUp() throws Exception {
        chat.start();
    }

    @After
    public void tearDown() {
        chat.stop();
    }

    /**
     * Builds the IM body the friend sends. It is always marked unopened (isOpen 0) and from the
     * friend, so the receive-side tests start from a closed packet.
     */
    private static SentRedPacketFriendBean packet(String orderId, int type, String greetings, String word) {
        SentRedPacketFriendBean b = new SentRedPacketFriendBean();
        b.setOrderId(orderId);
        b.setType(type);
        b.setGreetings(greetings);
        b.setWord(word);
        b.setUserId(ChatSupport.FRIEND);
        b.setIsOpen(0);
        return b;
    }

    private void tapBubble(ListView list, String text) {
        StandIns.await(() -> ChatSupport.rowOf(list, text) >= 0);
        int row = ChatSupport.rowOf(list, text);
        // ListView children cover only the visible rows, so the child index is the row minus the
        // first visible position. With row 7 and first visible 3, the tap goes to child 4.
        list.getChildAt(row - list.getFirstVisiblePosition()).findViewById(R.id.mv_chatcontent_main_layout).performClick();
    }

    /** A request of the friend's app (on his own phone) to the backend: the data of its answer. */
    /** The friend uses the app on this phone from here on. */
    private void friendLogsIn() {
        // After this, the IM layer and the HTTP token both belong to the friend, and every later
        // request in the test is made as him.
        com.x52im.rainbowchat.http.logic.dto.RosterElementEntity u = new com.x52im.rainbowchat.http.logic.dto.RosterElementEntity();
        u.setUser_uid(ChatSupport.FRIEND);
        u.setUser_mail("13800000002");
        u.setNickname("好友乙");
        u.setToken("tok-" + ChatSupport.FRIEND);
        chat.im.setLocalUserInfo(u);
        com.weldatia.yuecoolchat.http.HttpUtil.initToken("tok-" + ChatSupport.FRIEND);
    }

    /** The balance the wallet shows. */
    private String balance() {
        // Opens a fresh wallet screen each call and waits until the balance text is filled, so it
        // reads the value after the latest change.
        android.widget.TextView num = chat.flow.start(com.weldatia.yuecoolchat.logic.mine.WalletActivity.class).findViewById(R.id.num);
        StandIns.await(() -> num.getText().length() > 0);
        return num.getText().toString();
    }

    /** The amount of the newest line of a bill list. */
    private static String firstLine(Activity bills) {
        androidx.recyclerview.widget.RecyclerView rv = bills.findViewById(R.id.rv);
        // Row 0 is read only once the adapter has items; it is taken as the newest entry.
        StandIns.await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        return ((android.widget.TextView) CoreFlow.row(rv, 0).findViewById(R.id.num)).getText().toString();
    }

    @Test
    public void aReceivedRedPacketIsOpenedGrabbedAndItsDetailsShown() throws Exception {
        // the friend sends it on his phone: to the backend, then over IM
        String orderId = ChatSupport.friendPosts("redPacket/sentRedPacket", "count", "1", "type", "1", "userId", ChatSupport.FRIEND,
                "greetings", "恭喜发财，大吉大利", "money", "8.88", "toUserId", ChatSupport.ME).getString("orderId");
        // The orderId from the backend goes into the IM body, so the bubble refers to a packet
        // that really exists there.
        chat.friendSends(10, new Gson().toJson(packet(orderId, 1, "恭喜发财，大吉大利", "")));
        Activity screen = chat.openFriendChatFromContacts();
        tapBubble(screen.findViewById(R.id.chatting_list_view_listView), "恭喜发财，大吉大利");

        StandIns.await(() -> chat.flow.backend.last("api/redPacket/getRedPacketById") != null);
        // Tapping the bubble first fetches the packet by the order in the bubble.
        assertEquals(orderId, chat.flow.backend.last("api/redPacket/getRedPacketById").param("orderId"));
        StandIns.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.open) != null);
        Dialog open = ShadowDialog.getLatestDialog();
        assertTrue(CoreFlow.shows(open.getWindow().getDecorView(), "好友乙"));
        // The open dialog names the sender; the test then taps open.
        open.findViewById(R.id.open).performClick();

        StandIns.await(() -> chat.flow.backend.last("api/redPacket/robRedPacket") != null);
        // Opening grabs the packet for this user and also sends a notice to the friend naming the
        // packet and the receiver.
        assertEquals(ChatSupport.ME, chat.flow.backend.last("api/redPacket/robRedPacket").param("userId"));
        MsgBody4Friend2 notice = ChatSupport.awaitSentToFriend(13);
        PushRedPicketMessage pm = PushRedPicketMessage.fromJSON(notice.getM());
        assertEquals(orderId, pm.getRedId());
        assertEquals("测试用户", pm.getReceiveName());
        Activity details = chat.next(5000);
        assertTrue(details instanceof RedDetailedActivity);
        StandIns.await(() -> CoreFlow.shows(details, "8.88"));
        // my claim of a plain packet is not marked as the luckiest
        androidx.recyclerview.widget.RecyclerView claims = details.findViewById(R.id.rv);
        StandIns.await(() -> claims.getAdapter() != null && claims.getAdapter().getItemCount() > 0);
        // A packet with count 1 is claimed by one person only; the assertion shows the luckiest
        // mark is not shown for such a plain packet.
        assertFalse(CoreFlow.shows(CoreFlow.row(claims, 0), "手气最佳"));
        // in my red-packet record and my wallet
        details.findViewById(R.id.redRecord).performClick();
        // Claiming credits the amount: +8.88 in my record and 1000 + 8.88 = 1008.88 in my wallet.
        assertEquals("+8.88", firstLine(chat.next(5000)));
        assertEquals("1008.88", balance());
        // and out of the friend's
        friendLogsIn();
        RedBillActivity record = chat.flow.start(RedBillActivity.class);
        // the first tab's list comes first (a later answer would fill the list the tab shows)
        StandIns.await(() -> ChatSupport.FRIEND.equals(chat.flow.backend.last("api/custAccountbase/getConsumeRecordList").param("userId")));
        // Waits until the first tab's answer is handled before switching tabs, so that answer
        // cannot land after the tab's own list.
        CoreFlow.awaitRepliesHandled();
        ((com.google.android.material.tabs.TabLayout) record.findViewById(R.id.tab)).getTabAt(1).select();
        // The second tab asks for records with type "4"; its newest line is the friend's −8.88,
        // leaving 991.12.
        StandIns.await(() -> "4".equals(chat.flow.backend.last("api/custAccountbase/getConsumeRecordList").param("type")));
        assertEquals("-8.88", firstLine(record));
        assertEquals("991.12", balance());
    }

    @Test
    public void aReceivedTransferOpensItsDetails() throws Exception {
        String orderId = ChatSupport.friendPosts("redPacket/transferAccounts", "count", "1", "userId", ChatSupport.FRIEND,
                "greetings", "20", "money", "20", "toUserId", ChatSupport.ME).getString("orderId");
        // For a transfer the greetings hold the amount, and the bubble shows it as "20元", which is
        // the text tapped next.
        chat.friendSends(17, new Gson().toJson(packet(orderId, 4, "20", "转账给：测试用户")));
        Activity screen = chat.openFriendChatFromContacts();
        tapBubble(screen.findViewById(R.id.chatting_list_view_listView), "20元");
        Activity details = chat.next(5000);
        assertTrue(details instanceof TransferDetailedActivity);
        StandIns.await(() -> chat.flow.backend.last("api/redPacket/getRedPacketById") != null);
        assertEquals(orderId, chat.flow.backend.last("api/redPacket/getRedPacketById").param("orderId"));
        // Unlike a red packet, tapping a transfer goes straight to its details screen, with no
        // open dialog.
        StandIns.await(() -> CoreFlow.shows(details, "￥20"));
    }

    @Test
    public void aRedPacketShowsOpenedOnlyOnceGrabbed() throws Exception {
        String orderId = ChatSupport.friendPosts("redPacket/sentRedPacket", "count", "1", "type", "1", "userId", ChatSupport.FRIEND,
                "greetings", "万事如意", "money", "6.66", "toUserId", ChatSupport.ME).getString("orderId");
        chat.friendSends(10, new Gson().toJson(packet(orderId, 1, "万事如意", "")));
        Activity screen = chat.openFriendChatFromContacts();
        ListView list = screen.findViewById(R.id.chatting_list_view_listView);
        // closed without opening: still unopened
        tapBubble(list, "万事如意");
        StandIns.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.close) != null);
        Dialog first = ShadowDialog.getLatestDialog();
        first.findViewById(R.id.close).performClick();
        // Closing the dialog without opening leaves the stored message text at isOpen 0.
        assertEquals(0, SentRedPacketFriendBean.fromJSON(ChatSupport.rows(list).get(ChatSupport.rowOf(list, "万事如意")).getText()).getIsOpen());
        // opened and grabbed: shown opened
        tapBubble(list, "万事如意");
        // The new dialog must differ from the closed one, because getLatestDialog still returns
        // that one until another shows.
        StandIns.await(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().findViewById(R.id.open) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.open).performClick();
        assertTrue(chat.next(5000) instanceof RedDetailedActivity);
        // After grabbing, the row's stored JSON is rewritten with isOpen 1.
        assertEquals(1, SentRedPacketFriendBean.fromJSON(ChatSupport.rows(list).get(ChatSupport.rowOf(list, "万事如意")).getText()).getIsOpen());
    }

    private Dialog payDialog() {
        // Waits for a dialog that holds the password field, not just any dialog.
        StandIns.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.pay_password_verify_passwordInputView) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aRedPacketIsSentOnlyWithTheRightPayPassword() {
        Intent i = new Intent(chat.flow.app, SendRedPacketActivity.class).putExtra("friendUID", ChatSupport.FRIEND);
        SendRedPacketActivity send = chat.flow.start(SendRedPacketActivity.class, i);
        // the wallet balance shown in the password box comes first
        StandIns.await(() -> org.robolectric.util.ReflectionHelpers.getField(send, "mBean") != null);
        android.widget.Button btn = (android.widget.Button) ChatSupport.find(send.getWindow().getDecorView(), "塞钱进红包");
        btn.performClick();
        // Sending without an amount shows the activity's own string resource as the toast.
        assertEquals(send.getString(R.string.input_gift_count), ChatSupport.latestToast());

        // The amount field is found next to the send button, under the button's parent.
        EditText money = (EditText) ((android.view.View) btn.getParent()).findViewById(R.id.edit_money);
        money.setText("5");
        btn.performClick();
        Dialog pay = payDialog();
        // The amount typed as "5" is shown as 5.00 in the pay dialog.
        assertTrue(CoreFlow.shows(pay.getWindow().getDecorView(), "5.00"));
        ((EditText) pay.findViewById(R.id.pay_password_verify_passwordInputView)).setText("654321");
        StandIns.await(() -> "密码错误".equals(ChatSupport.latestToast()));
        // A wrong password leaves no sentRedPacket request on the backend.
        assertNull(chat.flow.backend.last("api/redPacket/sentRedPacket"));

        // A second attempt opens a new pay dialog; the right password sends the packet and the
        // activity finishes.
        btn.performClick();
        pay = payDialog();
        ((EditText) pay.findViewById(R.id.pay_password_verify_passwordInputView)).setText(ChatSupport.PAY_PASSWORD);
        StandIns.await(() -> send.isFinishing());
        assertEquals("5.00", chat.flow.backend.last("api/redPacket/sentRedPacket").param("money"));
        assertEquals(ChatSupport.FRIEND, chat.flow.backend.last("api/redPacket/sentRedPacket").param("toUserId"));
        // The activity returns the created packet under "red" with RESULT_OK, and the packet holds
        // the backend's orderId.
        SentRedPacketFriendBean result = (SentRedPacketFriendBean) shadowOf(send).getResultIntent().getSerializableExtra("red");
        assertNotNull(result.getOrderId());
        assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());
        // 1000.00 − 5.00 = 995.00.
        assertEquals("995.00", balance());
    }

    @Test
    public void aTransferChecksTheAmountAndIsSentBehindThePayPassword() {
        Intent i = new Intent(chat.flow.app, TransferMoneyActivity.class).putExtra("friendUID", ChatSupport.FRIEND);
        TransferMoneyActivity send = chat.flow.start(TransferMoneyActivity.class, i);
        send.findViewById(R.id.transfer_btn).performClick();
        assertEquals("金额不能为空", ChatSupport.latestToast());
        ((EditText) send.findViewById(R.id.et_transfer)).setText("60000");
        send.findViewById(R.id.transfer_btn).performClick();
        // 60000 is over the limit that the toast names as 50000.0, so no pay dialog opens.
        assertEquals("最大金额不能超过50000.0", ChatSupport.latestToast());

        ((EditText) send.findViewById(R.id.et_transfer)).setText("20");
        send.findViewById(R.id.transfer_btn).performClick();
        ((EditText) payDialog().findViewById(R.id.pay_password_verify_passwordInputView)).setText(ChatSupport.PAY_PASSWORD);
        StandIns.await(() -> send.isFinishing());
        // Unlike the red packet's "5.00", the transfer amount reaches the backend as typed, "20".
        assertEquals("20", chat.flow.backend.last("api/redPacket/transferAccounts").param("money"));
        SentRedPacketFriendBean result = (SentRedPacketFriendBean) shadowOf(send).getResultIntent().getSerializableExtra("transfer");
        // The returned transfer is under "transfer", and its word names the payee.
        assertEquals("转账给：好友乙", result.getWord());
        // out of my wallet and bill, into the friend's
        assertEquals("980.00", balance());
        assertEquals("-20.00", firstLine(chat.flow.start(com.weldatia.yuecoolchat.logic.mine.BillActivity.class)));
        friendLogsIn();
        assertEquals("1020.00", balance());
        assertEquals("+20.00", firstLine(chat.flow.start(com.weldatia.yuecoolchat.logic.mine.BillActivity.class)));
    }
}
