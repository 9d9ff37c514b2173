/*
 * Drives the patient-side consultation screens under Robolectric. Each test opens
 * MyConsultationActivity or one of its child screens, works the UI through the shared
 * MedTestSupport helpers, and checks both what the screens show and the parameters of the requests
 * the app sends. The records tests share the records() path, which waits for the list to load
 * before any row is touched. The review test then reopens that list and a doctor page to see the
 * submitted review reflected there.
 */
package com.galvorio;

import static com.galvorio.MedTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.weldatia.yuecoolchat.logic.chat_friend.ShopChattingActivity;
import com.zenverio.im.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.BackendServer;

/** The patient's side — patient profiles and consultation records (hub MyConsultationActivity). */
@RunWith(RobolectricTestRunner.class)
public class MyConsultationTest {

    @Before
    public void setUp() {
        // Runs before each test, so every screen below starts from the state login() leaves.
        login();
    }

    /**
     * Reaches the records list the way a user would, through the hub's btn2, and waits for 已完成 so
     * rows exist before callers index the RecyclerView. The tests rely on row 0 being pending, row
     * 1 confirmed and row 2 finished.
     */
    private ConsultationRecordActivity records() {
        MyConsultationActivity hub = start(MyConsultationActivity.class);
        click(hub, R.id.btn2);
        ConsultationRecordActivity list = startNext(ConsultationRecordActivity.class);
        awaitText(list, "已完成");
        return list;
    }

    /** A patient profile is edited from 我的患者 and saved. */
    @Test
    public void patientProfileIsEdited() {
        MyConsultationActivity hub = start(MyConsultationActivity.class);
        click(hub, R.id.btn1);
        MyPatientActivity patients = startNext(MyPatientActivity.class);
        awaitText(patients, "刘芳");
        RecyclerView rv = patients.findViewById(R.id.rv);
        // Row 1 is the profile the asserts below expect to carry id 2, so changing the fixture
        // order breaks this test.
        row(patients, rv, 1).findViewById(R.id.ivEdit).performClick();
        // Lets the click's queued work run before the next screen is looked up.
        idle();
        MyPatientDetailActivity detail = startNext(MyPatientDetailActivity.class);
        assertEquals("亲戚", text(detail, R.id.tv1));
        assertEquals("已婚", text(detail, R.id.tv4));
        // Only the weight is changed. The request below also asserts sex 1 and maritalStatus 1, so
        // the form must send the loaded values along with the edited field.
        type(detail, R.id.etWeight, "56");
        click(detail, R.id.tvAdd);
        BackendServer.Received r = awaitRequest("api/doctor/upPatient");
        assertEquals("2", r.param("id"));
        assertEquals("1", r.param("sex"));
        assertEquals("56", r.param("weight"));
        assertEquals("1", r.param("maritalStatus"));
        awaitToast("成功");
    }

    /** A new patient needs relationship, name, sex, birthday and phone, in that order. */
    @Test
    public void newPatientIsChecked() {
        MyPatientActivity patients = start(MyPatientActivity.class);
        click(patients, R.id.tvAdd);
        MyPatientDetailActivity add = startNext(MyPatientDetailActivity.class);
        // Each press of tvAdd with a field still missing must stop at the first unmet check and
        // toast it. The order of these asserts therefore pins the validation order: relationship,
        // name, sex, birthday, then phone.
        click(add, R.id.tvAdd);
        assertEquals("请填写与本人的关系", lastToast());
        click(add, R.id.tv1);
        chooseInMenu("本人");
        click(add, R.id.tvAdd);
        assertEquals("请填写姓名", lastToast());
        type(add, R.id.etName, "赵敏");
        click(add, R.id.tvAdd);
        assertEquals("请选择性别", lastToast());
        click(add, R.id.ck2);
        click(add, R.id.tvAdd);
        assertEquals("请选择出生日期", lastToast());
        click(add, R.id.tv2);
        // Accepting the date dialog as offered is enough to satisfy the birthday check.
        confirmDialog();
        click(add, R.id.tvAdd);
        assertEquals("请填写手机号", lastToast());
        type(add, R.id.etPhone, "13800000009");
        click(add, R.id.tvAdd);
        BackendServer.Received r = awaitRequest("api/doctor/upPatient");
        // A new patient goes to the same upPatient endpoint as an edit and is told apart by an
        // empty id.
        assertEquals("", r.param("id"));
        assertEquals("本人", r.param("relationship"));
        assertEquals("1", r.param("sex"));
        awaitToast("成功");
        awaitText(start(MyPatientActivity.class), "赵敏");
    }

