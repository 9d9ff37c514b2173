/*
 * Covers the patient-facing doctor screens: the medical home, the doctor and department searches,
 * the filtered doctor list, quick consultation by department, and a doctor's profile. Each test
 * starts as 100001 and drives the screens against BackendServer, asserting on request parameters
 * and on the text shown. firstDoctor reads the seed doctor list from disk, so other tests can pass
 * the same doctor as Gson JSON in extra "bean".
 */
package com.galvorio;

import static com.galvorio.MedTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galvorio.bean.DeptBean;
import com.galvorio.bean.DoctorListBean;
import com.google.gson.Gson;
import com.shop.activity.ShopMainActivity;
import com.zenverio.im.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import standin.BackendServer;

/** The medical home, doctor search and lists, departments and a doctor's profile. */
@RunWith(RobolectricTestRunner.class)
public class DoctorTest {

    @Before
    public void setUp() {
        login();
    }

    /** The first doctor the stand-in lists (张明, 心血管内科). */
    static DoctorListBean firstDoctor() throws Exception {
        // The path is resolved against the test run's working directory. fastjson parses the
        // array, and element 0 is converted back into a DoctorListBean.
        String reply = new String(Files.readAllBytes(Paths.get("stubs/standin/seed/doctors.json")), StandardCharsets.UTF_8);
        return JSON.parseObject(JSON.parseArray(reply).getJSONObject(0).toJSONString(), DoctorListBean.class);
    }

    /** The home lists the recommended doctors, reloads them on pull and its tiles open their screens. */
    @Test
    public void homeListsRecommendedDoctors() {
        ConsultationActivity home = start(ConsultationActivity.class);
        // The row joins name and title with a full-width space.
        awaitText(home, "张明　主任医师");
        BackendServer.Received r = backend().last("api/doctor/getDoctor");
        // The home asks only for recommended doctors, and for banners of type 2.
        assertEquals("1", r.param("isRecommend"));
        assertEquals("2", awaitRequest("api/article/getBanner").param("type"));
        // Clearing first ensures the getDoctor request awaited next was sent by the
        // pull-to-refresh.
        backend().clearReceived();
        ((com.scwang.smart.refresh.layout.SmartRefreshLayout) home.findViewById(R.id.mSmartRefreshLayout)).autoRefresh();
        awaitRequest("api/doctor/getDoctor");
        click(home, R.id.tv3);
        awaitStarted(SpeedConsultationActivity.class);
        click(home, R.id.tv5);
        // tv5 opens the shop with the logged-in user's id in extra "userId".
        assertEquals("100001", awaitStarted(ShopMainActivity.class).getStringExtra("userId"));
    }

    /** Each keystroke searches doctors by name and lists only those who match; 取消 first clears the text, then leaves. */
    @Test
    public void searchDoctorsByName() {
        SearchDoctorActivity search = start(SearchDoctorActivity.class);
        type(search, R.id.et, "张");
        // type sets the text directly, and the screen sends searchDoctor with the typed name as
        // the key.
        assertEquals("张", awaitRequest("api/doctor/searchDoctor").param("name"));
        awaitText(search, "张明　主任医师");
        assertFalse(shows(search, "李华"));
        type(search, R.id.et, "李");
        awaitText(search, "李华　副主任医师");
        assertFalse(shows(search, "张明"));
        // The first tap on close only empties the filled field; the second, on an empty field,
        // finishes the screen.
        click(search, R.id.close);
        assertEquals("", text(search, R.id.et));
        click(search, R.id.close);
        assertTrue(search.isFinishing());
    }

