/*
 * Starts a MockWebServer on loopback, points the app's environment at it and answers each request
 * from answers by its encoded path. Any path without an answer gets 404, and every request is
 * recorded in order. The constructor also seeds app-wide statics (the application holder, the page
 * router and the click filter's last click). A test builds one in @Before, may call login,
 * registers answers before or during the test, and calls close in @After so that no global state
 * leaks into the next test. waitFor links the server thread to Robolectric's main looper.
 */
package com.cyvonex.aichat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cyvonex.vipenglish.account.AccountAccessor;
import com.cyvonex.vipenglish.account.model.AccountInfo;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import unnamed.AppContextHolder;
import unnamed.AppEnvironment;
import unnamed.ClickFilter;
import unnamed.PageRouter;

/** Local server answering by path, with the app pointed at it (shared by the AI chat tests). */
final class AiChatServer {
    /**
     * The dispatcher reads this map on MockWebServer's thread while tests change it mid-test,
     * hence the concurrent map. Keys are encoded paths with no query string.
     */
    final Map<String, String> answers = new ConcurrentHashMap<>();
    /**
     * The dispatcher appends here, 404s included, while tests read the list on the test thread.
     */
    final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    /** How long each answer is held back (a slow network). */
    volatile long holdMillis;
    private final MockWebServer server = new MockWebServer();

    AiChatServer(Application app) throws Exception {
        AppContextHolder.setApplication(app);
        PageRouter.init(app, "vipenglish");
        // The click filter keeps its last click in a static field, and the clock starts over in
        // each test: a click at the same time in a later test would count as a repeat.
        Field lastClick = ClickFilter.class.getDeclaredField("lastClick");
        lastClick.setAccessible(true);
        // The null target is used because the field is static.
        lastClick.setLong(null, 0L);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                // encodedPath leaves out the query, so a request to a path with "?examId=9" still
                // matches the bare path key.
                String body = answers.get(request.getRequestUrl().encodedPath());
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body)
                        .setHeadersDelay(holdMillis, java.util.concurrent.TimeUnit.MILLISECONDS);
            }
        });
        // Port 0 lets the system pick a free port, so tests never clash on a fixed one.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // The base URL is the server's root, so the app's relative API paths resolve to this
        // server.
        AppEnvironment.INSTANCE.setEnvironment(server.url("/").toString());
    }

    void login() throws Exception {
        // The last argument "1001" is what tests later find in the studentId query parameter.
        AccountInfo account = new AccountInfo("p1", "token", Collections.emptyList(), Collections.emptyList(), null, "1001");
        // runBlocking waits on the calling thread until the suspending save completes, so the
        // account is stored before the test builds any screen.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> AccountAccessor.getInstance().saveAccountInfo(account, cont));
    }

    void close() throws Exception {
        // Clearing the account and restoring the "online" environment undoes the static state that
        // login and the constructor set, so the next test starts as a guest against a fresh
        // server.
        AccountAccessor.getInstance().clearAccount();
        AppEnvironment.INSTANCE.setEnvironment("online");
        server.shutdown();
    }

    String url(String path) {
        // This returns an absolute URL on this server; tests put it inside answers (for example
        // audio URLs) so that follow-up fetches also land here.
        return server.url(path).toString();
    }

    static String ok(String data) {
        // ok("[]") gives {"code":200,"data":[]}; data is pasted in as raw JSON and must already be
        // valid.
        return "{\"code\":200,\"data\":" + data + "}";
    }

    static void waitFor(BooleanSupplier condition) {
        // The deadline is 20 seconds of wall-clock time; when it passes, the assertion fails with
        // "timed out".
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Running queued main-looper tasks delivers callbacks that network threads posted. The
            // 10 ms sleep lets those threads make progress between polls.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle runs any tasks posted just as the condition became true, so the caller
        // sees settled views.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
