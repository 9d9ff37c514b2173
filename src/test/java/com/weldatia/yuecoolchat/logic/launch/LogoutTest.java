/*
 * Checks how a logged-in app reacts when it is forced out. Each test starts from flow.loggedIn()
 * with auto-login on, and tearDown closes any second IM peer before stopping the flow. imLinkDrops
 * stops the IM server until the app's checkToken request is seen, then restarts it. The reply set
 * for checkToken decides whether the user is logged out. assertLoggedOutToTheLoginScreen gathers
 * what a forced logout must leave behind: the login screen, an rpc/-2 request with the user's uid,
 * auto-login off and no local user info.
 */
package com.weldatia.yuecoolchat.logic.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.weldatia.yuecoolchat.CoreFlow;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.utils.PreferencesToolkits;

import net.x52im.mobileimsdk.android.ClientCoreSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import standin.ImServer;
import standin.ImStandIn;
import standin.StandIns;

/** Forced logouts: the server no longer accepts the login token, or the account logs in on another phone. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    private final CoreFlow flow = new CoreFlow();
    /**
     * A second session for the same account; it stays null unless the other-phone test opens it,
     * which is why tearDown checks it.
     */
    private ImStandIn.Peer otherPhone;

    @Before
    public void setUp() {
        flow.loggedIn();
        // Precondition: auto-login must start on, so the later check that it is off shows the
        // logout turned it off.
        assertTrue(PreferencesToolkits.getDefaultLoginName(flow.app).isAutoLogin());
    }

    @After
    public void tearDown() {
        if (otherPhone != null)
            otherPhone.close();
        flow.stop();
    }

    /** The app was logged out on the server and its login screen opened; it will not log in by itself. */
    private void assertLoggedOutToTheLoginScreen() {
        // With null there is no starting screen; follow waits up to 10000 ms for LoginActivity.
        Activity login = flow.follow(null, LoginActivity.class, 10000);
        assertTrue(login instanceof LoginActivity);
        StandIns.await(() -> flow.backend.last("rpc/-2") != null);
        // newData is a JSON string; its uid must be CoreFlow.ME, the logged-in account.
        assertEquals(CoreFlow.ME, JSONObject.parseObject(flow.backend.last("rpc/-2").param("newData")).getString("uid"));
        assertFalse(PreferencesToolkits.getDefaultLoginName(flow.app).isAutoLogin());
        assertNull(MyApplication.getInstance(flow.app).getIMClientManager().getLocalUserInfo());
    }

    /** The IM link drops (the IM server restarts); the app then asks the backend whether its token still holds. */
    private void imLinkDrops() throws IOException {
        ImServer im = ImStandIn.server();
        im.stop();
        // The finally restarts the IM server on the default port even if the wait times out, so
        // later steps and tests find it running.
        try {
            StandIns.await(() -> flow.backend.last("api/user/checkToken") != null);
        } finally {
            im.start(ImServer.DEFAULT_PORT);
        }
    }

    @Test
    public void aTokenTheServerNoLongerAcceptsLogsTheUserOut() throws Exception {
        // errno 401 marks the token as refused. The reply must be set before the link drops, since
        // the check follows the drop.
        flow.backend.putReply("api/user/checkToken", "{\"errno\":401,\"errmsg\":\"登录已失效，请重新登录\",\"data\":null}");
        imLinkDrops();
        assertEquals("13800000001", flow.backend.last("api/user/checkToken").param("loginName"));
        // The token travels in the Authorization parameter: tok- followed by the uid 100001.
        assertEquals("tok-100001", flow.backend.last("api/user/checkToken").param("Authorization"));
        assertLoggedOutToTheLoginScreen();
    }

    @Test
    public void aValidTokenKeepsTheUserLoggedIn() throws Exception {
        imLinkDrops();
        // With the default checkToken reply the app reconnects to the restarted IM server, and
        // 15000 ms allows for that reconnect.
        StandIns.await(() -> ClientCoreSDK.getInstance().isConnectedToServer(), 15000);
        // No new screen and no logout request follow.
        assertNull(flow.nextIntent(500));
        assertNull(flow.backend.last("rpc/-2"));
        assertTrue(PreferencesToolkits.getDefaultLoginName(flow.app).isAutoLogin());
    }

    @Test
    public void loggingInOnAnotherPhoneLogsThisOneOut() throws Exception {
        // A second IM login with the same uid and token as this app.
        otherPhone = new ImStandIn.Peer(CoreFlow.ME, "tok-100001");
        StandIns.await(otherPhone::isLoggedIn);
        assertLoggedOutToTheLoginScreen();
    }
}
