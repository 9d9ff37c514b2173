/*
 * Drives the temporary chat end to end under Robolectric. ChatSupport starts the app as the
 * logged-in user. A second IM client, logged in as the stranger, sends a guest message so that a
 * row for him appears in the conversation list. Each test opens that row, checks that the screen
 * is TempChattingActivity, then acts in it and waits for what the stranger's client receives back.
 * setUp must finish the stranger's login before a test sends, and tearDown closes his client
 * before stopping the app.
 */
package com.weldatia.yuecoolchat.logic.chat_guest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.logic.chat_guest.utils.TMessageHelper;
import com.weldatia.yuecoolchat.logic.chat_root.ChatSupport;
import com.x52im.rainbowchat.im.dto.MsgBody4Guest;

import net.x52im.mobileimsdk.server.protocal.Protocal;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.weldatia.yuecoolchat.logic.chat_root.sendvoice.SendVoiceHelper;

import standin.ImStandIn;
import standin.StandIns;

/** A stranger's message opens the temporary chat from the conversation list; the reply goes back to him. */
@RunWith(RobolectricTestRunner.class)
public class TempChatTest {
    /**
     * The stranger's uid serves as the sender in every guest body and as the login of the peer
     * client, so replies are looked for at that client.
     */
    private static final String STRANGER = "100009";
    private final ChatSupport chat = new ChatSupport();
    /**
     * Created anew in each setUp; it stays null if chat.start() throws first, which tearDown
     * allows for.
     */
    private ImStandIn.Peer stranger;

    @Before
    public void setUp() throws Exception {
        chat.start();
        stranger = new ImStandIn.Peer(STRANGER, "tok-100009");
        // Waits for the login so that the tests' send calls go out from a logged-in client.
        StandIns.await(stranger::isLoggedIn);
    }

    @After
    public void tearDown() {
        // Lets tearDown still stop the app when setUp failed before the peer was made.
        if (stranger != null)
            stranger.close();
        chat.stop();
    }

    @Test
    public void aStrangersMessageIsAnsweredInTheTemporaryChat() throws Exception {
        // Guest body with first argument 0 for this text greeting, from the stranger under the
        // nickname 路人甲 to the app's user.
        MsgBody4Guest hello = MsgBody4Guest.constructGuestChatMsgBody(0, STRANGER, "路人甲", ChatSupport.ME, "你好，请问是测试用户吗？");
        stranger.send("0", TMessageHelper.TYPEU_TEMP$CHAT$MSG_A$TO$SERVER, new Gson().toJson(hello));
        // The conversation row is found by the nickname given in the guest body, not by the uid.
        Activity screen = chat.openConversationWith("路人甲", STRANGER);
        assertTrue(screen instanceof TempChattingActivity);
        ListView list = screen.findViewById(R.id.temp_chatting_list_view_listView);
        // rowOf scrolls the chat list until a row shows the greeting, so the incoming message is
        // on screen before the reply is typed.
        StandIns.await(() -> ChatSupport.rowOf(list, "你好，请问是测试用户吗？") >= 0);

        ((EditText) screen.findViewById(R.id.temp_chatting_list_view_msgEdit)).setText("是的，你好");
        screen.findViewById(R.id.temp_chatting_list_view_sendBtn).performClick();
        // Polls until the stranger's client holds a message of protocol type 43, which is the
        // reply the send button produced.
        StandIns.await(() -> stranger.receivedData(43) != null);
        Protocal got = stranger.receivedData(43);
        MsgBody4Guest body = new Gson().fromJson(got.getDataContent(), MsgBody4Guest.class);
        // In the decoded body, m holds the typed text and f the sender.
        assertEquals("是的，你好", body.getM());
        assertEquals(ChatSupport.ME, body.getF());
        // The sent reply must also show in the screen's own list.
        StandIns.await(() -> ChatSupport.rowOf(list, "是的，你好") >= 0);
    }

    /** A photo taken with 拍摄 and a held-down voice recording reach the stranger as temporary-chat messages. */
    @Test
    public void aTakenPhotoAndAVoiceRecordingGoToTheStranger() throws Exception {
        MsgBody4Guest hello = MsgBody4Guest.constructGuestChatMsgBody(0, STRANGER, "路人甲", ChatSupport.ME, "在吗？");
        stranger.send("0", TMessageHelper.TYPEU_TEMP$CHAT$MSG_A$TO$SERVER, new Gson().toJson(hello));
        Activity screen = chat.openConversationWith("路人甲", STRANGER);
        assertTrue(screen instanceof TempChattingActivity);

        // A 64x48 JPEG in the app's external files folder, returned below as the camera result.
        File photo = ChatSupport.pictureFile(screen, "camera.jpg");
        ChatSupport.choosePlusItem(screen, R.id.temp_chatting_list_view_plusBtn, R.id.temp_chatting_list_view_bottomContentFL, "拍摄");
        // Answers the request that 拍摄 started with RESULT_OK and the photo's file Uri.
        ChatSupport.answerStartedForResult(screen, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The photo counts as sent once a type-43 message whose body has ty 1 arrives.
        StandIns.await(() -> stranger.receivedData(43, c -> new Gson().fromJson(c, MsgBody4Guest.class).getTy() == 1));

        screen.findViewById(R.id.temp_chatting_list_view_sendVoiceBtn).performClick();
        View hold = screen.findViewById(R.id.record_btn);
        StandIns.await(() -> hold.getVisibility() == View.VISIBLE);
        // Pressing down starts a recording, and exactly one rec_ file must then exist in the voice
        // folder.
        ChatSupport.touch(hold, MotionEvent.ACTION_DOWN, 100);
        File[] recording = new File(SendVoiceHelper.getSendVoiceSavedDirHasSlash(screen)).listFiles((d, n) -> n.startsWith("rec_"));
        assertEquals(1, recording.length);
        // Writes an AMR header line and text into the recording so that the file has content when
        // the button is released.
        try (FileOutputStream out = new FileOutputStream(recording[0])) {
            out.write("#!AMR\n voice".getBytes());
        }
        // Advances the main looper by two seconds so that the press lasts that long before
        // ACTION_UP.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ChatSupport.touch(hold, MotionEvent.ACTION_UP, 100);
        // The voice note counts as sent when a type-43 body with ty 2 arrives.
        StandIns.await(() -> stranger.receivedData(43, c -> new Gson().fromJson(c, MsgBody4Guest.class).getTy() == 2));
    }
}
