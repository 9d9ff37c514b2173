/*
 * Walks a logged-in user from the consultation hub's second button into the records list, opens
 * the first row marked 已完成 and checks that the details screen repeats that state and names the
 * kind 视频问诊.
 */
package com.galvorio;

import static com.galvorio.MedTestSupport.*;
import static org.junit.Assert.assertEquals;

import com.zenverio.im.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A consultation's details, opened from the patient's records. */
@RunWith(RobolectricTestRunner.class)
public class ConsultationDetailTest {

    /** The finished video consultation's details name its kind. */
    @Test
    public void videoConsultationShowsItsKind() {
        login();
        MyConsultationActivity hub = start(MyConsultationActivity.class);
        click(hub, R.id.btn2);
        ConsultationRecordActivity list = startNext(ConsultationRecordActivity.class);
        // The records load from the backend after the screen starts, so the row is awaited before
        // clickRow taps it.
        awaitText(list, "已完成");
        clickRow(list, "已完成");
        OrderSuccessDetailActivity detail = startNext(OrderSuccessDetailActivity.class);
        assertEquals("已完成", text(detail, R.id.tvState));
        assertEquals("视频问诊", text(detail, R.id.tvOrderType));
    }
}
