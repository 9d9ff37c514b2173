/*
 * Opens the one-to-one chat with the friend from the contacts in setUp, then checks three other
 * ways out of it. These are the tvMi view leading to MiChattingActivity, the 我的收藏 item of the plus
 * panel, and the see-more button leading to FriendDetailedActivity. Each test reads the intents
 * the chat started and checks the extras that name the friend.
 */
package com.weldatia.yuecoolchat.logic.chat_friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.bean.MsgBody4Friend2;
import com.weldatia.yuecoolchat.logic.chat_root.ChatSupport;
import com.weldatia.yuecoolchat.logic.mine.MineCollectActivity;
import com.weldatia.yuecoolchat.logic.sns_friend.FriendDetailedActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;

/** The other ways out of the one-to-one chat: secret chat, favourites, chat settings. */
@RunWith(RobolectricTestRunner.class)
public class FriendChatEntriesTest {
    private final ChatSupport chat = new ChatSupport();
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        chat.start();
        screen = chat.openFriendChatFromContacts();
    }

    @After
    public void tearDown() {
        chat.stop();
    }

    @Test
    public void theSecretChatSendsMessagesMarkedSecret() {
        screen.findViewById(R.id.tvMi).performClick();
        Intent withFriend = null;
        // Drains every intent until nextIntent returns null within 2000 ms, keeping the last one
        // that targets MiChattingActivity; every such intent must carry the friend's uid.
        for (Intent i; (i = chat.flow.nextIntent(2000)) != null; )
            if (i.getComponent() != null && MiChattingActivity.class.getName().equals(i.getComponent().getClassName())) {
                // the one secret chat opened is with the friend (no bare screen without him)
                assertEquals(ChatSupport.FRIEND, i.getStringExtra("__selected$friend__"));
                withFriend = i;
            }
        // If no matching intent was found, withFriend is null here.
        Activity secret = chat.flow.open(withFriend);
        assertTrue(secret instanceof MiChattingActivity);
        ((EditText) secret.findViewById(R.id.chatting_list_view_msgEdit)).setText("只有你能看到");
        secret.findViewById(R.id.chatting_list_view_sendBtn).performClick();
        // Waits for a body of type 0 sent to the friend; besides the text, getMi must be 1.
        MsgBody4Friend2 got = ChatSupport.awaitSentToFriend(0);
        assertEquals("只有你能看到", got.getM());
        assertEquals(1, got.getMi());
    }

    @Test
    public void favouritesOpenForThisChat() {
        ChatSupport.choosePlusItem(screen, R.id.chatting_list_view_plusBtn, R.id.chatting_list_view_bottomContentFL, "我的收藏");
        Intent fav = chat.flow.nextIntent(3000);
        assertEquals(MineCollectActivity.class.getName(), fav.getComponent().getClassName());
        // The favourites screen gets the friend's uid as "Id" and his name as "name".
        assertEquals(ChatSupport.FRIEND, fav.getStringExtra("Id"));
        assertEquals("好友乙", fav.getStringExtra("name"));
    }

    @Test
    public void theTitleOpensTheChatSettings() {
        screen.findViewById(R.id.chatting_list_view_seeMoreBtn).performClick();
        Intent settings = chat.flow.nextIntent(3000);
        assertEquals(FriendDetailedActivity.class.getName(), settings.getComponent().getClassName());
        // Chat settings receive the friend's uid in "friendUIDForInit".
        assertEquals(ChatSupport.FRIEND, settings.getStringExtra("friendUIDForInit"));
    }
}
