package com.lzy.okgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** The okgo replacement's rules the screens rely on: cancel by tag (onDestroy) and server errors. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OkGoTest {
    private HttpServer server;
    private final CountDownLatch release = new CountDownLatch(1);
    private final AtomicInteger arrived = new AtomicInteger();
    private String base;

    static class Recorder extends AbsCallback<String> {
        final List<String> events = new CopyOnWriteArrayList<>();
        volatile boolean converted;

        @Override
        public String convertResponse(okhttp3.Response response) throws Throwable {
            converted = true;
            return response.body().string();
        }

        @Override
        public void onSuccess(Response<String> response) {
            events.add("success:" + response.body());
        }

        @Override
        public void onError(Response<String> response) {
            events.add("error");
        }

        @Override
        public void onFinish() {
            events.add("finish");
        }
    }

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/slow", ex -> {
            arrived.incrementAndGet();
            try {
                release.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            reply(ex, 200, "done");
        });
        server.createContext("/broken", ex -> reply(ex, 500, "oops"));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        release.countDown();
        server.stop(0);
    }

    @Test
    public void cancelTagSilencesOnlyThatTagsRequests() {
        Recorder cancelled = new Recorder();
        Recorder kept = new Recorder();
        OkGo.<String>get(base + "/slow").tag("ScreenA").execute(cancelled);
        OkGo.<String>get(base + "/slow").tag("ScreenB").execute(kept);
        await(() -> arrived.get() == 2);

        OkGo.getInstance().cancelTag("ScreenA");
        release.countDown();
        await(() -> kept.events.contains("finish"));

        assertEquals(Arrays.asList("success:done", "finish"), kept.events);
        long end = System.currentTimeMillis() + 300;
        await(() -> System.currentTimeMillis() > end);
        assertTrue(cancelled.events.toString(), cancelled.events.isEmpty());
        assertEquals(2, arrived.get());
    }

    @Test
    public void serverErrorEndsInOnErrorWithoutConverting() {
        Recorder cb = new Recorder();
        OkGo.<String>post(base + "/broken").params("a", "1").execute(cb);
        await(() -> cb.events.contains("finish"));

        assertEquals(Arrays.asList("error", "finish"), cb.events);
        assertFalse(cb.converted);
    }

    private static void reply(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
