/*
 * Robolectric tests for the lecturer list by category and for a lecturer's homepage. The list test
 * reads the category tabs from the ViewPager adapter and checks that opening a lecturer passes
 * that lecturer as Gson JSON. The homepage helper builds a TeacherBean with only a user id and
 * waits for the lecturer's course to show, which makes the homepage ready for the paging and
 * course-opening tests. The last test passes a full bean to check the header, the course filter,
 * the introduction tab and sharing.
 */
package com.normerix.activity;

import static com.galvorio.MedTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.normerix.bean.TeacherBean;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.weldatia.yuecoolchat.CoreFlow;
import com.yk.shopping.adapter.MyPagerAdapter;
import com.zenverio.im.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Lecturers by category and a lecturer's homepage. */
@RunWith(RobolectricTestRunner.class)
public class LecturerTest {

    @Before
    public void setUp() {
        login();
    }

    /** The lecturer categories become tabs and each lists its lecturers; a lecturer opens. */
    @Test
    public void lecturersAreListedByCategory() {
        LecturerActivity lecturers = start(LecturerActivity.class);
        awaitText(lecturers, "吴老师");
        MyPagerAdapter pages = (MyPagerAdapter) ((ViewPager) lecturers.findViewById(R.id.vp)).getAdapter();
        // Three tabs, with 职场讲师 at index 1; the first tab asks getLecturer for categoryId 1.
        assertEquals(3, pages.getCount());
        assertEquals("职场讲师", pages.getPageTitle(1).toString());
        assertTrue(backend().received("api/lecturer/getLecturer").stream().anyMatch(r -> "1".equals(r.param("categoryId"))));
        clickRow(lecturers, "吴老师");
        // The lecturer reaches the detail screen as Gson JSON under the bean extra, read back here
        // to check its user id, 10032.
        TeacherBean teacher = new Gson().fromJson(awaitStarted(LecturerDetailActivity.class).getStringExtra("bean"), TeacherBean.class);
        assertEquals("10032", teacher.getUserId());
    }

    /**
     * Only userId is set, so the course list is the only part of the homepage this helper relies
     * on; it returns once 职场写作训练营 is shown.
     */
    private static LecturerDetailActivity homepage(String userId) {
        TeacherBean lecturer = new TeacherBean();
        lecturer.setUserId(userId);
        LecturerDetailActivity home = start(LecturerDetailActivity.class,
                new Intent(app(), LecturerDetailActivity.class).putExtra("bean", new Gson().toJson(lecturer)));
        awaitText(home, "职场写作训练营");
        return home;
    }

    /** At the end of a lecturer's course list the next page is asked for; the courses shown stay, once each. */
    @Test
    public void lecturerCoursesAreAskedForAtTheEndOfTheList() {
        LecturerDetailActivity home = homepage("10031");
        // The homepage's adapter is cast to FragmentPagerAdapter; item 0 is the course tab.
        View courses = ((androidx.fragment.app.FragmentPagerAdapter) ((ViewPager) home.findViewById(R.id.vp)).getAdapter()).getItem(0).getView();
        // Clears the first-page request, so the pageNum check reads the load-more request.
        backend().clearReceived();
        ((SmartRefreshLayout) courses.findViewById(R.id.mSmartRefreshLayout)).autoLoadMore();
        assertEquals("2", awaitRequest("api/lecturer/getCurriculums").param("pageNum"));
        CoreFlow.awaitRepliesHandled();
        // Three rows remain after page 2 is handled: the shown courses are neither dropped nor
        // repeated.
        assertEquals(3, ((RecyclerView) courses.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    /** A course on a lecturer's homepage opens that course. */
    @Test
    public void lecturerCourseOpens() {
        clickRow(homepage("10031"), "职场写作训练营");
        assertEquals("3", awaitStarted(CurriculumDetailActivity.class).getStringExtra("id"));
    }

    /** A lecturer's homepage lists the lecturer's courses and introduction; sharing needs WeChat. */
    @Test
    public void lecturerHomepageShowsCoursesAndIntroduction() {
        TeacherBean zhou = new TeacherBean();
        zhou.setUserId("10031");
        zhou.setName("周老师");
        zhou.setPositionId("资深培训师");
        zhou.setUserDesc("十年企业培训经验。");
        zhou.setBeGoodAt("擅长沟通与表达训练。");
        LecturerDetailActivity home = start(LecturerDetailActivity.class,
                new Intent(app(), LecturerDetailActivity.class).putExtra("bean", new Gson().toJson(zhou)));
        // The name comes straight from the bean extra, so it is checked without waiting.
        assertEquals("周老师", text(home, R.id.tvName));
        awaitText(home, "职场写作训练营");
        assertFalse(shows(home, "亲子阅读入门"));
        // Courses are requested by the lecturer's userId, which keeps 亲子阅读入门 off this page.
        assertTrue(backend().received("api/lecturer/getCurriculums").stream().anyMatch(r -> "10031".equals(r.param("userId"))));
        ViewPager vp = home.findViewById(R.id.vp);
        vp.setCurrentItem(2);
        // Lets the ViewPager build the introduction fragment before its view is read.
        idle();
        View intro = ((androidx.fragment.app.FragmentPagerAdapter) vp.getAdapter()).getItem(2).getView();
        // The introduction joins userDesc and beGoodAt with no separator.
        assertEquals("十年企业培训经验。擅长沟通与表达训练。", text(intro, R.id.tvContent));
        click(home, R.id.tvShare);
        // No WeChat client exists in the test environment, so share ends on this toast.
        awaitToast("请先安装微信客户端");
    }
}
