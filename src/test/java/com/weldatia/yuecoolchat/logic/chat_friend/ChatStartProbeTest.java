package com.weldatia.yuecoolchat.logic.chat_friend;

import android.app.Activity;

import com.weldatia.yuecoolchat.CoreFlow;
import com.weldatia.yuecoolchat.logic.chat_root.ChatSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatStartProbeTest {
    @Test
    public void probe() throws Exception {
        ChatSupport s = new ChatSupport().start();
        System.out.println("PORTAL OK");
        Activity chat = s.openFriendChatFromContacts();
        System.out.println("CHAT " + chat + CoreFlow.texts(chat.getWindow().getDecorView()));
        s.stop();
    }
}
