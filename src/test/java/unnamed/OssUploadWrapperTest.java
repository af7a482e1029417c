/*
 * Uploads two files through OssUploadWrapper to a MockWebServer acting as the storage endpoint,
 * then reuses the same wrapper for a second batch. The token is built the way AccessTokenParser
 * reads it: a JSON object, URL-safe Base64 encoded, placed between two dots. Its token field holds
 * the credentials as a nested JSON string, and its endpoint points at the mock server. Callbacks
 * arrive on other threads, so results go into one-element arrays and a thread-safe list, and a
 * latch lets the test wait.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qiniu.android.utils.UrlSafeBase64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import cyvonex.app.uploadsdk.interfaces.IUploadCallback;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class OssUploadWrapperTest {

    @Test
    public void uploadsEveryFileAndReportsAverageProgress() throws Exception {
        MockWebServer server = new MockWebServer();
        for (int i = 0; i < 3; i++) {
            // Three responses are queued, one per PUT across both batches, and each carries an
            // ETag and a request id header.
            server.enqueue(new MockResponse().setHeader("ETag", "\"e" + i + "\"").setHeader("x-oss-request-id", "r" + i));
        }
        server.start();
        File dir = Files.createTempDirectory("oss").toFile();
        File a = new File(dir, "a.mp3");
        File b = new File(dir, "b.mp3");
        // The files hold 2048 and 4096 zero bytes. Their content does not matter, only that each
        // upload completes.
        Files.write(a.toPath(), new byte[2048]);
        Files.write(b.toPath(), new byte[4096]);
        // The credentials are escaped twice because they sit as a string inside the outer JSON.
        String oss = "{\\\"accessKeyId\\\":\\\"ak\\\",\\\"accessKeySecret\\\":\\\"sk\\\",\\\"securityToken\\\":\\\"st\\\"}";
        String json = "{\"token\":\"" + oss + "\",\"bucket\":\"study-bk\",\"endpoint\":\"http://127.0.0.1:" + server.getPort() + "\"}";

        List<Integer> progress = new CopyOnWriteArrayList<>();
        int[] uploaded = {0};
        String[] failure = {null};
        // The latch is held in an array so the callback always counts down the current one after
        // it is replaced for the second batch.
        CountDownLatch[] done = {new CountDownLatch(1)};
        OssUploadWrapper kit = new OssUploadWrapper(RuntimeEnvironment.getApplication());
        kit.setCallback(new IUploadCallback() {
            @Override public void onSuccess(int count) { uploaded[0] = count; done[0].countDown(); }
            @Override public void onFail(int errorCode, String msg) { failure[0] = msg; done[0].countDown(); }
            @Override public void updataProgress(int value) { progress.add(value); }
        });
        kit.upload(AccessTokenParser.parseAccessToken("." + UrlSafeBase64.encodeToString(json) + "."),
                Arrays.asList("k/a.mp3", "k/b.mp3"), Arrays.asList(a.getPath(), b.getPath()));

        assertTrue(done[0].await(30, TimeUnit.SECONDS));
        // failure[0] serves as the assertion message, so a failed upload shows its error text.
        assertEquals(failure[0], 2, uploaded[0]);
        assertEquals(100, (int) progress.get(progress.size() - 1));
        // the average: when the first file is done, the other is not yet
        assertTrue(progress.toString(), progress.stream().anyMatch(p -> p >= 50 && p < 100));
        // takeRequest returns the first request the server received.
        assertEquals("PUT", server.takeRequest().getMethod());

        // the same kit reports success for a second batch too
        done[0] = new CountDownLatch(1);
        uploaded[0] = 0;
        kit.upload(AccessTokenParser.parseAccessToken("." + UrlSafeBase64.encodeToString(json) + "."),
                Arrays.asList("k/a1.mp3"), Arrays.asList(a.getPath()));
        assertTrue(done[0].await(10, TimeUnit.SECONDS));
        assertEquals(failure[0], 1, uploaded[0]);
        server.shutdown();
    }
}
