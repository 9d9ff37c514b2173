package com.galvorio;

import static com.galvorio.MedTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.weldatia.yuecoolchat.utils.IntentFactory;
import com.zenverio.im.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.BackendServer;

/** The consultation chat opens its input only inside the order's time window. */
@RunWith(RobolectricTestRunner.class)
public class ChattingConsultationTest {

    @Before
    public void setUp() {
        login();
    }

    private static ChattingConsultationActivity open() {
        Intent chat = IntentFactory.createOrderChatIntent(app(), "10011", false, 0L, "张明", "测试用户").putExtra("pos", 2);
        return start(ChattingConsultationActivity.class, chat);
    }

    @Test
    public void inputIsShownInsideTheConsultationWindow() {
        ChattingConsultationActivity chat = open();
        BackendServer.Received r = awaitRequest("api/doctor/orderInformation");
        assertEquals("10011", r.param("toUserId"));
        assertEquals("2", r.param("id"));
        await(() -> chat.findViewById(R.id.rl_bottom).getVisibility() == View.VISIBLE);
    }

    @Test
    public void inputIsHiddenAfterTheConsultationWindow() {
        backend().putReply("api/doctor/orderInformation", "{\"errno\":0,\"errmsg\":\"成功\",\"data\":{\"id\":2,\"status\":\"4\",\"typeOfConsultation\":\"1\","
                + "\"startTime\":\"2024-03-12 10:00:00\",\"endTime\":\"2024-03-12 10:30:00\"}}");
        ChattingConsultationActivity chat = open();
        awaitRequest("api/doctor/orderInformation");
        await(() -> chat.findViewById(R.id.rl_bottom).getVisibility() == View.GONE);
    }
}
