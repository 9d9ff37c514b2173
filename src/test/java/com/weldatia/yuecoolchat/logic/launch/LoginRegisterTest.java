/*
 * Drives LoginRegisterActivity through CoreFlow, which sets up a fresh state before each test and
 * stops everything after. The success path runs from a typed number and a ticked box to a
 * checkPhone request, then to LoginCodeActivity, which asks for an SMS code. Entering a code
 * carries the flow on to PortalActivity with an IM connection. The other test checks the refusals
 * decided on the screen before any request, and the refusal of a number the server reports as
 * taken.
 */
package com.weldatia.yuecoolchat.logic.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.TextView;

import com.weldatia.yuecoolchat.CoreFlow;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;

import net.x52im.mobileimsdk.android.ClientCoreSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;

/**
 * Registering with a phone number on LoginRegisterActivity (no screen of the app opens it: started
 * as the system would): the number is checked by the server, then the SMS-code screen registers and logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginRegisterTest {
    private final CoreFlow flow = new CoreFlow();
    private LoginRegisterActivity screen;

    @Before
    public void setUp() {
        flow.fresh();
        screen = flow.start(LoginRegisterActivity.class);
    }

    @After
    public void tearDown() {
        flow.stop();
    }

    @Test
    public void aFreeNumberIsRegisteredByItsSmsCode() {
        CoreFlow.type(screen, R.id.login_form_uidEdit, "13800000009");
        ((CheckBox) screen.findViewById(R.id.ck)).setChecked(true);
        CoreFlow.click(screen, R.id.login_form_submigBtn);
        // next waits up to 5000 ms for the next started activity; a null or different screen fails
        // the instanceof check below.
        Activity code = flow.next(5000);
        assertTrue(code instanceof LoginCodeActivity);
        assertEquals("13800000009", flow.backend.last("api/user/checkPhone").param("phone"));
        assertEquals("手机号注册", ((TextView) code.findViewById(R.id.tvTitle)).getText().toString());
        // The verify-code request is sent only after the code screen appears, so it is awaited
        // rather than read at once.
        StandIns.await(() -> flow.backend.last("api/sms/getVerifyCode") != null);
        assertEquals("13800000009", flow.backend.last("api/sms/getVerifyCode").param("phone"));

        // the code registers the number and logs the new account in (HTTP and IM)
        StartAndLoginTest.firstEditText(code.findViewById(R.id.verification_code)).setText("1234");
        // follow waits up to 15000 ms, starting from the code screen, until a PortalActivity is
        // reached.
        PortalActivity portal = (PortalActivity) flow.follow(code, PortalActivity.class, 15000);
        // The registered phone number ends up as the local user's user_mail field.
        assertEquals("13800000009", MyApplication.getInstance(portal).getIMClientManager().getLocalUserInfo().getUser_mail());
        StandIns.await(() -> ClientCoreSDK.getInstance().isConnectedToServer());
    }

    @Test
    public void theNumberAndTheTermsAreRequiredAndATakenNumberIsRefused() {
        // With the number empty the first check fires, so the terms box is never looked at.
        CoreFlow.click(screen, R.id.login_form_submigBtn);
        CoreFlow.awaitToast("请填写手机号");
        CoreFlow.type(screen, R.id.login_form_uidEdit, "13800000001");
        CoreFlow.click(screen, R.id.login_form_submigBtn);
        CoreFlow.awaitToast("注册之前请确认已阅读服务条款");
        // Both refusals are decided on the screen, so no checkPhone request reaches the backend.
        assertNull(flow.backend.last("api/user/checkPhone"));

        ((CheckBox) screen.findViewById(R.id.ck)).setChecked(true);
        CoreFlow.click(screen, R.id.login_form_submigBtn);
        // 13800000001 is the login name of the account used in the other tests, so checkPhone
        // reports it as taken.
        CoreFlow.awaitShown("该手机号已注册");
        // After the refusal, no screen is started within 300 ms.
        assertNull(flow.nextIntent(300));
    }
}
