package com.weldatia.yuecoolchat.logic.chat_guest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.logic.chat_root.ChatSupport;
import com.x52im.rainbowchat.im.dto.MsgBody4Guest;

import net.x52im.mobileimsdk.server.protocal.Protocal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ImStandIn;
import standin.StandIns;

/** A stranger's message opens the temporary chat from the conversation list; the reply goes back to him. */
@RunWith(RobolectricTestRunner.class)
public class TempChatTest {
    private static final String STRANGER = "100009";
    private final ChatSupport chat = new ChatSupport();
    private ImStandIn.Peer stranger;

    @Before
    public void setUp() throws Exception {
        chat.start();
        stranger = new ImStandIn.Peer(STRANGER, "tok-100009");
        StandIns.await(stranger::isLoggedIn);
    }

    @After
    public void tearDown() {
        if (stranger != null)
            stranger.close();
        chat.stop();
    }

    @Test
    public void aStrangersMessageIsAnsweredInTheTemporaryChat() throws Exception {
        MsgBody4Guest hello = MsgBody4Guest.constructGuestChatMsgBody(0, STRANGER, "路人甲", ChatSupport.ME, "你好，请问是测试用户吗？");
        stranger.send("0", 42, new Gson().toJson(hello));
        Activity screen = chat.openConversationWith("路人甲", STRANGER);
        assertTrue(screen instanceof TempChattingActivity);
        ListView list = screen.findViewById(R.id.temp_chatting_list_view_listView);
        StandIns.await(() -> ChatSupport.rowOf(list, "你好，请问是测试用户吗？") >= 0);

        ((EditText) screen.findViewById(R.id.temp_chatting_list_view_msgEdit)).setText("是的，你好");
        screen.findViewById(R.id.temp_chatting_list_view_sendBtn).performClick();
        StandIns.await(() -> stranger.receivedData(43) != null);
        Protocal got = stranger.receivedData(43);
        MsgBody4Guest body = new Gson().fromJson(got.getDataContent(), MsgBody4Guest.class);
        assertEquals("是的，你好", body.getM());
        assertEquals(ChatSupport.ME, body.getF());
        StandIns.await(() -> ChatSupport.rowOf(list, "是的，你好") >= 0);
    }
}
