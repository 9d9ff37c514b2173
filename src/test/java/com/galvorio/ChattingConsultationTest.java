/*
 * Robolectric tests of ChattingConsultationActivity, opened for doctor 10011 with order position 2
 * after a login. The activity asks api/doctor/orderInformation for the order, and the bottom bar
 * rl_bottom is checked against the order's time window. Tests that need a window in the past or
 * one starting a few seconds ahead first replace the backend's reply for that request.
 */
package com.galvorio;

import static com.galvorio.MedTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.TimeUtils;
import com.weldatia.yuecoolchat.utils.IntentFactory;
import com.zenverio.im.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.BackendServer;
import standin.StandIns;

/** The consultation chat opens its input only inside the order's time window. */
@RunWith(RobolectricTestRunner.class)
public class ChattingConsultationTest {

    @Before
    public void setUp() {
        login();
    }

    private static ChattingConsultationActivity open() {
        // The pos extra 2 is sent on as the id parameter of the order request, as the first test
        // checks.
        Intent chat = IntentFactory.createOrderChatIntent(app(), "10011", false, 0L, "张明", "测试用户").putExtra("pos", 2);
        return start(ChattingConsultationActivity.class, chat);
    }

    @Test
    public void inputIsShownInsideTheConsultationWindow() {
        ChattingConsultationActivity chat = open();
        BackendServer.Received r = awaitRequest("api/doctor/orderInformation");
        assertEquals("10011", r.param("toUserId"));
        assertEquals("2", r.param("id"));
        // The default reply for order 2 has a window that includes now, so the bar turns visible.
        await(() -> chat.findViewById(R.id.rl_bottom).getVisibility() == View.VISIBLE);
    }

    /** Opened before the start: the input, with the plus panel of the consultation's type, appears at the next 30 s check. */
    @Test
    public void inputIsShownOnceTheConsultationWindowOpens() {
        backend().putReply("api/doctor/orderInformation", "{\"errno\":0,\"errmsg\":\"成功\",\"data\":{\"id\":2,\"status\":\"2\",\"typeOfConsultation\":\"1\","
                + "\"startTime\":\"" + TimeUtils.millis2String(System.currentTimeMillis() + 5000) + "\",\"endTime\":\"2099-12-31 23:59:59\"}}");
        ChattingConsultationActivity chat = open();
        assertEquals(View.GONE, chat.findViewById(R.id.rl_bottom).getVisibility());
        // The 40 s wait covers one 30 s check plus the five-second lead.
        StandIns.await(() -> chat.findViewById(R.id.rl_bottom).getVisibility() == View.VISIBLE, 40000);
        click(chat, R.id.chatting_list_view_plusBtn);
        awaitText(chat, "相册");
        // With typeOfConsultation 1, the plus panel shows 相册 but not 大文件.
        assertFalse(shows(chat, "大文件"));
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
