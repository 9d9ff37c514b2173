/*
 * Checks two upload paths against the BackendServer from StandIns. A group avatar posted through
 * HttpFileUploadHelper must come back byte for byte from a BinaryDownloader URL. A big file sent
 * by BigFileUploadManager must come back through BigFileDownloadManager at the URL the upload
 * manager builds. Each test writes a small temporary file, and the asynchronous results are read
 * with StandIns.await, which idles the main looper until a callback has stored its argument.
 */
package com.weldatia.yuecoolchat.network.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.weldatia.yuecoolchat.network.http.bigfile.BigFileDownloadManager;
import com.weldatia.yuecoolchat.network.http.bigfile.BigFileUploadManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.BackendServer;
import standin.StandIns;

/** Uploads round-trip: a group avatar through HttpFileUploadHelper, a big file through the upload and download managers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileUploadTest {
    /**
     * Shared server object: backend() starts it on the first call in the JVM and returns the same
     * instance after that.
     */
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = StandIns.backend();
        // Forgets earlier requests and in-memory replies, so backend.last only finds requests made
        // by the current test.
        StandIns.reset();
    }

    @Test
    public void groupAvatarUploadIsServedByTheBinaryDownloader() throws Exception {
        File avatar = File.createTempFile("avatar", ".jpg");
        Files.write(avatar.toPath(), "group avatar bytes".getBytes(StandardCharsets.UTF_8));
        HashMap<String, String> params = new HashMap<>();
        params.put("user_uid", "300");
        params.put("file_name", "300.jpg");

        // uploadFile reports the outcome as a boolean, and the params travel with the file; the
        // next assertion reads user_uid back from the request the server recorded for this path.
        assertTrue(HttpFileUploadHelper.uploadFile(avatar.getAbsolutePath(), "300.jpg",
                "http://upload.example:8093/app/UserGroupUploader", params));
        assertEquals("300", backend.last("app/UserGroupUploader").param("user_uid"));

        // The download asks for the same file_name the upload used; a 200 with identical bytes
        // shows the stored upload is what gets served.
        String url = "http://im.example:8093/chat/BinaryDownloader?action=gavartar_d&user_uid=100001&file_name=300.jpg";
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, response.code());
            assertArrayEquals(Files.readAllBytes(avatar.toPath()), response.body().bytes());
        }
        // For a path that does not exist, uploadFile must return false rather than throw, or
        // assertFalse would never be reached.
        assertFalse(HttpFileUploadHelper.uploadFile(avatar.getAbsolutePath() + ".missing", "300.jpg",
                "http://upload.example:8093/app/UserGroupUploader", params));
    }

    @Test
    public void bigFileUploadsAndDownloadsBack() throws Exception {
        File file = File.createTempFile("report", ".pdf");
        Files.write(file.toPath(), "a big file".getBytes(StandardCharsets.UTF_8));
        String md5 = "0123456789abcdef0123456789abcdef";
        BigFileUploadManager uploads = new BigFileUploadManager();
        AtomicReference<Object> uploaded = new AtomicReference<>();

        // upload returns true once the upload has started; the final result arrives later as the
        // observer's second argument, kept in an AtomicReference so the awaiting lambda can read
        // it. The md5 is also the key that isUploading checks.
        assertTrue(uploads.upload("100001", file.getAbsolutePath(), "report.pdf", md5, (o, arg) -> uploaded.set(arg)));
        StandIns.await(() -> uploaded.get() != null);
        assertEquals(Boolean.TRUE, uploaded.get());
        // After the callback has reported Boolean.TRUE, the manager must no longer list this md5
        // as uploading.
        assertFalse(uploads.isUploading(md5));

        // Written next to the source under a prefixed name, so the original file is not
        // overwritten before the comparison.
        File saved = new File(file.getParent(), "downloaded-" + file.getName());
        AtomicReference<Object> downloaded = new AtomicReference<>();
        // getDownloadURL is built from the same name and md5 as the upload, so a match shows both
        // managers address the big file the same way.
        new BigFileDownloadManager().download(BigFileUploadManager.getDownloadURL("report.pdf", md5),
                saved.getAbsolutePath(), (o, arg) -> downloaded.set(arg));
        StandIns.await(() -> downloaded.get() != null);
        assertEquals(Boolean.TRUE, downloaded.get());
        assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(saved.toPath()));
    }
}
