/*
 * Drives the one-to-one chat screens through a ChatSupport harness that each test starts in setUp
 * and stops in tearDown. Messages from the friend are injected with friendSays, and the test waits
 * until the messages provider holds them before opening the chat, so the list can show them.
 * Outgoing messages are checked twice: by the body that awaitSentToFriend returns, and by the row
 * that rowOf finds in the list. The screen and list fields are filled by openFromContacts or by
 * the test itself before any helper reads them.
 */
package com.weldatia.yuecoolchat.logic.chat_friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.weldatia.yuecoolchat.CoreFlow;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.bean.MsgBody4Friend2;
import com.weldatia.yuecoolchat.logic.chat_friend.bean.ReplyBean;
import com.weldatia.yuecoolchat.logic.chat_root.ChatSupport;
import com.weldatia.yuecoolchat.logic.chat_root.meta.Message;
import com.weldatia.yuecoolchat.logic.chat_root.meta.PushMessage;
import com.weldatia.yuecoolchat.logic.sns_group.MessageForwardMemberActivity;
import org.robolectric.shadows.ShadowToast;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;

/** One-to-one chat (from the contacts or the conversation list): text, quote, long-press actions. */
@RunWith(RobolectricTestRunner.class)
public class FriendChatTest {
    /**
     * Shared harness: it supplies the app flow, the IM layer, the fake friend and the backend
     * records that the assertions read.
     */
    private final ChatSupport chat = new ChatSupport();
    /**
     * Stays null until a test opens a chat screen, so typeAndSend works only after that.
     */
    private Activity screen;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        chat.start();
    }

    /**
     * The contacts route must land on ShopChattingActivity. The list is looked up right after, so
     * rowOf and longPress act on this screen's messages.
     */
    private void openFromContacts() {
        screen = chat.openFriendChatFromContacts();
        assertTrue(screen instanceof ShopChattingActivity);
        list = screen.findViewById(R.id.chatting_list_view_listView);
    }

    @After
    public void tearDown() {
        chat.stop();
    }

    /**
     * Sets the edit box text and then taps the real send button, so the message goes through the
     * same click handler a user would trigger.
     */
    private void typeAndSend(String text) {
        ((EditText) screen.findViewById(R.id.chatting_list_view_msgEdit)).setText(text);
        screen.findViewById(R.id.chatting_list_view_sendBtn).performClick();
    }

    @Test
    public void aTextWithEmojiReachesTheFriendAndShowsInTheChat() {
        openFromContacts();
        typeAndSend("你好呀😀");
        // The emoji travels unchanged: the body's M field holds the exact typed string.
        MsgBody4Friend2 got = ChatSupport.awaitSentToFriend(0);
        assertEquals("你好呀😀", got.getM());
        StandIns.await(() -> ChatSupport.rowOf(list, "你好呀😀") >= 0);
        // A successful send leaves the edit box empty.
        assertEquals("", ((EditText) screen.findViewById(R.id.chatting_list_view_msgEdit)).getText().toString());
    }

    @Test
    public void aQuotedReplyCarriesTheQuotedMessage() throws Exception {
        chat.friendSays("晚上吃什么？");
        // Waits until the stored conversation holds the friend's line. Only then is the chat
        // opened, so its list can show that line.
        StandIns.await(() -> chat.im.getMessagesProvider().getMessages(chat.flow.app, ChatSupport.FRIEND) != null
                && chat.im.getMessagesProvider().getMessages(chat.flow.app, ChatSupport.FRIEND).getDataList().stream().anyMatch(m -> "晚上吃什么？".equals(m.getText())));
        screen = chat.openConversationWithFriend();
        // The conversation route opens FriendChattingActivity, unlike the contacts route. The
        // screen's string goes into the failure message to show what opened instead.
        assertTrue(String.valueOf(screen), screen instanceof FriendChattingActivity);
        list = screen.findViewById(R.id.chatting_list_view_listView);
        StandIns.await(() -> ChatSupport.rowOf(list, "晚上吃什么？") >= 0);

        ChatSupport.longPress(list, ChatSupport.rowOf(list, "晚上吃什么？"));
        ChatSupport.chooseMenuItem(screen, "引用");
        // Choosing the quote item does not send anything. It only marks the edit box with the
        // quoted sender's name as its hint.
        assertEquals("回复: 好友乙", ((EditText) screen.findViewById(R.id.chatting_list_view_msgEdit)).getHint().toString());

        typeAndSend("吃火锅");
        MsgBody4Friend2 got = ChatSupport.awaitSentToFriend(19);
        // With a quote, M holds JSON rather than plain text. ReplyBean splits it into the new text
        // and the quoted part, written as "sender:text".
        ReplyBean reply = ReplyBean.fromJSON(got.getM());
        assertEquals("吃火锅", reply.getMsg());
        assertEquals("好友乙:晚上吃什么？", reply.getReply());
        StandIns.await(() -> ChatSupport.rowOf(list, "吃火锅") >= 0);
    }

    @Test
    public void longPressCopiesCollectsForwardsDeletesAndRecalls() throws Exception {
        chat.friendSays("明天见");
        StandIns.await(() -> chat.im.getMessagesProvider().getMessages(chat.flow.app, ChatSupport.FRIEND) != null
                && chat.im.getMessagesProvider().getMessages(chat.flow.app, ChatSupport.FRIEND).getDataList().stream().anyMatch(m -> "明天见".equals(m.getText())));
        screen = chat.openConversationWithFriend();
        list = screen.findViewById(R.id.chatting_list_view_listView);
        StandIns.await(() -> ChatSupport.rowOf(list, "明天见") >= 0);

        // Each action looks the row up again with rowOf, because an earlier action may have moved
        // or removed rows.
        ChatSupport.longPress(list, ChatSupport.rowOf(list, "明天见"));
        ChatSupport.chooseMenuItem(screen, "复制");
        assertEquals("复制成功", ChatSupport.latestToast());
        ClipboardManager cm = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text, not the whole message object, is what lands in the clipboard's first
        // item.
        assertEquals("明天见", cm.getPrimaryClip().getItemAt(0).getText().toString());

        ChatSupport.longPress(list, ChatSupport.rowOf(list, "明天见"));
        ChatSupport.chooseMenuItem(screen, "收藏");
        StandIns.await(() -> chat.flow.backend.last("api/missuCollect/addMissuCollect") != null);
        // Collecting goes to the backend: the message text is sent as the content parameter.
        assertEquals("明天见", chat.flow.backend.last("api/missuCollect/addMissuCollect").param("content"));
        StandIns.await(() -> "收藏成功".equals(ChatSupport.latestToast()));

        ChatSupport.longPress(list, ChatSupport.rowOf(list, "明天见"));
        ChatSupport.chooseMenuItem(screen, "转发");
        // Forwarding only starts the member picker. Robolectric records the intent, and
        // getNextStartedActivity reads it without running that screen.
        Intent forward = shadowOf(screen.getApplication()).getNextStartedActivity();
        assertEquals(MessageForwardMemberActivity.class.getName(), forward.getComponent().getClassName());
        assertEquals("明天见", forward.getStringExtra("msgText"));

        ChatSupport.longPress(list, ChatSupport.rowOf(list, "明天见"));
        ChatSupport.chooseMenuItem(screen, "删除");
        StandIns.await(() -> ChatSupport.rowOf(list, "明天见") < 0);

        // Recall is tried on a message this user sent, since the friend's message has been deleted
        // by now.
        typeAndSend("说错了");
        MsgBody4Friend2 sent = ChatSupport.awaitSentToFriend(0);
        StandIns.await(() -> ChatSupport.rowOf(list, "说错了") >= 0);
        // The row's protocol fingerprint is read before recalling. The recall notice must carry it
        // as its uuid so the friend's side can find the same message.
        String fp = ChatSupport.rows(list).get(ChatSupport.rowOf(list, "说错了")).getFingerPrintOfProtocal();
        ChatSupport.longPress(list, ChatSupport.rowOf(list, "说错了"));
        ChatSupport.chooseMenuItem(screen, "撤回");
        MsgBody4Friend2 recall = ChatSupport.awaitSentToFriend(11);
        PushMessage pm = PushMessage.fromJSON(recall.getM());
        assertEquals(fp, pm.getUuid());
        assertEquals("测试用户撤回了一条消息", pm.getMsg());
        StandIns.await(() -> ChatSupport.rowOf(list, "说错了") < 0);
        assertNotNull(sent);
    }

    @Test
    public void olderMessagesLoadWhenTheListIsScrolledToTheTop() throws Exception {
        com.weldatia.yuecoolchat.logic.chat_friend.impl.MessagesProvider stored = chat.im.getMessagesProvider();
        // Eighteen messages, "第1条" being the oldest, so a first page of 15 leaves out messages 1
        // to 3.
        for (int i = 1; i <= 18; i++)
            chat.friendSays("第" + i + "条");
        // Waits with a larger limit of 20000, since eighteen messages are injected one after
        // another.
        StandIns.await(() -> stored.getDataCount(chat.flow.app, ChatSupport.ME, ChatSupport.FRIEND) == 18, 20000);
        openFromContacts();
        // the newest page (15) first
        assertEquals(15, list.getAdapter().getCount());
        // With 18 stored and 15 shown, the rows run from message 4 to 18, so message 1 is absent.
        assertTrue(ChatSupport.rowOf(list, "第1条") < 0);
        // the user drags the list to its top and lets go
        list.setSelection(0);
        StandIns.await(() -> list.getFirstVisiblePosition() == 0);
        // setSelection does not report a scroll state by itself. The test reads the listener the
        // list keeps in its private field and fires the idle state directly.
        android.widget.AbsListView.OnScrollListener scrolling = org.robolectric.util.ReflectionHelpers.getField(list, "mOnScrollListener");
        scrolling.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // 15 shown plus the 3 older ones gives 18, so the whole older page loaded at once.
        assertEquals(18, list.getAdapter().getCount());
        StandIns.await(() -> ChatSupport.rowOf(list, "第1条") >= 0);
    }
}
