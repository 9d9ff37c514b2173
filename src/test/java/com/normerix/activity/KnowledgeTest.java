/*
 * Robolectric tests for the knowledge home, its category tabs, the 更多 screen, course search, free
 * courses and a course's details. Each test opens a screen, waits for text or for requests logged
 * by the test backend, then checks the request parameters and which activity is started. The
 * helpers reach a ViewPager tab's root view, read a list's titles in order, and pull a tab's list
 * to its end to check the page-2 request. Before each action whose request is checked, the
 * received log is cleared so the awaited request is the new one.
 */
package com.normerix.activity;

import static com.galvorio.MedTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.shop.activity.ShopMainActivity;
import com.weldatia.yuecoolchat.CoreFlow;
import com.yk.shopping.adapter.MyPagerAdapter;
import com.zenverio.im.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.BackendServer;

/** The knowledge home, categories, course search, free courses and a course's details. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeTest {

    @Before
    public void setUp() {
        // Runs before every test, so each screen opens with a logged-in session.
        login();
    }

    /**
     * Fragment.getView returns null until the fragment's view exists, so this is used only for
     * tabs the ViewPager has already built, here positions 0 and 1.
     */
    private static View page(Activity home, int position) {
        return ((MyPagerAdapter) ((ViewPager) home.findViewById(R.id.vp)).getAdapter()).getItem(position).getView();
    }

    /** The course titles a list shows, top to bottom. */
    private static List<String> titles(Activity a, RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) out.add(text(row(a, list, i), R.id.tvTitle));
        return out;
    }

    /** Pulls a page's course list past its end: page 2 is asked for, and the courses shown stay, once each. */
    private static void loadsNextPage(Activity a, View page, List<String> shown) {
        // The lookup is scoped to the tab's view because every tab's list has the same id; a
        // lookup on the activity could return another tab's list.
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // Waits for the exact first page, so the comparison after loading checks against a settled
        // list.
        await(() -> titles(a, list).equals(shown));
        // Without this, awaitRequest below could match the page-1 request sent when the tab
        // opened, not the load-more one.
        backend().clearReceived();
        ((SmartRefreshLayout) page.findViewById(R.id.mSmartRefreshLayout)).autoLoadMore();
        assertEquals("2", awaitRequest("api/lecturer/getCurriculums").param("pageNum"));
        // Waits until the page-2 reply is applied; comparing before that would pass even if the
        // reply appended duplicates.
        CoreFlow.awaitRepliesHandled();
        assertEquals(shown, titles(a, list));
    }

    /** The home has 推荐 plus the categories; 推荐 lists recommended courses and its tiles open their screens. */
    @Test
    public void knowledgeHomeShowsRecommendedCourses() {
        KnowledgeActivity home = start(KnowledgeActivity.class);
        // The home asks for the categories under id 1 to build its tabs.
        assertEquals("1", awaitRequest("api/article/getCategory").param("id"));
        awaitText(home, "高效沟通的十个技巧");
        MyPagerAdapter pages = (MyPagerAdapter) ((ViewPager) home.findViewById(R.id.vp)).getAdapter();
        // Three tabs: 推荐 at index 0, then two categories, so 亲子教育 is at index 2.
        assertEquals(3, pages.getCount());
        assertEquals("亲子教育", pages.getPageTitle(2).toString());
        // Several banner requests can be logged, so any one with type 3 satisfies the wait.
        await(() -> backend().received("api/article/getBanner").stream().anyMatch(r -> "3".equals(r.param("type"))));
        View recommend = page(home, 0);
        recommend.findViewById(R.id.tv1).performClick();
        awaitStarted(LecturerActivity.class);
        Object recommendTab = pages.getItem(0);
        // Reads the tab's isVip flag and waits until it is true before tv4 is tapped; the test
        // expects VipDetailActivity in that state.
        await(() -> (Boolean) field(recommendTab, "isVip"));
        recommend.findViewById(R.id.tv4).performClick();
        awaitStarted(VipDetailActivity.class);
        recommend.findViewById(R.id.tv5).performClick();
        // The shop is opened with the logged-in user's id, 100001.
        assertEquals("100001", awaitStarted(ShopMainActivity.class).getStringExtra("userId"));
    }

    /** A category tab lists its courses; 更多 (Knowledge2Activity) sorts and filters them. */
    @Test
    public void categoryCoursesAreSortedAndFiltered() {
        KnowledgeActivity home = start(KnowledgeActivity.class);
        awaitText(home, "亲子教育");
        await(() -> backend().received("api/lecturer/getCurriculums").stream().anyMatch(r -> "101".equals(r.param("category"))));
        // On a category tab, tv4 opens VipKnowActivity, whereas on 推荐 it opens VipDetailActivity.
        page(home, 1).findViewById(R.id.tv4).performClick();
        awaitStarted(VipKnowActivity.class);

        // The 更多 screen is started directly with category 101 in the type extra; it then asks
        // getCategory for id 101 to build its tabs.
        Knowledge2Activity more = start(Knowledge2Activity.class, new Intent(app(), Knowledge2Activity.class)
                .putExtra("type", "101").putExtra("title", "职场技能"));
        await(() -> backend().received("api/article/getCategory").stream().anyMatch(r -> "101".equals(r.param("id"))));
        awaitText(more, "沟通表达");
        RecyclerView recommended = page(more, 0).findViewById(R.id.recyclerView);
        await(() -> titles(more, recommended).equals(Arrays.asList("高效沟通的十个技巧", "零基础学时间管理", "职场写作训练营")));
        backend().clearReceived();
        more.findViewById(R.id.tvSort1).performClick();
        clickInPopup(latestPopup(), "价格最高");
        // 价格最高 sends orderType 4, and the reply reorders the list to 职场写作训练营, 高效沟通的十个技巧, 零基础学时间管理.
        assertEquals("4", awaitRequest("api/lecturer/getCurriculums").param("orderType"));
        await(() -> titles(more, recommended).equals(Arrays.asList("职场写作训练营", "高效沟通的十个技巧", "零基础学时间管理")));
        backend().clearReceived();
        more.findViewById(R.id.tvSort2).performClick();
        clickInPopup(latestPopup(), "视频课程");
        BackendServer.Received r = awaitRequest("api/lecturer/getCurriculums");
        // The filter request keeps orderType 4 from the earlier sort while adding status 3, so a
        // filter choice does not reset the sort.
        assertEquals("3", r.param("status"));
        assertEquals("4", r.param("orderType"));
        await(() -> titles(more, recommended).equals(Arrays.asList("职场写作训练营")));
    }

    /** At the end of a course list of 更多 the next page is asked for. */
    @Test
    public void moreCoursesAreAskedForAtTheEndOfTheList() {
        Knowledge2Activity more = start(Knowledge2Activity.class, new Intent(app(), Knowledge2Activity.class)
                .putExtra("type", "101").putExtra("title", "职场技能"));
        awaitText(more, "沟通表达");
        loadsNextPage(more, page(more, 0), Arrays.asList("高效沟通的十个技巧", "零基础学时间管理", "职场写作训练营"));
    }

    /** At the end of the home's 推荐 list and of a category's list the next page is asked for. */
    @Test
    public void homeCoursesAreAskedForAtTheEndOfTheList() {
        KnowledgeActivity home = start(KnowledgeActivity.class);
        awaitText(home, "高效沟通的十个技巧");
        List<String> recommended = Arrays.asList("高效沟通的十个技巧", "零基础学时间管理", "职场写作训练营");
        // Each loadsNextPage clears the log itself, so the second call's pageNum check sees the
        // category tab's request, not the one from 推荐.
        loadsNextPage(home, page(home, 0), recommended);
        ((ViewPager) home.findViewById(R.id.vp)).setCurrentItem(1);
        loadsNextPage(home, page(home, 1), recommended);
    }

    /** The course search asks on every keystroke and lists only what matches; a result opens the course. */
    @Test
    public void coursesAreSearched() {
        SearchKnowActivity search = start(SearchKnowActivity.class);
        type(search, R.id.et, "阅读");
        awaitText(search, "亲子阅读入门");
        assertFalse(shows(search, "高效沟通的十个技巧"));
        type(search, R.id.et, "沟通");
        // Every keystroke sends a request, so the wait accepts any logged one whose name is 沟通.
        await(() -> backend().received("api/lecturer/getCurriculums").stream().anyMatch(r -> "沟通".equals(r.param("name"))));
        awaitText(search, "高效沟通的十个技巧");
        assertFalse(shows(search, "亲子阅读入门"));
        clickRow(search, "高效沟通的十个技巧");
        assertEquals("1", awaitStarted(CurriculumDetailActivity.class).getStringExtra("id"));
    }

    /** 免费课程 lists the free courses. */
    @Test
    public void freeCoursesAreListed() {
        FreeCourseActivity free = start(FreeCourseActivity.class);
        // Free courses are requested with chargeOrNot 0.
        assertEquals("0", awaitRequest("api/lecturer/getCurriculums").param("chargeOrNot"));
        awaitText(free, "亲子阅读入门");
        assertTrue(shows(free, "免费"));
        clickRow(free, "亲子阅读入门");
        assertEquals("4", awaitStarted(CurriculumDetailActivity.class).getStringExtra("id"));
    }

    /** A course's details show its introduction, catalogue and reviews; sharing needs WeChat. */
    @Test
    public void courseDetailsAreShown() {
        CurriculumDetailActivity detail = start(CurriculumDetailActivity.class,
                new Intent(app(), CurriculumDetailActivity.class).putExtra("id", "1"));
        awaitText(detail, "共3节课  \u3000  1521人在学");
        assertTrue(shows(detail, "立即购买"));
        // The share tap waits for this user request, so it runs after the screen has asked for its
        // data.
        awaitRequest("api/user/getUserBaseById");
        detail.getCustomeTitleBar().getRightGeneralButton().performClick();
        // The test environment has no WeChat client, so sharing ends on this toast.
        awaitToast("请先安装微信客户端");
    }

    /** A course whose details come back empty: share does nothing and the screen stays. */
    @Test
    public void emptyCourseIsNotShared() {
        CurriculumDetailActivity detail = start(CurriculumDetailActivity.class,
                new Intent(app(), CurriculumDetailActivity.class).putExtra("id", "99"));
        awaitRequest("api/user/getUserBaseById");
        // Course 99 comes back empty; idle lets that reply be handled before share is tapped.
        idle();
        detail.getCustomeTitleBar().getRightGeneralButton().performClick();
        // Drains anything the click posted before checking that the screen did not finish.
        idle();
        assertTrue(!detail.isFinishing());
    }
}
