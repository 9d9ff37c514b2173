package standin;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/**
 * Starts the stand-in servers once per test JVM and helps tests wait for replies.
 * <ul>
 * <li>{@link #backend()}: the HTTP backend stand-in (ports 80, 8092, 8093 on loopback). Reply
 * files are read from src/test/resources/standin/replies first (replies only tests use), then
 * stubs/standin/replies; uploads go to a temporary directory.</li>
 * <li>{@link #im()}: the IM server stand-in on its default port (IMClientManager.IM_SERVER_PORT), reading
 * the backend's kept data (the shared Store).</li>
 * <li>{@link #reset()}: forgets the requests received, the backend's in-memory replies and what the store
 * kept (back to its seed), and the IM
 * server's received packets if it runs (call it in @Before).</li>
 * <li>{@link #await(BooleanSupplier)}: runs the main looper until the condition holds (OkGo delivers
 * its callbacks there), failing after 10 s.</li>
 * </ul>
 */
public final class StandIns {
    private static BackendServer backend;
    private static ImServer im;

    private StandIns() {
    }

    public static synchronized BackendServer backend() {
        if (backend == null) {
            try {
                Path data = Files.createTempDirectory("backend-standin");
                backend = new BackendServer(data, Paths.get("src/test/resources/standin/replies"),
                        Paths.get(BackendServer.DEFAULT_REPLIES));
                backend.start(BackendServer.DEFAULT_PORTS);
            } catch (IOException e) {
                throw new IllegalStateException("cannot start the backend stand-in", e);
            }
        }
        return backend;
    }

    public static synchronized ImServer im() {
        if (im == null) {
            try {
                im = new ImServer().start(ImServer.DEFAULT_PORT);
            } catch (IOException e) {
                throw new IllegalStateException("cannot start the IM server stand-in", e);
            }
        }
        return im;
    }

    public static synchronized void reset() {
        BackendServer b = backend();
        b.clearReceived();
        b.clearReplies();
        Store.shared().reset();
        if (im != null) im.clearReceived();
    }

    public static void await(BooleanSupplier condition) {
        await(condition, 10000);
    }

    public static void await(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the stand-in's reply");
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
