package com.weldatia.yuecoolchat.logic.chat_friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.weldatia.yuecoolchat.CoreFlow;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.bean.MsgBody4Friend2;
import com.weldatia.yuecoolchat.logic.chat_friend.bean.ReplyBean;
import com.weldatia.yuecoolchat.logic.chat_root.ChatSupport;
import com.weldatia.yuecoolchat.logic.chat_root.meta.Message;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandIns;

/** One-to-one chat opened from the contacts: text, quote. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = com.weldatia.yuecoolchat.RealTabHost.class)
public class FriendChatTest {
    private final ChatSupport chat = new ChatSupport();
    private Activity screen;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        chat.start();
        screen = chat.openFriendChatFromContacts();
        assertTrue(screen instanceof ShopChattingActivity);
        list = screen.findViewById(R.id.chatting_list_view_listView);
    }

    @After
    public void tearDown() {
        chat.stop();
    }

    private void typeAndSend(String text) {
        ((EditText) screen.findViewById(R.id.chatting_list_view_msgEdit)).setText(text);
        screen.findViewById(R.id.chatting_list_view_sendBtn).performClick();
    }

    @Test
    public void aTextWithEmojiReachesTheFriendAndShowsInTheChat() {
        typeAndSend("你好呀😀");
        MsgBody4Friend2 got = ChatSupport.awaitSentToFriend(0);
        assertEquals("你好呀😀", got.getM());
        StandIns.await(() -> ChatSupport.rowOf(list, "你好呀😀") >= 0);
        assertEquals("", ((EditText) screen.findViewById(R.id.chatting_list_view_msgEdit)).getText().toString());
    }

    @Test
    public void aQuotedReplyCarriesTheQuotedMessage() throws Exception {
        MsgBody4Friend2 in = MsgBody4Friend2.constructFriendChatMsgBody(ChatSupport.FRIEND, ChatSupport.ME, "晚上吃什么？", 0);
        in.setMyName("好友乙");
        chat.friend.send(ChatSupport.ME, 3, new com.google.gson.Gson().toJson(in));
        StandIns.await(() -> ChatSupport.rowOf(list, "晚上吃什么？") >= 0);

        ChatSupport.longPress(list, ChatSupport.rowOf(list, "晚上吃什么？"));
        ChatSupport.chooseMenuItem(screen, "引用");
        assertEquals("回复: 好友乙", ((EditText) screen.findViewById(R.id.chatting_list_view_msgEdit)).getHint().toString());

        typeAndSend("吃火锅");
        MsgBody4Friend2 got = ChatSupport.awaitSentToFriend(19);
        ReplyBean reply = ReplyBean.fromJSON(got.getM());
        assertEquals("吃火锅", reply.getMsg());
        assertEquals("好友乙:晚上吃什么？", reply.getReply());
        StandIns.await(() -> ChatSupport.rowOf(list, "吃火锅") >= 0);
    }
}
