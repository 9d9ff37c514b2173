/*
 * Checks the automatic reply screen opened from the mine tab. The screen loads the reply text and
 * the switch state, and a tap on the switch sends automaticReply=1. The text is edited in a dialog
 * whose confirm posts an update for entry id 1 and refreshes the shown text. Opening the screen
 * again shows both changes as read back from the backend. The second test gives the user an empty
 * reply list; an edit is then not sent and the screen stays open.
 */
package com.weldatia.yuecoolchat.logic.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.weldatia.yuecoolchat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.BackendServer;
import standin.StandIns;

/** The automatic reply, opened from the mine tab: switched on, its text edited. */
@RunWith(RobolectricTestRunner.class)
public class AutoReplyTest {

    @Test
    public void autoReplyIsSwitchedOnAndItsTextChanged() {
        MineTestSupport.login();
        MineActivity2 tab = MineTestSupport.start(MineActivity2.class);
        tab.findViewById(R.id.ivZiDongHuiFu).performClick();
        SetZiDongHuiFuActivity a = MineTestSupport.next(tab, SetZiDongHuiFuActivity.class);
        TextView content = a.findViewById(R.id.tvContent);
        // The text arrives from a request, so the test waits for it to be non-empty before
        // comparing it with the default reply.
        StandIns.await(() -> content.length() > 0);
        assertEquals("您好，我现在有事不在，稍后回复您。", content.getText().toString());

        Flows.answered("user/getPersonalSettings"); // the switch shows the kept state before it is tapped
        // Idling the main looper runs the work queued by the settings reply, so the tap acts on
        // the loaded switch state.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        a.findViewById(R.id.ck).performClick();
        StandIns.await(() -> StandIns.backend().last("api/user/setPersonalSettings") != null);
        assertEquals("1", StandIns.backend().last("api/user/setPersonalSettings").param("automaticReply"));

        a.findViewById(R.id.tvSet).performClick();
        Dialog d = MineTestSupport.latestDialog();
        EditText edit = d.findViewById(R.id.dialogContent);
        // The edit dialog is prefilled with the current reply text.
        assertEquals("您好，我现在有事不在，稍后回复您。", edit.getText().toString());
        edit.setText("我在开会");
        d.findViewById(R.id.dialogSure).performClick();
        StandIns.await(() -> "我在开会".contentEquals(content.getText()));
        BackendServer.Received r = StandIns.backend().last("api/user/upAutomaticReply");
        // The update names the reply entry by id 1 and sends isShow 1 with the new text; the shown
        // text is then replaced from that update.
        assertEquals("1", r.param("id"));
        assertEquals("我在开会", r.param("content"));
        assertEquals("1", r.param("isShow"));
        MineTestSupport.awaitToast("修改成功");

        // tvLook only starts the detail screen, so the started intent is read instead of running
        // that activity.
        a.findViewById(R.id.tvLook).performClick();
        assertEquals(DetailZiDongHuiFuActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // both are kept: the screen opened again shows them
        SetZiDongHuiFuActivity again = MineTestSupport.start(SetZiDongHuiFuActivity.class);
        TextView kept = again.findViewById(R.id.tvContent);
        StandIns.await(() -> "我在开会".contentEquals(kept.getText()));
        // The switch and the text are loaded from separate settings, so each is awaited on its
        // own.
        StandIns.await(((com.weldatia.yuecoolchat.widgets.SwitchButton) again.findViewById(R.id.ck))::isChecked);
    }

    @Test
    public void screenOpensForAUserWithoutAReplyEntry() {
        MineTestSupport.login();
        // An empty array as data means the user has no reply entry, so there is no id to update,
        // and confirming the dialog sends nothing.
        Flows.replyData("user/getAutomaticReply", "[]");
        SetZiDongHuiFuActivity a = MineTestSupport.start(SetZiDongHuiFuActivity.class);
        // Waits for the reply list to be answered so that the dialog opens after the empty list
        // has been handled.
        Flows.answered("user/getAutomaticReply");
        a.findViewById(R.id.tvSet).performClick();
        Dialog d = MineTestSupport.latestDialog();
        ((EditText) d.findViewById(R.id.dialogContent)).setText("我在开会");
        d.findViewById(R.id.dialogSure).performClick();
        assertFalse(a.isFinishing());
        assertTrue(Flows.notSent("user/upAutomaticReply"));
    }
}
