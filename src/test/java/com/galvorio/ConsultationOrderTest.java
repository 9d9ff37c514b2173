/*
 * Drives the order form OrderDataActivity and the appointment table OrderDetailActivity against
 * BackendServer, checking which requests reach it and what the user sees. Each test starts logged
 * in as 100001. The helpers pick a patient through MyPatientActivity, then fill and submit the
 * form, ending in the pay-password dialog. The form's extra "select" carries the consultation
 * kind, and paid() replaces the payment key's reply so a purchase can succeed. The assertions read
 * the last request of a key through awaitRequest or backend().last.
 */
package com.galvorio;

import static com.galvorio.MedTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.galvorio.bean.DoctorListBean;
import com.google.gson.Gson;
import com.zenverio.im.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.BackendServer;

/** Paying for a consultation now or for an appointment slot, and the appointment's details. */
@RunWith(RobolectricTestRunner.class)
public class ConsultationOrderTest {

    /**
     * Logging in before each test forgets requests recorded by an earlier test and makes 100001
     * the user again.
     */
    @Before
    public void setUp() {
        login();
    }

    /** Picks the patient through MyPatientActivity, as OrderDataActivity asks for it. */
    private static void pickPatient(OrderDataActivity form, String name) {
        click(form, R.id.tvName);
        Intent ask = awaitStarted(MyPatientActivity.class);
        // The form opens the picker with extra "stats" set to 1; the 0 default would show up if
        // the extra were missing.
        assertEquals(1, ask.getIntExtra("stats", 0));
        MyPatientActivity picker = start(MyPatientActivity.class, ask);
        awaitText(picker, name);
        clickRow(picker, name);
        // Tapping a patient row finishes the picker with RESULT_OK. The two activities are built
        // separately, so its result intent is handed to the form with giveResult.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        giveResult(form, new Intent(app(), MyPatientActivity.class).putExtra("stats", 1), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    /**
     * Fills every field the form checks: the patient, the ID number and a description long enough
     * to pass. It then submits and types the pay password of user 100001.
     */
    private static void fillAndPay(OrderDataActivity form) {
        pickPatient(form, "测试用户");
        // Picking 测试用户 fills tv3 with that patient's phone.
        assertEquals("13800000001", text(form, R.id.tv3));
        type(form, R.id.tv2, "440101199001150011");
        type(form, R.id.etDesc, "最近两周胸闷气短，活动后加重");
        click(form, R.id.tvAdd);
        typePayPassword("123456");
    }

    /** Paying for a consultation is refused by the server (nothing is booked); with the paid reply the patient's booking is in the patient's records and in the doctor's requests. */
    @Test
    public void consultNowIsPaidAndBooked() throws Exception {
        // The doctor travels as Gson JSON in extra "bean", and select=1 is the consultation kind.
        OrderDataActivity form = start(OrderDataActivity.class, new Intent(app(), OrderDataActivity.class)
                .putExtra("bean", new Gson().toJson(DoctorTest.firstDoctor())).putExtra("select", 1));
        // Submitting before a patient is picked only shows the toast 请选择患者.
        click(form, R.id.tvAdd);
        assertEquals("请选择患者", lastToast());
        fillAndPay(form);
        BackendServer.Received paid = awaitRequest("api/doctor/appointmentConsultationPaid");
        // money 30 and toUserId 10011 match the first doctor's price and id.
        assertEquals("30", paid.param("money"));
        assertEquals("10011", paid.param("toUserId"));
        // Without paid() the backend answers the payment as unpaid. The form then shows 支付未成功 and
        // never sends the booking request.
        awaitToast("支付未成功");
        assertNull(backend().last("api/doctor/appointmentConsultation"));

        // User 100002 now books a consultation with user 100001 acting as the doctor. That doctor
        // bean is built by hand, with imageText 30 as its price.
        loginAs("100002", "好友乙");
        // The paid reply is set before submitting so the payment already reads as paid.
        paid("api/doctor/appointmentConsultationPaid");
        DoctorListBean doctor = new DoctorListBean();
        doctor.setUserId(ME);
        doctor.setName("测试用户");
        doctor.setImageText("30");
        OrderDataActivity booking = start(OrderDataActivity.class, new Intent(app(), OrderDataActivity.class)
                .putExtra("bean", new Gson().toJson(doctor)).putExtra("select", 1));
        pickPatient(booking, "好友乙");
        type(booking, R.id.tv2, "440101198806200022");
        type(booking, R.id.etDesc, "牙龈反复出血两周，刷牙时明显");
        click(booking, R.id.tvAdd);
        typePayPassword("123456");
        // After a paid order the form opens the patient's records, where the new description
        // appears.
        ConsultationRecordActivity records = startNext(ConsultationRecordActivity.class);
        awaitText(records, "牙龈反复出血两周");
        // Back as 100001, the same booking shows among the doctor's requests, because the backend
        // keeps its state across loginAs.
        loginAs(ME, "测试用户");
        DoctorConsultationRecordActivity requests = start(DoctorConsultationRecordActivity.class);
        awaitText(requests, "牙龈反复出血两周");
    }

    /** An appointment slot from the 7-day table books an audio consultation and shows 预约提交成功. */
    @Test
    public void appointmentSlotIsBooked() throws Exception {
        OrderDetailActivity table = start(OrderDetailActivity.class, new Intent(app(), OrderDetailActivity.class)
                .putExtra("bean", new Gson().toJson(DoctorTest.firstDoctor())));
        RecyclerView rv = table.findViewById(R.id.rv);
        // The adapter is expected to hold exactly 32 items.
        assertEquals(32, rv.getAdapter().getItemCount());
        // row lays the screen out first, so the holder at position 9 exists before it is clicked.
        row(table, rv, 9).performClick();
        idle();
        assertTrue(dialogShows("￥50/30分钟"));
        latestDialog().findViewById(R.id.goAudio).performClick();
        idle();
        Intent next = awaitStarted(OrderDataActivity.class);
        // goAudio starts the form with select=2, which the booking later sends as
        // typeOfConsultation 2.
        assertEquals(2, next.getIntExtra("select", 0));
        OrderDataActivity form = start(OrderDataActivity.class, next);
        paid("api/doctor/appointmentConsultationPaid");
        fillAndPay(form);
        // Once the payment reads as paid, the booking request follows. It carries time 1 and an
        // appointment value of 10 characters; the content of that value is not checked.
        BackendServer.Received booked = awaitRequest("api/doctor/appointmentConsultation");
        assertEquals("1", booked.param("time"));
        assertEquals("2", booked.param("typeOfConsultation"));
        assertEquals(10, booked.param("appointment").length());
        // The success screen is built from the intent the form started, and tvLook then starts the
        // order details.
        OrderSuccessActivity done = start(OrderSuccessActivity.class, awaitStarted(OrderSuccessActivity.class));
        assertTrue(shows(done, "预约提交成功"));
        click(done, R.id.tvLook);
        awaitStarted(OrderSuccessDetailActivity.class);
    }

    /** An appointment's details show its state, and 复制 copies the order number. */
    @Test
    public void appointmentDetailsCopyTheOrderNumber() throws Exception {
        ConsultationRecordActivity records = start(ConsultationRecordActivity.class);
        // The waiting row 待接诊 comes from the backend's records for user 100001.
        awaitText(records, "待接诊");
        clickRow(records, "待接诊");
        OrderSuccessDetailActivity detail = startNext(OrderSuccessDetailActivity.class);
        assertEquals("已预约，等待医生接单", text(detail, R.id.tvTitle));
        assertEquals("图文问诊", text(detail, R.id.tvOrderType));
        // Only the prefix is checked, because the rest of the patient line is not fixed by this
        // test.
        assertTrue(text(detail, R.id.tvPatient).startsWith("测试用户 | 男 | "));
        click(detail, R.id.tvCopy);
        ClipboardManager cm = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // 复制 puts the row's order number on the clipboard as the first clip item.
        assertEquals("WZ20240312001", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** The pay password is checked before anything is paid; a wrong one books nothing. */
    @Test
    public void wrongPayPasswordBooksNothing() throws Exception {
        OrderDataActivity form = start(OrderDataActivity.class, new Intent(app(), OrderDataActivity.class)
                .putExtra("bean", new Gson().toJson(DoctorTest.firstDoctor())).putExtra("select", 3));
        pickPatient(form, "刘芳");
        type(form, R.id.tv2, "330106196208030022");
        type(form, R.id.etDesc, "头晕");
        click(form, R.id.tvAdd);
        // A description that is too short is refused with a toast before any dialog opens; the
        // longer one passes.
        assertEquals("病情描述至少10个汉字", lastToast());
        type(form, R.id.etDesc, "头晕一周，早晨起床时明显");
        click(form, R.id.tvAdd);
        assertTrue(dialogShows("视频问诊"));
        // 654321 is not user 100001's pay password 123456. checkPayKey rejects it, so the paid
        // request is never sent.
        typePayPassword("654321");
        awaitRequest("api/custAccountbase/checkPayKey");
        awaitToast("密码错误");
        assertNull(backend().last("api/doctor/appointmentConsultationPaid"));
    }
}
