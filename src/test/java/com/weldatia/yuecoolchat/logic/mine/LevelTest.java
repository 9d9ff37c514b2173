/*
 * Drives the level screen as the logged-in user 100001, first from the mine tab and then opened
 * directly. The first test checks the level, ID and current-growth labels once the rank reply is
 * drawn, the requests that fill them, the growth-rules link and the growth-value record list
 * reached through the overflow menu. The second test checks that the rules link opens a web screen
 * showing its title.
 */
package com.weldatia.yuecoolchat.logic.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldatia.yuecoolchat.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import standin.StandIns;

/** My level screen from the mine tab, its growth-value records and its growth-rules page. */
@RunWith(RobolectricTestRunner.class)
public class LevelTest {

    @Before
    public void setUp() {
        // login() clears the backend's recorded requests, so the last(...) lookups below only see
        // calls made by this test.
        MineTestSupport.login();
    }

    @Test
    public void levelFromTheMineTabShowsMyGrowthAndItsRecords() {
        MineActivity2 tab = MineTestSupport.start(MineActivity2.class);
        tab.findViewById(R.id.btn_lv).performClick();
        LVActivity a = MineTestSupport.next(tab, LVActivity.class);
        TextView level = a.findViewById(R.id.tv_level);
        // The label fills in only after the rank reply arrives, so the test waits for the "Lv."
        // prefix instead of reading the layout's default text.
        StandIns.await(() -> level.getText().toString().startsWith("Lv."));
        assertEquals("Lv.1", level.getText().toString());
        assertEquals("ID：100001", ((TextView) a.findViewById(R.id.tvId)).getText().toString());
        assertEquals("当前经验值：20", ((TextView) a.findViewById(R.id.tvDangQian)).getText().toString());
        // The screen is fed by two requests, rankInformation and memberDetails, and both are keyed
        // by the logged-in user's id.
        assertEquals("100001", StandIns.backend().last("api/user/rankInformation").param("userId"));
        assertEquals("100001", Flows.sent("lecturer/memberDetails").param("userId"));

        a.findViewById(R.id.tvLook).performClick();
        // getNextStartedActivity removes the intent it returns, so it is read only once here.
        Intent web = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals("http://file.chatapp.example/table.html", web.getStringExtra("url"));

        a.findViewById(R.id.tvMore).performClick();
        MineTestSupport.chooseMenu("成长值记录");
        LVUpActivity up = MineTestSupport.next(a, LVUpActivity.class);
        RecyclerView rv = up.findViewById(R.id.rv);
        // The adapter count of 2 is awaited rather than asserted because the list fills after the
        // record request is answered.
        StandIns.await(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("1", StandIns.backend().last("api/custAccountbase/getConsumeRecordListV2").param("type"));
        assertEquals("100001", StandIns.backend().last("api/custAccountbase/getConsumeRecordListV2").param("userId"));
    }

    @Test
    public void growthRulesPageShowsItsTitle() {
        // Started directly with the userId extra that the mine tab puts on this screen's intent
        // (MineActivity2Test asserts that extra).
        LVActivity a = MineTestSupport.start(LVActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LVActivity.class).putExtra("userId", MineTestSupport.ME));
        a.findViewById(R.id.tvLook).performClick();
        WebViewActivity web = MineTestSupport.next(a, WebViewActivity.class);
        assertTrue(MineTestSupport.shows(web, "成长体系"));
    }
}
