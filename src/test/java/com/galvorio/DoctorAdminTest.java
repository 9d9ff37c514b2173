/*
 * Exercises the doctor's side reached from DoctorAdminActivity: the profile and certification
 * screens, the two consultation switches, prices and durations, and accepting or rejecting
 * requests. Each test logs in as 100001, whose backend record is a doctor with id 7. Tests set a
 * different starting state by overriding or removing a reply with putReply and removeReply.
 * Pickers opened for a result are started from their recorded intents, and their results are
 * handed back with giveResult. The checks read the parameters of the last request the backend
 * received.
 */
package com.galvorio;

import static com.galvorio.MedTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;


import com.galvorio.bean.DoctorListBean;
import com.google.gson.Gson;
import com.weldatia.yuecoolchat.logic.chat_friend.ShopChattingActivity;
import com.zenverio.im.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.BackendServer;

/** The doctor's side (hub DoctorAdminActivity). */
@RunWith(RobolectricTestRunner.class)
public class DoctorAdminTest {

    /**
     * Logging in before each test forgets earlier requests and makes 100001 the user again.
     */
    @Before
    public void setUp() {
        login();
    }

    /**
     * Opens the profile through the hub's first button. Waiting for the hospital name ensures the
     * profile reply has been bound before a test reads or edits fields.
     */
    private MyDoctorDetailActivity profile() {
        DoctorAdminActivity admin = start(DoctorAdminActivity.class);
        click(admin, R.id.btn1);
        MyDoctorDetailActivity profile = startNext(MyDoctorDetailActivity.class);
        awaitText(profile, "市第一人民医院");
        return profile;
    }

    /** Picks a department and a city through the two pickers the profile opens for results. */
    private static void pickDeptAndCity(MyDoctorDetailActivity profile) {
        // Choosing a department takes two steps: a top department row reveals its sub-departments,
        // and tapping a sub-department row gives the picker's result.
        click(profile, R.id.tvDept);
        Intent askDept = awaitStarted(SelectDeptActivity.class);
        SelectDeptActivity dept = start(SelectDeptActivity.class, askDept);
        awaitText(dept, "外科");
        clickRow(dept, "外科");
        awaitText(dept, "骨科");
        clickRow(dept, "骨科");
        // The request intent the profile started is passed back, so the result reaches the profile
        // as the answer to that request.
        giveResult(profile, askDept, Activity.RESULT_OK, shadowOf(dept).getResultIntent());
        click(profile, R.id.tvCity);
        Intent askCity = awaitStarted(SelectCityActivity.class);
        SelectCityActivity city = start(SelectCityActivity.class, askCity);
        // the picker asks for the first province's cities itself; a user taps once they are shown
        awaitText(city, "广州市");
        // Tapping 浙江省 loads that province's cities, and 杭州市 is awaited before it is tapped.
        clickRow(city, "浙江省");
        awaitText(city, "杭州市");
        clickRow(city, "杭州市");
        giveResult(profile, askCity, Activity.RESULT_OK, shadowOf(city).getResultIntent());
    }

