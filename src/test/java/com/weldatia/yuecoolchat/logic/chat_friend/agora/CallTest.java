/*
 * Robolectric tests drive incoming call screens, using a ChatSupport fixture that is started
 * before each test and stopped after it. The friend's side sends a type 17 message carrying a JSON
 * invitation, and ChatSupport.incomingCallScreen returns the screen the app opened for that same
 * string. Each test then clicks accept or hang-up and waits until the friend has received a reply
 * of a given type. The group cases go through MultiCallActivity to MultiVideosActivity, including
 * the runtime permission request and receiver cleanup. The last case reaches the ringing screen
 * from SpringBoardActivity instead of from a message.
 */
package com.weldatia.yuecoolchat.logic.chat_friend.agora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.weldatia.yuecoolchat.CoreFlow;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.logic.chat_root.ChatSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import standin.StandIns;

/** An incoming one-to-one call rings on the main screen; it is answered or refused. */
@RunWith(RobolectricTestRunner.class)
public class CallTest {
    /**
     * JUnit builds a new instance for every test method, so each test gets its own fixture.
     */
    private final ChatSupport chat = new ChatSupport();

    @Before
    public void setUp() throws Exception {
        chat.start();
    }

    @After
    public void tearDown() {
        // @After runs even when the test fails, so the next test does not start with this test's
        // session still running.
        chat.stop();
    }

    /**
     * The caller picks Mode; the tests expect 1 to read as a voice call and 0 as a video call.
     * ChanId joins the friend's id and the user's id with a dash, and the refused case later looks
     * for exactly that string.
     */
    private String invitation(int mode) throws Exception {
        JSONObject o = new JSONObject();
        o.put("Mode", mode);
        o.put("Conference", false);
        o.put("ChanId", ChatSupport.FRIEND + "-" + ChatSupport.ME);
        o.put("fromUserId", ChatSupport.FRIEND);
        o.put("from_name", "好友乙");
        o.put("toUserId", ChatSupport.ME);
        o.put("to_name", "测试用户");
        o.put("token", "rtc-token-x");
        return o.toString();
    }

    /** The friend calls; the ringing call screen the main screen opens. */
    private Activity ring(int mode) throws Exception {
        String inv = invitation(mode);
        // The invitation goes out as a type 17 message, and the same string is then used to find
        // the screen it opened.
        chat.friend.send(ChatSupport.ME, 17, inv);
        return chat.incomingCallScreen(inv);
    }

    @Test
    public void anIncomingVoiceCallIsAnsweredAndHungUp() throws Exception {
        Activity call = ring(1);
        // A one-to-one invitation, with Conference false, opens VideoChatViewActivity rather than
        // the group call screen.
        assertTrue(call instanceof VideoChatViewActivity);
        assertTrue(CoreFlow.shows(call, "好友乙"));
        // The text means "invites you to a voice call" and follows from Mode 1.
        assertTrue(CoreFlow.shows(call, "邀请你语音通话"));
        call.findViewById(R.id.video_chat_view_acceptBtn).performClick();
        // Accepting makes the friend receive a type 16 message whose JSON content has Cmd set to
        // "Accept".
        StandIns.await(() -> chat.friend.receivedData(16) != null);
        JSONObject accept = new JSONObject(chat.friend.receivedData(16).getDataContent());
        assertEquals("Accept", accept.getString("Cmd"));
        assertTrue(CoreFlow.shows(call, "通话中"));
        // Once the call is answered, the accept button is removed from the layout, not just
        // disabled.
        assertEquals(View.GONE, call.findViewById(R.id.video_chat_view_acceptBtn).getVisibility());

        call.findViewById(R.id.video_chat_view_hangupBtn).performClick();
        // Hanging up an answered call sends type 14, while refusing an unanswered call sends type
        // 19, as the next test checks.
        StandIns.await(() -> chat.friend.receivedData(14) != null);
        assertTrue(call.isFinishing());
    }

    @Test
    public void anIncomingVideoCallIsRefused() throws Exception {
        Activity call = ring(0);
        assertTrue(CoreFlow.shows(call, "邀请你视频通话"));
        call.findViewById(R.id.video_chat_view_hangupBtn).performClick();
        StandIns.await(() -> chat.friend.receivedData(19) != null);
        // The refusal names the one-to-one channel built by invitation.
        assertTrue(chat.friend.receivedData(19).getDataContent().contains(ChatSupport.FRIEND + "-" + ChatSupport.ME));
        assertTrue(call.isFinishing());
    }

