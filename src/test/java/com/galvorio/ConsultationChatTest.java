/*
 * Robolectric tests of the IM chat reached from a consultation, using ChatSupport to bring up the
 * chat connection and act for the other side. The first test goes from DoctorAdminActivity to the
 * request list, accepts one, and exchanges a message each way in ShopChattingActivity. The second
 * opens the patient's records, taps the second row's button and talks to a separate IM peer logged
 * in as 10011. tearDown closes that peer if one was made and stops ChatSupport after each test.
 */
package com.galvorio;

import static com.galvorio.MedTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.weldatia.yuecoolchat.bean.MsgBody4Friend2;
import com.weldatia.yuecoolchat.logic.chat_friend.ShopChattingActivity;
import com.weldatia.yuecoolchat.logic.chat_root.ChatSupport;
import com.zenverio.im.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ImStandIn;
import standin.StandIns;

/**
 * Accepting a consultation, with the chat it opens: the doctor (100001, IM logged in) accepts 好友乙's pending consultation and the two write to each other;
 * and the patient's side of a seeded accepted consultation.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsultationChatTest {
    /**
     * One ChatSupport per test instance, which tearDown stops even when a test fails midway.
     */
    private final ChatSupport chat = new ChatSupport();
    /**
     * Only the second test makes a peer, hence the null check in tearDown.
     */
    private ImStandIn.Peer doctor;

    @After
    public void tearDown() {
        if (doctor != null) doctor.close();
        chat.stop();
    }

    @Test
    public void acceptedConsultationIsChattedAboutBothWays() throws Exception {
        chat.start();
        DoctorAdminActivity admin = start(DoctorAdminActivity.class);
        click(admin, R.id.btn2);
        DoctorConsultationRecordActivity requests = startNext(DoctorConsultationRecordActivity.class);
        awaitText(requests, "咳嗽一周，夜间加重");
        clickRow(requests, "接诊");
        ShopChattingActivity screen = startNext(ShopChattingActivity.class);
        ((EditText) screen.findViewById(R.id.chatting_list_view_msgEdit)).setText("您好，咳嗽时有痰吗？");
        screen.findViewById(R.id.chatting_list_view_sendBtn).performClick();
        // awaitSentToFriend(0) returns the first message the app sent, whose text from getM must
        // equal what was typed.
        assertEquals("您好，咳嗽时有痰吗？", ChatSupport.awaitSentToFriend(0).getM());
        // friendSays delivers a reply from the other side, which the list must then show as a row.
        chat.friendSays("有白痰，晚上更厉害");
        ListView list = screen.findViewById(R.id.chatting_list_view_listView);
        StandIns.await(() -> ChatSupport.rowOf(list, "有白痰，晚上更厉害") >= 0);
    }

    /** 问诊记录 → the accepted consultation 2 → 去咨询: the patient (100001) writes to doctor 张明 (10011, on his phone), who answers. */
    @Test
    public void patientWritesToTheDoctorFromTheRecords() throws Exception {
        // Only the logged-in step of the chat flow is run here, where the first test calls start.
        chat.flow.loggedIn();
        doctor = new ImStandIn.Peer("10011", "tok-10011");
        // Waits for the peer's login so it is ready before the app sends anything.
        StandIns.await(doctor::isLoggedIn);
        MyConsultationActivity hub = start(MyConsultationActivity.class);
        click(hub, R.id.btn2);
        ConsultationRecordActivity records = startNext(ConsultationRecordActivity.class);
        awaitText(records, "已确认");
        // Row 1 is the accepted consultation, and its tvOk button opens the chat.
        row(records, records.findViewById(R.id.rv), 1).findViewById(R.id.tvOk).performClick();
        ShopChattingActivity screen = startNext(ShopChattingActivity.class);
        type(screen, R.id.chatting_list_view_msgEdit, "张医生，胸闷又加重了");
        click(screen, R.id.chatting_list_view_sendBtn);
        // Waits until one payload picked out by receivedData(3, ...) parses to a MsgBody4Friend2
        // carrying the typed text.
        StandIns.await(() -> doctor.receivedData(3, c -> "张医生，胸闷又加重了".equals(MsgBody4Friend2.parseFromSender(c).getM())));
        // The answer goes from 10011 to ME with the doctor's name set. It is sent as JSON under
        // the same 3 the check above used and must then appear as a row.
        MsgBody4Friend2 answer = MsgBody4Friend2.constructFriendChatMsgBody("10011", ME, "先别剧烈活动，明天来做心电图", 0);
        answer.setMyName("张明");
        doctor.send(ME, 3, new Gson().toJson(answer));
        ListView list = screen.findViewById(R.id.chatting_list_view_listView);
        StandIns.await(() -> ChatSupport.rowOf(list, "先别剧烈活动，明天来做心电图") >= 0);
    }
}