    /** The department and city popups reload the list; a chosen city is sent with the next reload too. */
    @Test
    public void doctorListFiltersByDepartmentAndCity() throws Exception {
        DoctorListActivity list = start(DoctorListActivity.class,
                new Intent(app(), DoctorListActivity.class).putExtra("appointmentManagement", "1"));
        awaitText(list, "张明　主任医师");
        assertTrue(shows(list, "预约"));
        assertFalse(shows(list, "李华"));
        click(list, R.id.llConsultation);
        // popup reads the PopupWindow from the activity's private field by reflection.
        awaitInPopup(popup(list, "consultationWindow"), "心血管内科");
        clickInPopup(popup(list, "consultationWindow"), "外科");
        // Tapping the top department asks getDept for its sub-departments with id 20. idle lets
        // them bind before the requests are cleared.
        await(() -> "20".equals(backend().last("api/article/getDept").param("id")));
        idle();
        backend().clearReceived();
        clickInPopup(popup(list, "consultationWindow"), "骨科");
        BackendServer.Received byDept = awaitRequest("api/doctor/getDoctor");
        // Tapping 骨科 reloads the list with deptId 21 and keeps appointmentManagement 1.
        assertEquals("21", byDept.param("deptId"));
        assertEquals("1", byDept.param("appointmentManagement"));
        assertEquals("骨科", text(list, R.id.tvConsultation));

        click(list, R.id.llCity);
        awaitInPopup(popup(list, "cityWindow"), "广州市");
        backend().clearReceived();
        clickInPopup(popup(list, "cityWindow"), "深圳市");
        assertEquals("深圳市", text(list, R.id.tvCity));
        // Choosing 深圳市 updates tvCity and reloads the list with cityId 440300.
        assertEquals("440300", awaitRequest("api/doctor/getDoctor").param("cityId"));
        backend().clearReceived();
        click(list, R.id.llConsultation);
        clickInPopup(popup(list, "consultationWindow"), "普外科");
        // A later department change still sends the chosen city, so the list keeps the city
        // between reloads.
        assertEquals("440300", awaitRequest("api/doctor/getDoctor").param("cityId"));
    }

    /** Quick consultation lists departments in two panes; a sub-department opens its doctors. */
    @Test
    public void quickConsultationByDepartment() {
        SpeedConsultationActivity speed = start(SpeedConsultationActivity.class);
        awaitText(speed, "外科");
        // The left pane lists top departments and the right pane their sub-departments. A
        // sub-department opens DoctorListActivity with its DeptBean as JSON.
        clickRow(speed, "外科");
        awaitText(speed, "骨科");
        clickRow(speed, "骨科");
        DeptBean dept = new Gson().fromJson(awaitStarted(DoctorListActivity.class).getStringExtra("bean"), DeptBean.class);
        assertEquals(21, dept.getDeptId());
    }

    /** The department search asks on each keystroke and a result opens its doctors. */
    @Test
    public void searchDepartments() {
        SearchDeptActivity search = start(SearchDeptActivity.class);
        type(search, R.id.et, "内科");
        // The typed text is sent as deptName.
        assertEquals("内科", awaitRequest("api/article/searchDept").param("deptName"));
        awaitText(search, "消化内科");
        assertFalse(shows(search, "骨科"));
        clickRow(search, "消化内科");
        // The result row passes its department as JSON in extra "bean".
        assertTrue(awaitStarted(DoctorListActivity.class).getStringExtra("bean").contains("消化内科"));
    }

    /** A doctor's profile shows the prices and the patients' reviews. */
    @Test
    public void doctorProfileShowsPricesAndReviews() throws Exception {
        DoctorDetailedActivity detail = start(DoctorDetailedActivity.class,
                new Intent(app(), DoctorDetailedActivity.class).putExtra("bean", new Gson().toJson(firstDoctor())));
        assertEquals("张明", text(detail, R.id.tvName));
        // The price line is filled from the bean the screen was started with.
        assertEquals("￥30/30分钟", text(detail, R.id.tvTxtPrice));
        // Reviews are fetched by the doctor's id 10011, and tvCommentNum shows their count in
        // brackets.
        assertEquals("10011", awaitRequest("api/doctor/orderComments").param("doctorId"));
        awaitText(detail, "医生非常耐心，解答很详细。");
        assertEquals("(2)", text(detail, R.id.tvCommentNum));
        // For this doctor cvInquiry is visible, and tvOrder opens the appointment table.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.cvInquiry).getVisibility());
        click(detail, R.id.tvOrder);
        awaitStarted(OrderDetailActivity.class);
    }
}
