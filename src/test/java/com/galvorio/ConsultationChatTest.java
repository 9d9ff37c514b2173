package com.galvorio;

import static com.galvorio.MedTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;

import com.weldatia.yuecoolchat.logic.chat_friend.ShopChattingActivity;
import com.weldatia.yuecoolchat.logic.chat_root.ChatSupport;
import com.zenverio.im.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;

/** Job 35 with the chat it opens: the doctor (100001, IM logged in) accepts 好友乙's pending consultation and the two write to each other. */
@RunWith(RobolectricTestRunner.class)
public class ConsultationChatTest {
    private final ChatSupport chat = new ChatSupport();

    @Before
    public void setUp() throws Exception {
        chat.start();
    }

    @After
    public void tearDown() {
        chat.stop();
    }

    @Test
    public void acceptedConsultationIsChattedAboutBothWays() throws Exception {
        DoctorAdminActivity admin = start(DoctorAdminActivity.class);
        click(admin, R.id.btn2);
        DoctorConsultationRecordActivity requests = startNext(DoctorConsultationRecordActivity.class);
        awaitText(requests, "咳嗽一周，夜间加重");
        clickRow(requests, "接诊");
        ShopChattingActivity screen = startNext(ShopChattingActivity.class);
        ((EditText) screen.findViewById(R.id.chatting_list_view_msgEdit)).setText("您好，咳嗽时有痰吗？");
        screen.findViewById(R.id.chatting_list_view_sendBtn).performClick();
        assertEquals("您好，咳嗽时有痰吗？", ChatSupport.awaitSentToFriend(0).getM());
        chat.friendSays("有白痰，晚上更厉害");
        ListView list = screen.findViewById(R.id.chatting_list_view_listView);
        StandIns.await(() -> ChatSupport.rowOf(list, "有白痰，晚上更厉害") >= 0);
    }
}