    /** The doctor certification takes the profile, four photos and is submitted for review. */
    @Test
    public void doctorCertificationIsSubmitted() throws Exception {
        // This reply replaces the record with one that has no deptId or cityId, so the first
        // attempt to continue shows 请选择科室.
        backend().putReply("api/doctor/getDoctorInformation", "{\"errno\":0,\"errmsg\":\"成功\",\"data\":[{\"id\":7,\"userId\":\"100001\",\"name\":\"测试用户\",\"sex\":0,"
                + "\"birthday\":\"1990-01-15\",\"hospitalLevel\":\"市第一人民医院\",\"positionId\":\"主治医师\",\"phone\":\"13800000001\","
                + "\"userDesc\":\"从事内科临床工作八年\",\"beGoodAt\":\"高血压\",\"status\":0}]}");
        MyDoctorDetailActivity profile = profile();
        click(profile, R.id.tvNext);
        assertEquals("请选择科室", lastToast());
        pickDeptAndCity(profile);
        assertEquals("骨科", text(profile, R.id.tvDept));
        assertEquals("杭州市", text(profile, R.id.tvCity));
        click(profile, R.id.tvNext);
        DoctorAuthenticationActivity auth = startNext(DoctorAuthenticationActivity.class);
        click(auth, R.id.tvSubmit);
        assertEquals("请上传医生照片", lastToast());
        // Each of the four photo slots opens the picker with request 4099, and pickPhoto answers
        // it with a new image file.
        for (int slot : new int[]{R.id.rl1, R.id.rl2, R.id.rl3, R.id.rl4}) {
            click(auth, slot);
            pickPhoto(auth);
        }
        click(auth, R.id.tvSubmit);
        BackendServer.Received r = awaitRequest("api/doctor/doctorCertification");
        // deptId 21 and cityId 330100 are the values the two pickers returned for 骨科 and 杭州市.
        // Hospital and position come unchanged from the record.
        assertEquals("21", r.param("deptId"));
        assertEquals("330100", r.param("cityId"));
        assertEquals("市第一人民医院", r.param("hospital"));
        assertEquals("主治医师", r.param("positionId"));
        // The photo values are fetch paths on the backend's storage, not local file paths, so the
        // photos were uploaded before submitting.
        assertTrue(r.param("reverseSideOfIdCard").contains("/storage/fetch/"));
        awaitToast("提交成功，等待审核");
        // With the override removed, the backend's own record answers. Reopening the profile then
        // shows the submitted department and city, proving the submission was stored.
        backend().removeReply("api/doctor/getDoctorInformation");
        MyDoctorDetailActivity submitted = profile();
        assertEquals("骨科", text(submitted, R.id.tvDept));
        assertEquals("杭州市", text(submitted, R.id.tvCity));
    }

    /** A certification under review shows its state and offers no submit. */
    @Test
    public void certificationUnderReviewCannotBeResubmitted() {
        MyDoctorDetailActivity profile = profile();
        click(profile, R.id.tvNext);
        DoctorAuthenticationActivity auth = startNext(DoctorAuthenticationActivity.class);
        // The unmodified record of 100001 is under review, so the authentication screen shows the
        // rl block and hides tvSubmit.
        assertEquals(View.VISIBLE, auth.findViewById(R.id.rl).getVisibility());
        assertEquals(View.GONE, auth.findViewById(R.id.tvSubmit).getVisibility());
    }

    /** Consultations and appointments are switched on and off one field at a time. */
    @Test
    public void consultationSwitchesAreSaved() {
        DoctorAdminActivity admin = start(DoctorAdminActivity.class);
        CheckBox inquiry = admin.findViewById(R.id.ck1);
        CheckBox appointment = admin.findViewById(R.id.ck2);
        // ck1 becomes checked once the record loads. Setting the boxes from the record must not
        // itself send upDoctor, which the next assertions check.
        await(inquiry::isChecked);
        assertFalse(appointment.isChecked());
        assertNull(backend().last("api/doctor/upDoctor"));
        // A click sends only the changed field, together with record id 7; inquiryManagement stays
        // absent.
        appointment.performClick();
        BackendServer.Received r = awaitRequest("api/doctor/upDoctor");
        assertEquals("7", r.param("id"));
        assertEquals("1", r.param("appointmentManagement"));
        assertNull(r.param("inquiryManagement"));
        awaitToast("修改成功");
        // A freshly started hub reads the saved value back from the backend.
        CheckBox kept = start(DoctorAdminActivity.class).findViewById(R.id.ck2);
        await(kept::isChecked);
    }

    /** 我的资料 shows the stored profile and hands the edited one on. */
    @Test
    public void doctorProfileIsEdited() {
        MyDoctorDetailActivity profile = profile();
        // The stored profile has department 心血管内科; the bean handed on carries its deptId 11 and
        // cityId 440100 unchanged.
        assertEquals("测试用户", text(profile, R.id.etName));
        assertEquals("心血管内科", text(profile, R.id.tvDept));
        type(profile, R.id.etBeGoodAt, "冠心病");
        click(profile, R.id.tvNext);
        // tvNext hands the edited profile to the authentication screen as Gson JSON in extra
        // "bean".
        DoctorListBean bean = new Gson().fromJson(awaitStarted(DoctorAuthenticationActivity.class).getStringExtra("bean"), DoctorListBean.class);
        assertEquals("冠心病", bean.getBeGoodAt());
        assertEquals("11", bean.getDeptId());
        assertEquals("440100", bean.getCityId());
    }

