package com.normerix.activity;

import static com.galvorio.MedTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenverio.im.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.BackendServer;

/** Jobs 53–55: offline activities and my learning records. */
@RunWith(RobolectricTestRunner.class)
public class OfflineActivitiesTest {

    @Before
    public void setUp() {
        login();
    }

    private static OfflineActivitiesDetailActivity detail(int id, String shown) {
        OfflineActivitiesDetailActivity detail = start(OfflineActivitiesDetailActivity.class,
                new Intent(app(), OfflineActivitiesDetailActivity.class).putExtra("id", id));
        awaitText(detail, shown);
        return detail;
    }

    /** Job 53: the activities are listed with their sign-up counts; one opens. */
    @Test
    public void activitiesAreListed() {
        OfflineActivitiesActivity list = start(OfflineActivitiesActivity.class);
        awaitText(list, "已有23人报名");
        clickRow(list, "职场沟通沙龙");
        assertEquals(2, awaitStarted(OfflineActivitiesDetailActivity.class).getIntExtra("id", 0));
    }

    /** Job 54: signing up is paid with the pay password and ends on 报名成功. */
    @Test
    public void activitySignUpIsPaid() {
        OfflineActivitiesDetailActivity detail = detail(1, "周末亲子手工坊");
        assertEquals("1", backend().last("api/lecturer/activityDetails").param("id"));
        assertEquals("￥59.00", text(detail, R.id.tvMoney));
        click(detail, R.id.tvSubmit);
        assertTrue(dialogShows("报名线下活动"));
        typePayPassword("123456");
        BackendServer.Received r = awaitRequest("api/lecturer/activityRegistration");
        assertEquals("1", r.param("activitiesId"));
        assertEquals("100001", r.param("userId"));
        OfflineActivitiesSuccessActivity done = start(OfflineActivitiesSuccessActivity.class, awaitStarted(OfflineActivitiesSuccessActivity.class));
        assertTrue(shows(done, "报名成功"));
    }

    /** An activity already signed up for says so and asks for nothing. */
    @Test
    public void registeredActivityIsNotPaidAgain() {
        OfflineActivitiesDetailActivity detail = detail(2, "已报名");
        click(detail, R.id.tvSubmit);
        assertEquals("已报名", lastToast());
        assertTrue(!dialogShows("报名线下活动"));
        assertNull(backend().last("api/custAccountbase/checkPayKey"));
    }

    /** Job 55: 我的学习 lists my courses; one opens its details. */
    @Test
    public void myLearningRecordsAreListed() {
        MyStudyActivity study = start(MyStudyActivity.class);
        assertEquals("100001", awaitRequest("api/lecturer/learningRecords").param("userId"));
        awaitText(study, "职场写作训练营");
        clickRow(study, "职场写作训练营");
        assertEquals("3", awaitStarted(CurriculumDetailActivity.class).getStringExtra("id"));
    }
}
