/*
 * Calls HttpRestHelper against the BackendServer and checks both sides: the DataFromServer each
 * call returns, and the request the server recorded under a key such as rpc/1009. Replies come
 * from the server's reply files, or from putReply just before the call, as for the friend
 * deletion. setUp clears recorded requests and in-memory replies, so tests do not see each other's
 * traffic.
 */
package com.weldatia.yuecoolchat.network.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selsatec.framework.dto.DataFromServer;
import com.selsatec.framework.dto.LoginInfo2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.BackendServer;
import standin.StandIns;

/** The REST-RPC path: HttpRestHelper posts processor/job/action ids and data to rest_post and reads DataFromServer. */
@RunWith(RobolectricTestRunner.class)
public class HttpRestHelperTest {
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = StandIns.backend();
        StandIns.reset();
    }

    /**
     * Only name and password are set, which is all the login assertions depend on.
     */
    private static LoginInfo2 login(String name, String psw) {
        LoginInfo2 li = new LoginInfo2();
        li.setLoginName(name);
        li.setLoginPsw(psw);
        return li;
    }

    @Test
    public void loginAnswersTheUserOnlyForTheRightPassword() {
        // A successful login's return value is a JSON string, and its authed_info object carries
        // the user's uid.
        DataFromServer ok = HttpRestHelper.submitLoginToServer(login("13800000001", "123456"));
        assertTrue(ok.isSuccess());
        JSONObject result = JSON.parseObject((String) ok.getReturnValue());
        assertEquals("100001", result.getJSONObject("authed_info").getString("user_uid"));
        // The key rpc/1009 is only how the server files the request; the real path is
        // /app/rest_post, and substring(1) drops the leading slash.
        BackendServer.Received r = backend.last("rpc/1009");
        assertEquals("app/rest_post", r.path.substring(1));
        assertEquals("13800000001", r.param("loginName"));

        // With a wrong password the return value still parses as JSON, holding error and no
        // authed_info; isSuccess is not asserted for this case.
        DataFromServer refused = HttpRestHelper.submitLoginToServer(login("13800000001", "654321"));
        JSONObject refusal = JSON.parseObject((String) refused.getReturnValue());
        assertNull(refusal.getString("authed_info"));
        assertNotNull(refusal.getString("error"));
    }

    @Test
    public void idsAndDataReachTheServerAndAFailureComesBack() {
        // Replaces the reply for this key, so the failure branch is tested: success false with the
        // message as returnValue.
        backend.putReply("rpc/1008_5_7", "{\"success\":false,\"returnValue\":\"删除失败\"}");
        DataFromServer dfs = HttpRestHelper.submitDeleteFriendToServer("100001", "100002");

        assertFalse(dfs.isSuccess());
        // A failed call's returnValue reaches the caller as the plain string from the reply.
        assertEquals("删除失败", dfs.getReturnValue());
        BackendServer.Received r = backend.last("rpc/1008_5_7");
        assertEquals("100001", r.param("local_uid"));
        assertEquals("100002", r.param("friend_uid"));
    }

    @Test
    public void requestWithoutInputSucceedsWithoutReturnValue() {
        // With the server's reply files in effect, this call succeeds with a null return value;
        // the request carries doInput=false and the address as newData.
        DataFromServer dfs = HttpRestHelper.submitForgotPasswordToServer("someone@mail.example");

        assertTrue(dfs.isSuccess());
        assertNull(dfs.getReturnValue());
        BackendServer.Received r = backend.last("rpc/1008_3_9");
        assertEquals("false", r.param("doInput"));
        assertEquals("someone@mail.example", r.param("newData"));
    }
}
