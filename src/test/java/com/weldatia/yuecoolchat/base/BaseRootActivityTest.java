/*
 * Tests IntegralRecordActivity and MineActivity2 through their real lifecycle. The backend is
 * given canned records and records each request it receives. start() opens the records screen with
 * a two-item reply, waits for the asynchronous load to fill the list, then lays the list out so
 * its rows exist. The tests check the title bar, the signed-in user and the request parameters,
 * both answers to the cancel confirmation, and how back behaves on a tab screen versus a plain
 * screen.
 */
package com.weldatia.yuecoolchat.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selsatec.android.widget.CustomeTitleBar;
import com.selsatec.android.widget.alert.AlertDialog;
import com.shop.activity.IntegralRecordActivity;
import com.weldatia.yuecoolchat.logic.mine.MineActivity2;
import com.weldatia.yuecoolchat.MyApplication;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.zenverio.im.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.BackendServer;
import standin.StandIns;

/**
 * A BaseRootActivity screen (the points record list) through its real lifecycle: the layout from
 * setInflateId with its ButterKnife bindings, the title bar named by customeTitleBarResId, the
 * signed-in user, the list loaded from the stand-in, and a confirm dialog answered both ways.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseRootActivityTest {
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = StandIns.backend();
        StandIns.reset();
        RosterElementEntity me = new RosterElementEntity();
        me.setUser_uid("100001");
        me.setNickname("测试用户");
        // The screen reads this local user. Its uid, 100001, is what later shows up as a.u and as
        // the userId parameter of each request.
        MyApplication.getInstance(RuntimeEnvironment.getApplication()).getIMClientManager().setLocalUserInfo(me);
    }

    /**
     * The first canned record, id 1, is the one the confirm dialog test cancels.
     */
    private IntegralRecordActivity start() {
        // One points sale still on offer (type 40, status 0: it can be cancelled) and one finished.
        backend.putReply("api/user/integralRecord", "{\"errno\":0,\"errmsg\":\"成功\",\"data\":{\"total\":2,\"list\":["
                + "{\"id\":1,\"type\":40,\"changeType\":2,\"descs\":\"出售积分\",\"money\":\"500\",\"status\":0,\"time\":\"2024-04-28 10:00:00\"},"
                + "{\"id\":2,\"type\":40,\"changeType\":2,\"descs\":\"出售积分\",\"money\":\"200\",\"status\":-1,\"time\":\"2024-04-20 10:00:00\"}]}}");
        Intent it = new Intent(RuntimeEnvironment.getApplication(), IntegralRecordActivity.class);
        IntegralRecordActivity a = Robolectric.buildActivity(IntegralRecordActivity.class, it).setup().visible().get();
        RecyclerView list = a.findViewById(R.id.rvIntegralRecord);
        // The list loads asynchronously, so the test waits until the adapter holds both records
        // before using it.
        StandIns.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // A RecyclerView creates its row views only during layout. Without this measure and layout
        // at 1080x1920, getChildAt(0) would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return a;
    }

    @Test
    public void layoutTitleBarAndUserComeFromTheBase() {
        IntegralRecordActivity a = start();

        CustomeTitleBar bar = a.getCustomeTitleBar();
        assertNotNull(bar);
        assertEquals("积分记录", bar.getTitleView().getText().toString());
        // The title bar ButterKnife bound into the screen is the same view.
        assertSame(bar, a.findViewById(butterknife.R.id.title));
        // u and Tag are fields of the base class. Tag holds the simple class name of the screen.
        assertEquals("100001", a.u.getUser_uid());
        assertEquals("IntegralRecordActivity", a.Tag);
        // The load request carries the signed-in uid as userId.
        assertEquals("100001", backend.last("api/user/integralRecord").param("userId"));

        // The title bar's back button closes the screen.
        bar.getLeftBackButton().performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void confirmDialogCancelSendsNothingAndOkCancelsTheSale() {
        IntegralRecordActivity a = start();
        RecyclerView list = a.findViewById(R.id.rvIntegralRecord);

        // Row 0 is the first record, the one with id 1 and status 0, whose cancel button opens the
        // confirmation.
        list.getChildAt(0).findViewById(R.id.tvCancel).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertEquals("确定取消积分售出吗？", ((TextView) confirm.findViewById(R.id.widget_alert_message)).getText().toString());
        confirm.findViewById(R.id.widget_alert_negative).performClick();
        assertFalse(confirm.isShowing());
        StandIns.await(() -> true);
        // Pressing the negative button only closes the dialog; no cancel request reaches the
        // backend.
        assertTrue(backend.received("api/user/integralCancelSell").isEmpty());

        // A second click opens a new dialog, and getLatestDialog now returns that one.
        list.getChildAt(0).findViewById(R.id.tvCancel).performClick();
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        again.findViewById(R.id.widget_alert_positive).performClick();
        assertFalse(again.isShowing());
        StandIns.await(() -> !backend.received("api/user/integralCancelSell").isEmpty());
        BackendServer.Received r = backend.last("api/user/integralCancelSell");
        // id 1 is the id of the first canned record, so the positive answer cancels the row that
        // was clicked.
        assertEquals("1", r.param("id"));
        assertEquals("100001", r.param("userId"));
    }

    @Test
    public void backOnATabScreenGoesToTheHomeScreenInsteadOfClosingIt() {
        MineActivity2 tab = Robolectric.buildActivity(MineActivity2.class).setup().visible().get();
        // Each call removes one started intent from the queue. The loop empties it so the next
        // check sees only what onBackPressed starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // forget what the screen started while opening
        }
        // On this tab screen, back starts the home screen (ACTION_MAIN with CATEGORY_HOME) and
        // leaves the activity running.
        tab.onBackPressed();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(Intent.ACTION_MAIN, next.getAction());
        assertTrue(next.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(tab.isFinishing());

        IntegralRecordActivity plain = start();
        // A screen outside the tabs finishes on back.
        plain.onBackPressed();
        assertTrue(plain.isFinishing());
    }
}