    /** Prices and durations are saved; a duration in hours is sent in minutes. */
    @Test
    public void pricesAndDurationsAreSaved() {
        DoctorAdminActivity admin = start(DoctorAdminActivity.class);
        click(admin, R.id.btn3);
        MyConsultationAdminActivity prices = startNext(MyConsultationAdminActivity.class);
        // 60分钟 appears once the stored durations have loaded.
        awaitText(prices, "60分钟");
        type(prices, R.id.etTextPrice, "35");
        click(prices, R.id.tvTime3);
        android.widget.NumberPicker[] columns = numberPickers(latestDialog().getWindow().getDecorView());
        // tvTime3 opens a picker dialog; its second visible column is set to 1 and confirmed,
        // which reads back as 1小时.
        columns[1].setValue(1);
        confirmDialog();
        assertEquals("1小时", text(prices, R.id.tvTime3));
        click(prices, R.id.tvButton);
        BackendServer.Received r = awaitRequest("api/doctor/upDoctor");
        assertEquals("35", r.param("imageText"));
        // The text duration stays at 30, and the duration shown as 1小时 is sent as videoTime 60.
        assertEquals("30", r.param("imageTextTime"));
        assertEquals("60", r.param("videoTime"));
        awaitToast("修改成功");
    }

    /** The visible number columns of a picker dialog, left to right. */
    private static android.widget.NumberPicker[] numberPickers(View root) {
        java.util.List<android.widget.NumberPicker> found = new java.util.ArrayList<>();
        collectPickers(root, found);
        return found.toArray(new android.widget.NumberPicker[0]);
    }

    private static void collectPickers(View v, java.util.List<android.widget.NumberPicker> out) {
        // An invisible view's whole subtree is skipped, so hidden pickers do not shift the column
        // indexes.
        if (v.getVisibility() != View.VISIBLE) return;
        // A NumberPicker is not searched inside, so its own child views never add entries.
        if (v instanceof android.widget.NumberPicker) out.add((android.widget.NumberPicker) v);
        else if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collectPickers(g.getChildAt(i), out);
        }
    }

    /** A user with no doctor record opens the hub and the prices screen; 保存 there sends nothing. */
    @Test
    public void userWithoutDoctorRecordOpensTheHub() {
        // User 100002 has no doctor record on the backend.
        loginAs("100002", "好友乙");
        DoctorAdminActivity admin = start(DoctorAdminActivity.class);
        awaitRequest("api/doctor/getDoctorInformation");
        click(admin, R.id.btn3);
        MyConsultationAdminActivity prices = startNext(MyConsultationAdminActivity.class);
        // The prices screen loads the record again, which makes a second getDoctorInformation
        // request. 保存 is pressed only after that request, and with no record it sends nothing.
        await(() -> backend().received("api/doctor/getDoctorInformation").size() == 2);
        click(prices, R.id.tvButton);
        assertNull(backend().last("api/doctor/upDoctor"));
    }

    /** A waiting request is accepted (then the chat with the patient opens) or rejected. */
    @Test
    public void consultationRequestsAreHandled() {
        DoctorAdminActivity admin = start(DoctorAdminActivity.class);
        click(admin, R.id.btn2);
        DoctorConsultationRecordActivity requests = startNext(DoctorConsultationRecordActivity.class);
        // The requests screen asks for details by status; the test waits for the status 1 request
        // before looking for the waiting row.
        await(() -> backend().received("api/doctor/doctorAppointmentDetails").stream().anyMatch(r -> "1".equals(r.param("status"))));
        awaitText(requests, "咳嗽一周"); // the waiting request (the 进行中 page's 去接诊 may show first)
        // findText matches the whole text exactly, so 接诊 picks the waiting row's button and never
        // 去接诊.
        clickRow(requests, "接诊");
        BackendServer.Received accept = awaitRequest("api/doctor/upConsultation");
        // Accepting sends status 2 and opens the chat, passing patient 100002 in the friend extra.
        assertEquals("2", accept.param("status"));
        Intent chat = awaitStarted(ShopChattingActivity.class);
        assertEquals("100002", chat.getStringExtra("__selected$friend__"));
        // Clearing the received requests lets the next awaitRequest see only the rejection.
        backend().clearReceived();
        clickRow(requests, "取消");
        // Rejecting sends status 3.
        assertEquals("3", awaitRequest("api/doctor/upConsultation").param("status"));
    }
}
