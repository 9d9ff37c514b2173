package com.normerix.activity;

import static com.galvorio.MedTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.normerix.adapter.ExpandableAdapterView;
import com.normerix.bean.CatalogueBean;
import com.zenverio.im.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;

import standin.BackendServer;

/** Buying or joining a course, its text, audio and video lessons, and its reviews. */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {

    @Before
    public void setUp() {
        login();
    }

    private static CurriculumDetailActivity course(String id, String shown) {
        CurriculumDetailActivity detail = start(CurriculumDetailActivity.class,
                new Intent(app(), CurriculumDetailActivity.class).putExtra("id", id));
        awaitText(detail, shown);
        return detail;
    }

    /** Waits until the catalogue knows the course is bought or joined (the lessons' locks are gone). */
    private static void awaitUnlocked(CurriculumDetailActivity detail) {
        androidx.recyclerview.widget.RecyclerView lessons = ((androidx.fragment.app.FragmentPagerAdapter)
                ((ViewPager) detail.findViewById(R.id.vp)).getAdapter()).getItem(1).getView().findViewById(R.id.recyclerView);
        await(() -> {
            layout(detail);
            androidx.recyclerview.widget.RecyclerView.ViewHolder row = lessons.findViewHolderForAdapterPosition(1);
            return row != null && row.itemView.findViewById(R.id.tvSuo).getVisibility() == View.INVISIBLE;
        });
    }

    /** Shows the 评价 tab and returns its page. */
    private static View reviewsPage(CurriculumDetailActivity detail) {
        ViewPager vp = detail.findViewById(R.id.vp);
        vp.setCurrentItem(2);
        idle();
        return ((androidx.fragment.app.FragmentPagerAdapter) vp.getAdapter()).getItem(2).getView();
    }

    /** Buying a paid course with the pay password is refused by the server and it stays to buy; with the paid reply it is bought. 开通VIP opens the membership. */
    @Test
    public void paidCourseIsBought() {
        CurriculumDetailActivity detail = course("1", "立即购买");
        clickText(detail, "立即购买");
        assertTrue(dialogShows("购买课程"));
        assertTrue(dialogShows("99.00"));
        typePayPassword("123456");
        BackendServer.Received r = awaitRequest("api/lecturer/purchaseCourse");
        assertEquals("1", r.param("id"));
        assertEquals("100001", r.param("userId"));
        awaitToast("支付未成功");
        course("1", "立即购买");
        paid("api/lecturer/purchaseCourse");
        clickText(detail, "立即购买");
        typePayPassword("123456");
        awaitToast("购买成功");
        click(detail, R.id.tvPayVip);
        awaitStarted(VipKnowActivity.class);
    }

    /** A free course is joined and is then in 我的学习; a joined one does nothing more. */
    @Test
    public void freeCourseIsJoined() {
        CurriculumDetailActivity detail = course("4", "加入课程");
        clickText(detail, "加入课程");
        assertEquals("4", awaitRequest("api/lecturer/joinLearning").param("id"));
        awaitToast("加入成功");
        awaitText(detail, "已加入课程");
        awaitText(start(MyStudyActivity.class), "亲子阅读入门");
        CurriculumDetailActivity joined = course("4", "已加入课程");
        backend().clearReceived();
        clickText(joined, "已加入课程");
        assertNull(backend().last("api/lecturer/joinLearning"));
        assertTrue(!dialogShows("购买课程"));
    }

    /** A free text lesson opens; a paid lesson of a course not bought asks to buy it. */
    @Test
    public void textLessonOpensAndPaidLessonsAreGated() {
        CurriculumDetailActivity detail = course("1", "第一节 课程导读");
        assertEquals("2", awaitRequest("api/lecturer/getCurriculumDetails").param("layer"));
        clickRow(detail, "第二节 音频精讲");
        assertEquals("请购买课程", lastToast());
        clickRow(detail, "第一节 课程导读");
        TextKnowActivity lesson = start(TextKnowActivity.class, awaitStarted(TextKnowActivity.class));
        assertTrue(shows(lesson, "第一节 课程导读"));
    }

    /** In a bought course the audio lesson plays and can be paused. */
    @Test
    public void audioLessonPlays() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://docs.example/media/lesson32.mp3"),
                new ShadowMediaPlayer.MediaInfo(125000, 0));
        CurriculumDetailActivity detail = course("3", "第二节 音频精讲");
        awaitUnlocked(detail);
        clickRow(detail, "第二节 音频精讲");
        Intent open = awaitStarted(AudioKnowActivity.class);
        assertEquals(32, open.getIntExtra("KEY_MUSIC_ID", 0));
        AudioKnowActivity audio = start(AudioKnowActivity.class, open);
        assertEquals("第二节 音频精讲", text(audio, R.id.tvName));
        await(() -> "暂停".equals(text(audio, R.id.tvPlay)));
        assertEquals("02:05", text(audio, R.id.tvTotal));
        click(audio, R.id.tvPlay);
        assertEquals("播放", text(audio, R.id.tvPlay));
    }

    /** In a bought course the video lesson opens with the course's video lessons to switch between. */
    @Test
    public void videoLessonOpens() {
        CurriculumDetailActivity detail = course("3", "第三节 视频实操");
        awaitUnlocked(detail);
        clickRow(detail, "第三节 视频实操");
        Intent open = awaitStarted(VideoKnowActivity.class);
        assertEquals(33, open.getIntExtra("pos", 0));
        JSONArray lessons = JSON.parseArray(open.getStringExtra("list"));
        assertEquals(1, lessons.size());
        VideoKnowActivity video = start(VideoKnowActivity.class, open);
        assertEquals("第三节 视频实操", video.getCustomeTitleBar().getTitleView().getText().toString());
    }

    /** A video lesson opened with a lesson id its list doesn't have shows the list's first lesson. */
    @Test
    public void videoLessonWithUnknownIdOpensTheFirst() {
        VideoKnowActivity video = start(VideoKnowActivity.class, new Intent(app(), VideoKnowActivity.class).putExtra("pos", 34)
                .putExtra("list", "[{\"id\":33,\"name\":\"第三节 视频实操\",\"status\":3,\"payVideo\":\"http://docs.example/media/lesson33.mp4\"}]"));
        assertEquals("第三节 视频实操", video.getCustomeTitleBar().getTitleView().getText().toString());
    }

    /** A catalogue chapter opens to list its lessons. */
    @Test
    public void catalogueChapterOpensToItsLessons() {
        CatalogueBean chapter = JSON.parseObject("{\"name\":\"第一章 入门\",\"contents\":[{\"id\":31,\"name\":\"第一节 课程导读\"}]}", CatalogueBean.class);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().visible().get();
        RecyclerView chapters = new RecyclerView(screen);
        chapters.setLayoutManager(new LinearLayoutManager(screen));
        chapters.setAdapter(new ExpandableAdapterView(Arrays.asList(chapter)));
        screen.setContentView(chapters);
        clickRow(screen, "第一章 入门");
        awaitText(screen, "第一节 课程导读");
    }

    /** The reviews are listed and one is written; it is then listed and the user gets no input. */
    @Test
    public void courseIsReviewed() {
        CurriculumDetailActivity detail = course("1", "立即购买");
        View reviews = reviewsPage(detail);
        awaitText(detail, "讲得很清楚，例子实用。");
        ((android.widget.EditText) reviews.findViewById(R.id.etComment)).setText("很实用");
        reviews.findViewById(R.id.tvSubmit).performClick();
        BackendServer.Received r = awaitRequest("api/lecturer/addCourseComments");
        assertEquals("很实用", r.param("comment"));
        assertEquals("1", r.param("courseId"));
        assertEquals("0", r.param("praiseRate"));
        awaitToast("提交成功");
        awaitText(detail, "很实用");

        CurriculumDetailActivity reviewed = course("1", "立即购买");
        View done = reviewsPage(reviewed);
        awaitText(reviewed, "很实用");
        await(() -> done.findViewById(R.id.llComment).getVisibility() == View.GONE);
    }
}
