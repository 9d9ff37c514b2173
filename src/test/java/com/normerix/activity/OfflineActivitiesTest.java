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

/** Offline activities and my learning records. */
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

    /** The activities are listed with their sign-up counts; one opens. */
    @Test
    public void activitiesAreListed() {
        OfflineActivitiesActivity list = start(OfflineActivitiesActivity.class);
        awaitText(list, "已有23人报名");
        clickRow(list, "职场沟通沙龙");
        assertEquals(2, awaitStarted(OfflineActivitiesDetailActivity.class).getIntExtra("id", 0));
    }

    /** A paid sign-up is refused by the server and the activity stays open to sign up; a free one ends on 报名成功 and is marked. */
    @Test
    public void activitySignUp() {
        OfflineActivitiesDetailActivity paid = detail(1, "周末亲子手工坊");
        assertEquals("1", backend().last("api/lecturer/activityDetails").param("id"));
        assertEquals("￥59.00", text(paid, R.id.tvMoney));
        click(paid, R.id.tvSubmit);
        assertTrue(dialogShows("报名线下活动"));
        typePayPassword("123456");
        BackendServer.Received r = awaitRequest("api/lecturer/activityRegistration");
        assertEquals("1", r.param("activitiesId"));
        assertEquals("100001", r.param("userId"));
        assertEquals("立即报名", text(detail(1, "周末亲子手工坊"), R.id.tvSubmit));

        OfflineActivitiesDetailActivity free = detail(3, "社区健康讲座");
        click(free, R.id.tvSubmit);
        typePayPassword("123456");
        OfflineActivitiesSuccessActivity done = start(OfflineActivitiesSuccessActivity.class, awaitStarted(OfflineActivitiesSuccessActivity.class));
        assertTrue(shows(done, "报名成功"));
        detail(3, "已报名");
        awaitText(start(OfflineActivitiesActivity.class), "已有13人报名");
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

    /** An activity whose details come back empty (it is gone): 立即报名 asks for nothing and the screen stays. */
    @Test
    public void goneActivityAsksNothing() {
        OfflineActivitiesDetailActivity detail = start(OfflineActivitiesDetailActivity.class,
                new Intent(app(), OfflineActivitiesDetailActivity.class).putExtra("id", 99));
        awaitRequest("api/lecturer/activityDetails");
        idle();
        click(detail, R.id.tvSubmit);
        assertTrue(!dialogShows("报名线下活动"));
        assertTrue(!detail.isFinishing());
    }

    /** 我的学习 lists my courses; one opens its details. */
    @Test
    public void myLearningRecordsAreListed() {
        MyStudyActivity study = start(MyStudyActivity.class);
        assertEquals("100001", awaitRequest("api/lecturer/learningRecords").param("userId"));
        awaitText(study, "职场写作训练营");
        clickRow(study, "职场写作训练营");
        assertEquals("3", awaitStarted(CurriculumDetailActivity.class).getStringExtra("id"));
    }
}
