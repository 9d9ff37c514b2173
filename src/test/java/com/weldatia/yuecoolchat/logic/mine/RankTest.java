/*
 * Tests the screens reached from the level screen's more menu: the level and points rankings,
 * joining the rankings with its explanation, and the growth record. fromLevelMenu starts the level
 * screen for the logged-in user, picks a menu item by index and returns the activity it started;
 * index 0 opens the rankings and 1 the growth record. Each test checks the request parameters the
 * backend recorded and what the screens show. One test closes every screen before a ranking reply
 * comes, to check the late reply is handled without the screen.
 */
package com.weldatia.yuecoolchat.logic.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.logic.sns_friend.FriendInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import standin.BackendServer;
import standin.StandIns;

/** The level screen's menu: the rankings (level and points) and the growth record. */
@RunWith(RobolectricTestRunner.class)
public class RankTest {

    @Before
    public void setUp() {
        // Logs in with the configuration loaded as well.
        Flows.loginWithConfig();
    }

    /** My level screen (as the mine tab opens it), then its "more" menu entry. */
    private static <T extends android.app.Activity> T fromLevelMenu(int item, Class<T> cls) {
        LVActivity lv = MineTestSupport.start(LVActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LVActivity.class).putExtra("userId", MineTestSupport.ME));
        lv.findViewById(R.id.tvMore).performClick();
        Flows.chooseItem(item);
        return MineTestSupport.next(lv, cls);
    }

    private static View page(RankActivity a, Class<? extends Fragment> cls) {
        // Returns the view of the first fragment of the given class in the rankings screen, and
        // fails the test if there is none.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return f.getView();
        throw new AssertionError("no page");
    }

    @Test
    public void levelRankingByPeriodAndARowOpensTheProfile() {
        RankActivity a = fromLevelMenu(0, RankActivity.class);
        View level = page(a, LevelFragment.class);
        RecyclerView rv = level.findViewById(R.id.recycler);
        // The returned row is not used; the call is here so the list has a second row before the
        // request is read.
        Flows.row(rv, 1);
        BackendServer.Received day = StandIns.backend().last("api/lecturer/rankings");
        // The day ranking is asked for with type "1"; the week tab sends "2" and the all-time tab
        // "3".
        assertEquals("1", day.param("type"));
        assertEquals("100001", day.param("userId"));
        assertTrue(MineTestSupport.shows(a, "ID:100001"));
        level.findViewById(R.id.tv_week).performClick();
        StandIns.await(() -> "2".equals(StandIns.backend().last("api/lecturer/rankings").param("type")));
        level.findViewById(R.id.tv_all).performClick();
        StandIns.await(() -> "3".equals(StandIns.backend().last("api/lecturer/rankings").param("type")));

        // Clicking a ranking row looks the user up and then opens that user's profile.
        Flows.row(rv, 0).performClick();
        StandIns.await(() -> StandIns.backend().last("rpc/1008_3_100") != null);
        assertEquals("100002", StandIns.backend().last("rpc/1008_3_100").param("friend_mail"));
        StandIns.await(() -> Shadows.shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(FriendInfoActivity.class.getName(), Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // This button starts the screen for buying a number.
        level.findViewById(R.id.tv_buy).performClick();
        assertEquals(PrettyNumberActivity.class.getName(), Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pointsRankingByDayAndWeek() {
        RankActivity a = fromLevelMenu(0, RankActivity.class);
        // The score tab switches to the points page, whose own request is then checked.
        a.findViewById(R.id.tv_score).performClick();
        View score = page(a, ScoreFragment.class);
        Flows.row(score.findViewById(R.id.recycler), 1);
        assertEquals("1", StandIns.backend().last("api/lecturer/integralRankings").param("type"));
        score.findViewById(R.id.tv_week).performClick();
        StandIns.await(() -> "2".equals(StandIns.backend().last("api/lecturer/integralRankings").param("type")));
    }

    @Test
    public void pointsRankingAnsweredAfterLeavingIsDropped() {
        RankActivity a = fromLevelMenu(0, RankActivity.class);
        a.findViewById(R.id.tv_score).performClick();
        page(a, ScoreFragment.class).findViewById(R.id.tv_week).performClick();
        // Every screen is closed while the week request is still unanswered.
        MineTestSupport.closeScreens(); // the user leaves before the reply comes
        StandIns.await(() -> "2".equals(StandIns.backend().last("api/lecturer/integralRankings").param("type")));
        // The test passes if handling the late reply throws nothing.
        com.weldatia.yuecoolchat.CoreFlow.awaitRepliesHandled();
    }

    @Test
    public void joiningTheRankingAndItsExplanation() {
        RankActivity a = fromLevelMenu(0, RankActivity.class);
        // Waits for the settings reply first, so the menu choice works from the loaded value and
        // posts isRanking "1".
        Flows.answered("user/getPersonalSettings");
        a.findViewById(R.id.img_more).performClick();
        Flows.chooseItem(0);
        BackendServer.Received r = Flows.sent("user/setPersonalSettings");
        assertEquals("1", r.param("isRanking"));
        assertEquals("100001", r.param("userId"));
        a.findViewById(R.id.img_more).performClick();
        // The second menu item opens the explanation screen, whose rule link starts a screen with
        // a url extra.
        Flows.chooseItem(1);
        ExplainActivity e = MineTestSupport.next(a, ExplainActivity.class);
        e.findViewById(R.id.tv_rule).performClick();
        assertEquals("http://docs.example/table.html", Shadows.shadowOf(e).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void growthRecordListsMyEntries() {
        LVUpActivity a = fromLevelMenu(1, LVUpActivity.class);
        RecyclerView rv = a.findViewById(R.id.rv);
        Flows.row(rv, 1);
        // The growth record is requested with type "1" for the logged-in user.
        BackendServer.Received r = StandIns.backend().last("api/custAccountbase/getConsumeRecordListV2");
        assertEquals("1", r.param("type"));
        assertEquals("100001", r.param("userId"));
        assertEquals(true, MineTestSupport.shows(a, "发布动态"));
    }
}
