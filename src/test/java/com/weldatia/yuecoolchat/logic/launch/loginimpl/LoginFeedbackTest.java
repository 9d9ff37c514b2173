/*
 * Drives the problem report that can be sent before logging in, using Robolectric. setUp opens the
 * password login screen from a fresh state, taps R.id.mores and keeps the feedback activity that
 * tap starts; tearDown stops the flow so each test begins anew. One test attaches a screenshot,
 * fills both fields and checks that an upload request comes before the feedback request, which
 * carries the typed values and a fetch link for the image. The other checks that the two
 * empty-field toasts come in order and that nothing is sent.
 */
package com.weldatia.yuecoolchat.logic.launch.loginimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;

import com.weldatia.yuecoolchat.CoreFlow;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.logic.launch.Login3Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.BackendServer;
import standin.StandIns;

/** Reporting a login problem from the password login screen, before logging in. */
@RunWith(RobolectricTestRunner.class)
public class LoginFeedbackTest {
    private final CoreFlow flow = new CoreFlow();
    private LoginFeedbackActivity feedback;

    @Before
    public void setUp() {
        flow.fresh();
        Login3Activity login3 = flow.start(Login3Activity.class);
        CoreFlow.click(login3, R.id.mores);
        // The tap starts the feedback screen asynchronously, so the next activity is awaited with
        // 2000 as the limit passed to next. The instanceof check fails here with a clear assertion
        // if some other screen opened, instead of failing later on the cast.
        Activity next = flow.next(2000);
        assertTrue(next instanceof LoginFeedbackActivity);
        feedback = (LoginFeedbackActivity) next;
    }

    @After
    public void tearDown() {
        flow.stop();
    }

    @Test
    public void aProblemWithAScreenshotIsUploadedThenSent() {
        assertTrue(CoreFlow.shows(feedback, "问题反馈"));
        ((GridView) feedback.findViewById(R.id.myGridView)).performItemClick(null, 0, 0);
        CoreFlow.pick(feedback, flow.picture("login.png"));
        CoreFlow.type(feedback, R.id.etAccount, "13800000001");
        CoreFlow.type(feedback, R.id.etContent, "收不到验证码");
        CoreFlow.click(feedback, R.id.tvSure);
        StandIns.await(feedback::isFinishing);
        CoreFlow.awaitToast("提交成功");
        // The screenshot is uploaded first because the link the upload returns is what the
        // feedback request sends as image, hence the /storage/fetch/ check below.
        assertTrue(flow.backend.last("api/storage/upload") != null);
        BackendServer.Received r = flow.backend.last("api/missuUsers/addFeedback");
        assertEquals("收不到验证码", r.param("feedbackMessage"));
        // The account field goes out as userId even though no user is logged in at this point.
        assertEquals("13800000001", r.param("userId"));
        assertTrue(r.param("image"), r.param("image").contains("/storage/fetch/"));
    }

    @Test
    public void theAccountAndTheDescriptionAreRequired() {
        // Both fields start empty, so the first tap fails on the account and the second, with only
        // the account filled, fails on the description.
        CoreFlow.click(feedback, R.id.tvSure);
        CoreFlow.awaitToast("ID或手机号不能为空");
        CoreFlow.type(feedback, R.id.etAccount, "100001");
        CoreFlow.click(feedback, R.id.tvSure);
        CoreFlow.awaitToast("描述内容不能为空");
        assertFalse(feedback.isFinishing());
        assertNull(flow.backend.last("api/missuUsers/addFeedback"));
    }
}
