/*
 * Drives FindFriendResultActivity2 through a real Robolectric lifecycle while a BackendServer
 * answers its query. setUp registers local user 100001 before any screen starts, because the query
 * carries that uid. start builds the activity with the online and sex filters as intent extras.
 * One test follows a successful query from its loading dialog to the filled list and the request
 * parameters. The other two give the server a failure reply and check the alert text, which comes
 * from returnValue or, when that is null, from framework_request_failed.
 */
package com.selsatec.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selsatec.android.widget.AProgressDialog;
import com.selsatec.android.widget.CustomeTitleBar;
import com.selsatec.android.widget.alert.AlertDialog;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.logic.sns_friend.FindFriendResultActivity2;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.BackendServer;
import standin.StandIns;

/**
 * A DataLoadableActivity screen (the random find-friend result list) through its real lifecycle:
 * the title bar, the data query run by DataLoadingAsyncTask against the REST stand-in, and the
 * framework's error dialog when the server answers a failure.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLoadableActivityTest {
    private BackendServer backend;

    @Before
    public void setUp() {
        // backend() comes before reset(), so the server exists and the requests of earlier tests
        // are forgotten before this test starts a screen.
        backend = StandIns.backend();
        StandIns.reset();
        RosterElementEntity me = new RosterElementEntity();
        me.setUser_uid("100001");
        me.setNickname("测试用户");
        MyApplication.getInstance(RuntimeEnvironment.getApplication()).getIMClientManager().setLocalUserInfo(me);
    }

    private FindFriendResultActivity2 start() {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), FindFriendResultActivity2.class)
                .putExtra("__onlineStatus__", "1").putExtra("__male__", "0");
        ActivityController<FindFriendResultActivity2> c = Robolectric.buildActivity(FindFriendResultActivity2.class, it);
        // setup() runs create, start and resume, and visible() attaches the window, so the loading
        // dialog is already up when this returns.
        return c.setup().visible().get();
    }

    @Test
    public void queryRunsInTheBackgroundAndItsResultFillsTheList() {
        FindFriendResultActivity2 a = start();

        // The title bar named by customeTitleBarResId shows the screen's title.
        CustomeTitleBar bar = a.getCustomeTitleBar();
        assertNotNull(bar);
        assertEquals(a.getString(R.string.sns_friend_list_form_title), bar.getTitleView().getText().toString());

        // The query is run by DataLoadingAsyncTask, which puts its loading dialog up first.
        Dialog loading = null;
        // Every dialog shown so far is checked, and the loop keeps the last AProgressDialog among
        // them.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof AProgressDialog) loading = d;
        assertNotNull(loading);

        RecyclerView list = a.findViewById(R.id.sns_friend_list_form_listView);
        // Waits, running the main looper, until the adapter holds two rows; by then the reply has
        // been handled and the loading dialog must be gone.
        StandIns.await(() -> list.getAdapter().getItemCount() == 2);
        assertFalse(loading.isShowing());
        // Rows are only created by a layout pass, so the list is measured and laid out at 1080 by
        // 1920 before its first child is read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        TextView first = list.getChildAt(0).findViewById(R.id.sns_friend_list_form_item_nickname);
        assertEquals("好友乙", first.getText().toString());
        assertEquals(View.VISIBLE, list.getVisibility());

        // The query went out as REST-RPC 1008/3/23 with the local uid and the filters from the intent.
        JSONObject sent = JSON.parseObject(backend.last("rpc/1008_3_23").param("newData"));
        assertEquals("100001", sent.getString("local_uid"));
        assertEquals("0", sent.getString("sex_condition"));
        assertEquals("1", sent.getString("online_condition"));
    }

    @Test
    public void aFailedQueryShowsTheServersMessageAndLeavesTheListEmpty() {
        // The reply is set before start, so the first query of the screen already gets this
        // failure.
        backend.putReply("rpc/1008_3_23", "{\"success\":false,\"returnValue\":\"服务繁忙，请稍后再试\"}");
        FindFriendResultActivity2 a = start();

        // The error dialog appears only after the reply is handled on the main thread, so the test
        // waits here instead of checking at once.
        StandIns.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertEquals("服务繁忙，请稍后再试",
                ((TextView) error.findViewById(R.id.widget_alert_message)).getText().toString());

        // Answering the dialog closes it; the screen stays, with nothing listed.
        error.findViewById(R.id.widget_alert_positive).performClick();
        assertFalse(error.isShowing());
        // Answering the dialog does not finish the activity, and the adapter stays at zero rows.
        assertFalse(a.isFinishing());
        RecyclerView list = a.findViewById(R.id.sns_friend_list_form_listView);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void aFailureWithoutMessageShowsTheGeneralText() {
        // A null returnValue leaves no server text to show, so the general request-failed string
        // is expected instead.
        backend.putReply("rpc/1008_3_23", "{\"success\":false,\"returnValue\":null}");
        start();
        StandIns.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.framework_request_failed),
                ((TextView) error.findViewById(R.id.widget_alert_message)).getText().toString());
    }
}
