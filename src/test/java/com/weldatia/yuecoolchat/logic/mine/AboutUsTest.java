/*
 * Covers the about screen, reached from system settings after a login. Its version row reads the
 * backend's app config and then either offers a download in an alert dialog or toasts that the app
 * is current; its privacy row opens the clause screen. The same screen opens the logged-in problem
 * report. That report uploads a chosen photo before posting a type-4 report naming the current
 * user in both user fields. An empty description is refused with a toast and no request.
 */
package com.weldatia.yuecoolchat.logic.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.weldatia.yuecoolchat.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.BackendServer;
import standin.StandIns;

/** About (version check, clauses) and the problem report it opens. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsTest {
    private AboutUsActivity about;

    @Before
    public void setUp() {
        MineTestSupport.login();
        SysSettingActivity settings = MineTestSupport.start(SysSettingActivity.class);
        settings.findViewById(R.id.btn_about).performClick();
        about = MineTestSupport.next(settings, AboutUsActivity.class);
    }

    @Test
    public void newerVersionIsOfferedForDownloadAndTheClausesShown() {
        // The reply must be set before the version row is tapped because the check reads it at
        // that moment. androidNewUrl carries 2, which the screen treats as newer than the shown
        // V1.0, so the dialog appears; androidDownloadUrl is the link the positive button opens.
        StandIns.backend().putReply("api/appConfig/getAppConfig", "{\"errno\":0,\"errmsg\":\"成功\",\"data\":{"
                + "\"androidNewUrl\":\"2\",\"androidUpdateUrl\":\"修复了一些问题\",\"androidDownloadUrl\":\"http://docs.example/app.apk\"}}");
        assertEquals("V1.0", ((TextView) about.findViewById(R.id.tv_ver)).getText().toString());
        about.findViewById(R.id.main_about_ver).performClick();
        // The dialog appears only after the config request returns, so the latest dialog is polled
        // rather than read at once.
        StandIns.await(() -> MineTestSupport.latestDialog() instanceof AlertDialog);
        AlertDialog d = (AlertDialog) MineTestSupport.latestDialog();
        assertEquals("有新版本", shadowOf(d).getTitle().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button leaves the app through an ACTION_VIEW intent for the download link;
        // the shadow records that intent without running it.
        Intent view = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://docs.example/app.apk", view.getDataString());

        about.findViewById(R.id.main_about_privacy_policy).performClick();
        UserClauseActivity clause = MineTestSupport.next(about, UserClauseActivity.class);
        assertTrue(((TextView) clause.findViewById(R.id.tv_clause)).getText().toString().startsWith("隐私政策"));
    }

    @Test
    public void currentVersionSaysItIsTheLatest() {
        // No reply is set here, so the backend's default config answers, and this test expects
        // that default to report no newer version.
        about.findViewById(R.id.main_about_ver).performClick();
        MineTestSupport.awaitToast("已经是最新版本");
    }

    @Test
    public void problemReportWithAPhotoIsUploadedThenSent() {
        about.findViewById(R.id.main_about_wt).performClick();
        FeedbackActivity a = MineTestSupport.next(about, FeedbackActivity.class);
        assertTrue(MineTestSupport.shows(a, "问题反馈"));
        ((GridView) a.findViewById(R.id.myGridView)).performItemClick(null, 0, 0);
        MineTestSupport.pick(a, MineTestSupport.picture("shot.png"));
        ((EditText) a.findViewById(R.id.etContent)).setText("消息发不出去");
        a.findViewById(R.id.tvSure).performClick();
        StandIns.await(a::isFinishing);
        assertEquals("提交成功", MineTestSupport.lastToast());
        // The report names the logged-in user 100001 both as currentUserId and as reportUserId,
        // with type 4. Its credentialImg is the link returned by the earlier upload.
        BackendServer.Received r = StandIns.backend().last("api/missuUsers/addReport");
        assertEquals("消息发不出去", r.param("reason"));
        assertEquals("4", r.param("type"));
        assertEquals("100001", r.param("currentUserId"));
        assertEquals("100001", r.param("reportUserId"));
        assertTrue(r.param("credentialImg").contains("/storage/fetch/"));
        assertTrue(StandIns.backend().last("api/storage/upload") != null);
    }

    @Test
    public void emptyReportIsRefused() {
        about.findViewById(R.id.main_about_wt).performClick();
        FeedbackActivity a = MineTestSupport.next(about, FeedbackActivity.class);
        a.findViewById(R.id.tvSure).performClick();
        // The empty check runs synchronously on the tap, so lastToast is read straight away
        // without waiting.
        assertEquals("描述内容不能为空", MineTestSupport.lastToast());
        assertNull(StandIns.backend().last("api/missuUsers/addReport"));
    }
}
