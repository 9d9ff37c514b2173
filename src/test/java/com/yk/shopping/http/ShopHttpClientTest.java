/*
 * Sends requests through the shop HttpClient, captures the results with Recorder, then checks both
 * the callback values and what BackendServer recorded. One test uses a reply file whose cases
 * depend on the request params, one sends a JSON body to a path with a query string, and one
 * uploads a file to an absolute URL and fetches it back through the returned URL. Each test waits
 * for onFinish with StandIns.await, which idles the main looper while it polls.
 */
package com.yk.shopping.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.yk.shopping.httputils.HttpCallback;
import com.yk.shopping.httputils.HttpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.BackendServer;
import standin.StandIns;

/** The shop HttpClient path: requests on the shop host and absolute upload URLs reach the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShopHttpClientTest {
    private BackendServer backend;

    /**
     * onSuccess sets success, code and data; onError sets code and msg; onFinish sets finished,
     * which every test waits for before asserting.
     */
    static class Recorder extends HttpCallback {
        boolean success;
        boolean finished;
        /**
         * Starts at Integer.MIN_VALUE, so an unset code cannot be mistaken for a real one.
         */
        int code = Integer.MIN_VALUE;
        String msg;
        String data;

        @Override
        public void onSuccess(int code, String msg, String data) {
            success = true;
            this.code = code;
            this.data = data;
        }

        @Override
        public void onError(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        @Override
        public void onFinish() {
            finished = true;
        }
    }

    @Before
    public void setUp() {
        backend = StandIns.backend();
        StandIns.reset();
    }

    @Test
    public void shopRequestGoesToShopHostWithItsParams() {
        // Requests with keyword 苹果 get errno 0 and a two-item list; any other request gets the
        // default errno 402, as the second call shows.
        backend.putReply("goods/list", "{\"cases\":[{\"when\":{\"keyword\":\"苹果\"},"
                + "\"reply\":{\"errno\":0,\"errmsg\":\"成功\",\"data\":{\"list\":[{\"id\":1},{\"id\":2}]}}}],"
                + "\"default\":{\"errno\":402,\"errmsg\":\"参数不对\",\"data\":null}}");
        Recorder found = new Recorder();
        HttpClient.getInstance().get(HttpUtil.GOODS_LIST, "t").params("keyword", "苹果").params("page", 1).execute(found);
        StandIns.await(() -> found.finished);

        assertTrue(found.success);
        // onSuccess receives the reply's data object, and its list holds the two items.
        assertEquals(2, JSON.parseObject(found.data).getJSONArray("list").size());
        BackendServer.Received r = backend.last("goods/list");
        // The recorded host shows that the relative GOODS_LIST path is sent to the shop host.
        assertEquals("shop.example", r.host);
        assertEquals("苹果", r.param("keyword"));

        Recorder refused = new Recorder();
        // With no keyword the default case applies: onError gets errno 402 as code and errmsg as
        // msg.
        HttpClient.getInstance().get(HttpUtil.GOODS_LIST, "t").execute(refused);
        StandIns.await(() -> refused.finished);
        assertEquals(402, refused.code);
        assertEquals("参数不对", refused.msg);
    }

    @Test
    public void jsonBodyAndUrlQueryBothReachTheServer() {
        Recorder cb = new Recorder();
        // The userId from the query string and the number field from the JSON body both come back
        // from param(), so both parts reach the server.
        HttpClient.getInstance().post("cart/update?userId=100001", "t").upJson("{\"productId\":101,\"number\":3}").execute(cb);
        StandIns.await(() -> cb.finished);

        BackendServer.Received r = backend.last("cart/update");
        assertEquals("100001", r.param("userId"));
        assertEquals("3", r.param("number"));
        assertTrue(cb.success);
    }

    @Test
    public void shopUploadIsServedBack() throws Exception {
        File image = File.createTempFile("licence", ".png");
        Files.write(image.toPath(), "licence image".getBytes(StandardCharsets.UTF_8));

        Recorder cb = new Recorder();
        // An absolute URL is used as given, and the file is sent under the param name "file".
        HttpClient.getInstance().postFile("http://api.shop.example/api/storage/upload", "t").params("file", image).execute(cb);
        StandIns.await(() -> cb.finished);

        assertTrue(cb.success);
        // On upload, data is a JSON array whose first element holds the stored file's imgUrl.
        String url = JSON.parseArray(cb.data).getJSONObject(0).getString("imgUrl");
        // The URL is the failure message, so a wrong prefix shows what came back.
        assertTrue(url, url.startsWith("http://api.shop.example/api/storage/fetch/"));
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertArrayEquals(Files.readAllBytes(image.toPath()), response.body().bytes());
        }
    }
}