    /** The records list the user's consultations; a row opens its details. */
    @Test
    public void recordsOpenTheirDetails() {
        ConsultationRecordActivity list = records();
        // The list request must carry the user's id, 100001.
        assertEquals("100001", backend().last("api/doctor/patientAppointmentDetails").param("userId"));
        assertTrue(shows(list, "待接诊"));
        assertTrue(shows(list, "2024-03-15"));
        // The 已确认 row must pass its record as JSON in the bean extra; here that is the record with
        // id 2.
        clickRow(list, "已确认");
        assertTrue(awaitStarted(OrderSuccessDetailActivity.class).getStringExtra("bean").contains("\"id\":2"));
    }

    /** A pending consultation is cancelled at once. */
    @Test
    public void pendingConsultationIsCancelled() {
        ConsultationRecordActivity list = records();
        RecyclerView rv = list.findViewById(R.id.rv);
        View pending = row(list, rv, 0);
        // Only a pending row offers cancel; the confirmed row 1 hides it.
        assertEquals(View.VISIBLE, pending.findViewById(R.id.tvCancel).getVisibility());
        assertEquals(View.GONE, row(list, rv, 1).findViewById(R.id.tvCancel).getVisibility());
        pending.findViewById(R.id.tvCancel).performClick();
        BackendServer.Received r = awaitRequest("api/doctor/upConsultation");
        assertEquals("1", r.param("id"));
        // Cancelling posts status 3 for record 1. After the success toast, the row must redraw as
        // 已取消 and lose its cancel button.
        assertEquals("3", r.param("status"));
        awaitToast("取消成功");
        awaitText(list, "已取消");
        assertEquals(View.GONE, row(list, rv, 0).findViewById(R.id.tvCancel).getVisibility());
    }

    /** 去咨询 opens the order chat with the doctor. */
    @Test
    public void consultOpensTheOrderChat() {
        ConsultationRecordActivity list = records();
        RecyclerView rv = list.findViewById(R.id.rv);
        View confirmed = row(list, rv, 1);
        assertEquals("去咨询", text(confirmed, R.id.tvOk));
        confirmed.findViewById(R.id.tvOk).performClick();
        Intent chat = awaitStarted(ShopChattingActivity.class);
        // The chat is keyed by doctor id 10011. pos is 2 although the row index is 1, matching the
        // confirmed record's id 2.
        assertEquals("10011", chat.getStringExtra("__selected$friend__"));
        assertEquals(2, chat.getIntExtra("pos", 0));
    }

    /** A finished consultation is reviewed with stars and text. */
    @Test
    public void finishedConsultationIsReviewed() throws Exception {
        ConsultationRecordActivity list = records();
        RecyclerView rv = list.findViewById(R.id.rv);
        View done = row(list, rv, 2);
        assertEquals(View.VISIBLE, done.findViewById(R.id.tvComment).getVisibility());
        done.findViewById(R.id.tvComment).performClick();
        OrderEvaluateActivity review = startNext(OrderEvaluateActivity.class);
        // Checking all four stars is what yields praiseRate 4 in the request below.
        click(review, R.id.ck1);
        click(review, R.id.ck2);
        click(review, R.id.ck3);
        click(review, R.id.ck4);
        click(review, R.id.tvSubmit);
        assertEquals("请填写评价内容", lastToast());
        // No review may reach the server while the text is empty.
        assertNull(backend().last("api/doctor/addOrderComments"));
        type(review, R.id.et, "医生很专业");
        click(review, R.id.tvSubmit);
        BackendServer.Received r = awaitRequest("api/doctor/addOrderComments");
        assertEquals("4", r.param("praiseRate"));
        assertEquals("10011", r.param("doctorId"));
        assertEquals("3", r.param("orderId"));
        awaitToast("提交成功");
        // A fresh list must hide 评价 on the reviewed record, so the review has to persist beyond
        // this screen.
        ConsultationRecordActivity again = records();
        assertEquals(View.GONE, row(again, (RecyclerView) again.findViewById(R.id.rv), 2).findViewById(R.id.tvComment).getVisibility());
        // The doctor page gets the first doctor serialized with Gson in its bean extra and must
        // now list the submitted text.
        DoctorDetailedActivity doctor = start(DoctorDetailedActivity.class,
                new Intent(app(), DoctorDetailedActivity.class).putExtra("bean", new com.google.gson.Gson().toJson(DoctorTest.firstDoctor())));
        awaitText(doctor, "医生很专业");
    }
}
