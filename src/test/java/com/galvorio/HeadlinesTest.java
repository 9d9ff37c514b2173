/*
 * Checks the health headlines: the category tabs of HeadlinesActivity, the paging of each tab's
 * articles, opening an article and the keyword search. Articles and banners come from
 * BackendServer, and each test starts logged in as 100001.
 */
package com.galvorio;

import static com.galvorio.MedTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.galvorio.fragment.WebFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yk.shopping.adapter.MyPagerAdapter;
import com.zenverio.im.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.BackendServer;

/** Health headlines — categories, reading an article and searching. */
@RunWith(RobolectricTestRunner.class)
public class HeadlinesTest {

    @Before
    public void setUp() {
        login();
    }

    /** The categories become tabs (plus k12 and 商城) and each lists its own articles page by page. */
    @Test
    public void headlinesAreListedByCategory() {
        HeadlinesActivity home = start(HeadlinesActivity.class);
        // The headlines screen asks for banners of type 1, whereas the medical home asks for type
        // 2.
        assertEquals("1", awaitRequest("api/article/getBanner").param("type"));
        awaitText(home, "春季过敏高发，这些防护要点要记牢");
        ViewPager vp = home.findViewById(R.id.vp);
        MyPagerAdapter pages = (MyPagerAdapter) vp.getAdapter();
        // There are four pages in all; page 1 is the category 养生保健 and page 2 is a WebFragment.
        assertEquals(4, pages.getCount());
        assertEquals("养生保健", pages.getPageTitle(1).toString());
        assertTrue(pages.getItem(2) instanceof WebFragment);
        // Page 1 lists only its own category's articles, so an article from the first page must
        // not appear there.
        await(() -> pages.getItem(1).getView() != null && shows(pages.getItem(1).getView(), "秋冬进补的三个误区"));
        assertFalse(shows(pages.getItem(1).getView(), "春季过敏高发"));
        // The first article request asks for page 1 with 20 articles per page.
        BackendServer.Received first = backend().received("api/article/getArticleInfo").get(0);
        assertEquals("1", first.param("pageNum"));
        assertEquals("20", first.param("pageSize"));
        backend().clearReceived();
        SmartRefreshLayout refresh = vp.getChildAt(0).findViewById(R.id.mSmartRefreshLayout);
        // Loading more on an attached page's refresh layout asks for pageNum 2.
        refresh.autoLoadMore();
        await(() -> backend().received("api/article/getArticleInfo").stream().anyMatch(r -> "2".equals(r.param("pageNum"))));
    }

    /** An article opens with its title, author line, time and body. */
    @Test
    public void articleIsRead() {
        HeadlinesActivity home = start(HeadlinesActivity.class);
        awaitText(home, "每天走多少步最健康？");
        clickRow(home, "每天走多少步最健康？");
        HeadLinesDetailsActivity article = start(HeadLinesDetailsActivity.class, awaitStarted(HeadLinesDetailsActivity.class));
        assertEquals("每天走多少步最健康？", text(article, R.id.tvTitle));
        assertEquals("运动医学", text(article, R.id.tvAuthor));
        // The time is shown to the minute.
        assertEquals("2024-03-10 18:00", text(article, R.id.tvTime));
    }

    /** A tap on an article passed on to the headlines screen opens that article of the shown tab. */
    @Test
    public void articleTapReachingTheHomeScreenIsRead() {
        HeadlinesActivity home = start(HeadlinesActivity.class);
        awaitText(home, "每天走多少步最健康？");
        // onclick is called directly with 1 and 0, and the article it opens is 每天走多少步最健康？.
        home.onclick(1, 0);
        HeadLinesDetailsActivity article = start(HeadLinesDetailsActivity.class, awaitStarted(HeadLinesDetailsActivity.class));
        assertEquals("每天走多少步最健康？", text(article, R.id.tvTitle));
    }

    /** The search asks on each keystroke and a result opens the article. */
    @Test
    public void articlesAreSearched() {
        SearchNewsActivity search = start(SearchNewsActivity.class);
        type(search, R.id.et, "春季");
        // The search reuses getArticleInfo and sends the keyword as name.
        await(() -> backend().received("api/article/getArticleInfo").stream().anyMatch(r -> "春季".equals(r.param("name"))));
        awaitText(search, "春季过敏高发，这些防护要点要记牢");
        assertFalse(shows(search, "每天走多少步最健康？"));
        clickRow(search, "春季过敏高发，这些防护要点要记牢");
        Intent open = awaitStarted(HeadLinesDetailsActivity.class);
        // The result row passes its article as JSON in extra "bean".
        assertTrue(open.getStringExtra("bean").contains("春季过敏高发"));
    }
}