    @Test
    public void aGroupVideoCallInvitationIsJoined() throws Exception {
        chat.friend.send(ChatSupport.ME, 17, groupInvitation());
        Activity invited = chat.incomingCallScreen(groupInvitation());
        // Conference true sends the invitation to MultiCallActivity instead of the one-to-one
        // screen.
        assertTrue(invited instanceof MultiCallActivity);
        assertTrue(CoreFlow.shows(invited, "好友乙"));
        invited.findViewById(R.id.btn_multi_accept).performClick();
        Activity call = chat.next(5000);
        assertTrue(call instanceof MultiVideosActivity);
        // The group call joins the channel named by the invitation, which for a group is the group
        // id itself.
        assertEquals(ChatSupport.GROUP, call.getIntent().getStringExtra("ChanId"));
        assertTrue(CoreFlow.shows(call, "通话中"));
    }

    /**
     * This differs from the one-to-one invitation: Conference is true, ChanId is the group id,
     * toUserId lists both members separated by a comma, and the token is built from the group id,
     * the same form GroupChatTest expects on its call screen.
     */
    private String groupInvitation() throws Exception {
        JSONObject o = new JSONObject();
        o.put("Mode", 0);
        o.put("Conference", true);
        o.put("ChanId", ChatSupport.GROUP);
        o.put("fromUserId", ChatSupport.FRIEND);
        o.put("from_name", "好友乙");
        o.put("toUserId", ChatSupport.FRIEND + "," + ChatSupport.ME);
        o.put("token", "rtc-token-" + ChatSupport.GROUP);
        return o.toString();
    }

    @Test
    public void aGroupVideoCallIsJoinedOnceTheAskedPermissionsAreGranted() throws Exception {
        // Denying both permissions makes accepting ask for them instead of going straight into the
        // call.
        shadowOf(chat.flow.app).denyPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        chat.friend.send(ChatSupport.ME, 17, groupInvitation());
        Activity invited = chat.incomingCallScreen(groupInvitation());
        invited.findViewById(R.id.btn_multi_accept).performClick();
        // The test grants exactly what the screen asked for, so it keeps working if the requested
        // set changes order.
        ShadowActivity.PermissionsRequest asked = shadowOf(invited).getLastRequestedPermission();
        shadowOf(chat.flow.app).grantPermissions(asked.requestedPermissions);
        // There are two grant codes because two permissions were denied above; each result code
        // must pair with one requested permission.
        invited.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        chat.flow.follow(invited, MultiVideosActivity.class, 5000);
    }

    @Test
    public void aRefusedGroupVideoCallInvitationLeavesNoReceiverBehind() throws Exception {
        chat.friend.send(ChatSupport.ME, 17, groupInvitation());
        // The screen is built from the recorded intent through a controller, so the test itself
        // can destroy it afterwards.
        ActivityController<MultiCallActivity> invited = Robolectric.buildActivity(MultiCallActivity.class, chat.flow.nextIntent(10000)).setup();
        invited.get().findViewById(R.id.btn_multi_hangup).performClick();
        assertTrue(invited.get().isFinishing());
        invited.destroy();
        // After destroy, no receiver may still listen for this action; a receiver left registered
        // would outlive the screen.
        assertFalse(shadowOf(chat.flow.app).hasReceiverForIntent(new Intent("android.P2PVideo.more")));
    }

    @Test
    public void theIncomingCallNotificationOpensTheRingingScreen() throws Exception {
        // the screen the incoming-call notification opens (no code of the app posts that notification)
        String inv = invitation(1);
        // The board screen gets the invitation through the intent, hands it on to the ringing
        // screen, and finishes itself.
        Activity board = chat.flow.start(SpringBoardActivity.class,
                com.weldatia.yuecoolchat.utils.IntentFactory.createSpringBoardChatIntent(chat.flow.app, true, inv));
        Activity call = chat.flow.follow(board, VideoChatViewActivity.class, 5000);
        assertTrue(CoreFlow.shows(call, "好友乙"));
        assertTrue(CoreFlow.shows(call, "邀请你语音通话"));
        assertTrue(board.isFinishing());
    }
}
