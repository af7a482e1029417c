/*
 * Checks that lines written to a LogStore whose sink is an ApmReport reach the collect endpoint of
 * a local MockWebServer in a single request, carrying the configured trace key header, and that
 * the store's directory is empty afterwards. The server's base URL reaches the report code only
 * through the shared AppEnvironment singleton, so tearDown clears it before shutting the server
 * down.
 */
package cn.com.cyvonex.nymph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import cn.com.cyvonex.log.LogStore;

import java.io.File;
import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApmReportTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        // INSTANCE is shared by every test in the JVM, so the override set by the test is undone
        // here.
        AppEnvironment.INSTANCE.setEnvironment(null);
        server.shutdown();
    }

    @Test
    public void uploadsFullLogFilesInOneBatchAndDeletesThem() throws Exception {
        // Port 0 lets the system pick a free port; server.url reads the chosen one back.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        server.enqueue(new MockResponse().setBody("{\"code\":0}"));
        AppEnvironment.INSTANCE.setEnvironment(server.url("/").toString());
        Application app = RuntimeEnvironment.getApplication();
        ApmReport.Config config = new ApmReport.Config(app);
        config.setvTraceOnlyKey("trace-1");
        File dir = new File(app.getFilesDir(), "apm_log");
        LogStore store = new LogStore(dir, 10, new ApmReport(config));

        store.write("first event");
        store.write("second event");
        store.write("third event");
        // Advances the main looper by one second of virtual time so any upload work posted to it
        // with a delay runs.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/huatuo/v1/app/collect", request.getPath());
        assertEquals("trace-1", request.getHeader("VTrace-Only-Key"));
        String body = request.getBody().readUtf8();
        assertTrue(body, body.contains("first event\nsecond event\nthird event\n"));
        // Deletion happens off the test thread, so this polls up to 50 times at 100 ms, about 5 s,
        // before the empty-directory check.
        for (int i = 0; i < 50 && dir.list().length > 0; i++) {
            Thread.sleep(100);
        }
        assertEquals(0, dir.list().length);
        // A count of 1 shows the three writes went out as one batch, not one request each.
        assertEquals(1, server.getRequestCount());
    }
}
