/*
 * Tests HttpClient and HttpUtil against the recording backend. Each request is sent with a
 * Recorder callback, and the test waits until onFinish has run. It then checks what reached
 * onSuccess or onError, and what the backend recorded about the request, including parameters and
 * headers. The upload test also downloads every returned URL and compares the bytes with the files
 * that were sent.
 */
package com.weldatia.yuecoolchat.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.BackendServer;
import standin.StandIns;

/** The chat HttpClient path: HttpUtil requests reach the backend stand-in and its envelope comes back to HttpCallback. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    private BackendServer backend;

    /** Records what the callback was given. */
    static class Recorder extends HttpCallback {
        Integer code;
        String msg;
        String data;
        boolean success;
        boolean finished;

        @Override
        public void onSuccess(int code, String msg, String data) {
            this.success = true;
            this.code = code;
            this.msg = msg;
            this.data = data;
        }

        @Override
        public void onError(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        @Override
        public void onFinish() {
            // The base onFinish runs first, so finished becomes true only after that has
            // completed.
            super.onFinish();
            finished = true;
        }
    }

    @Before
    public void setUp() {
        backend = StandIns.backend();
        StandIns.reset();
    }

    @Test
    public void payPasswordCheckCarriesParamsAndTokenAndAnswersData() {
        // The backend records this token under the header.authorization parameter, which the test
        // checks below.
        HttpUtil.initToken("tok-100001");
        Recorder right = new Recorder();
        HttpUtil.isPws("100001", "e14fcd72fc01736928c70c08a0328de5", "t", right);
        StandIns.await(() -> right.finished);

        assertTrue(right.success);
        assertEquals(Integer.valueOf(0), right.code);
        // For this pay key the backend answers data "1"; further down, the key "0000" gets "0".
        assertEquals("1", right.data);
        BackendServer.Received r = backend.last("api/custAccountbase/checkPayKey");
        assertEquals("POST", r.method);
        assertEquals("100001", r.param("userId"));
        assertEquals("e14fcd72fc01736928c70c08a0328de5", r.param("payKey"));
        assertEquals("tok-100001", r.param("header.authorization"));

        Recorder wrong = new Recorder();
        HttpUtil.isPws("100001", "0000", "t", wrong);
        StandIns.await(() -> wrong.finished);
        assertEquals("0", wrong.data);
    }

    @Test
    public void errorEnvelopeGoesToOnError() {
        Recorder cb = new Recorder();
        // An envelope with errno 1 makes the callback go to onError, carrying that code and
        // message, and onSuccess is never called.
        HttpUtil.getUserBase("99999", "t", cb);
        StandIns.await(() -> cb.finished);

        assertEquals(false, cb.success);
        assertEquals(Integer.valueOf(1), cb.code);
        assertEquals("用户不存在", cb.msg);
        assertEquals("99999", backend.last("api/user/getUserBaseById").param("userUid"));
    }

    @Test
    public void failedTransportGoesToOnErrorMinusOne() {
        Recorder cb = new Recorder();
        // Nothing is served at this path. A failure of the request itself reaches onError with
        // code -1.
        HttpClient.getInstance().get("storage/fetch/none.jpg", "t").execute(cb);
        StandIns.await(() -> cb.finished);

        assertEquals(false, cb.success);
        assertEquals(Integer.valueOf(-1), cb.code);
    }

    @Test
    public void uploadedFilesAreStoredAndServedBack() throws Exception {
        File a = File.createTempFile("photo", ".jpg");
        File b = File.createTempFile("video", ".mp4");
        Files.write(a.toPath(), "first image".getBytes(StandardCharsets.UTF_8));
        Files.write(b.toPath(), "second file".getBytes(StandardCharsets.UTF_8));

        Recorder cb = new Recorder();
        HttpUtil.postFile(Arrays.asList(a, b), "t", cb);
        StandIns.await(() -> cb.finished);

        assertTrue(cb.success);
        // The data is a JSON array with one entry per uploaded file, in the same order as the list
        // that was sent.
        JSONArray files = JSON.parseArray(cb.data);
        assertEquals(2, files.size());
        OkHttpClient client = new OkHttpClient();
        for (int i = 0; i < 2; i++) {
            String url = files.getJSONObject(i).getString("imgUrl");
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                assertEquals(200, response.code());
                // Entry 0 must serve the bytes of a, and entry 1 the bytes of b.
                assertArrayEquals(Files.readAllBytes((i == 0 ? a : b).toPath()), response.body().bytes());
            }
        }
        // The files parameter lists the uploaded files separated by commas, so two entries mean
        // both files arrived.
        assertEquals(2, backend.last("api/storage/upload").param("files").split(",").length);
    }
}
