/*
 * Wraps a MockWebServer whose dispatcher records every request path and answers from a map keyed
 * by the last path segment, with 404 for anything unanswered. start() must run before the page
 * under test. It initialises the router, starts the server on a free local port, points
 * AppEnvironment at it, installs default answers and saves a signed-in account through
 * AccountAccessor, blocking until that save finishes. stop() points the environment back to online
 * and shuts the server down, and waitFor is the shared way to wait for work done on OkHttp's
 * threads.
 */
package com.cyvonex.vipenglish.mine;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyvonex.vipenglish.account.AccountAccessor;
import com.cyvonex.vipenglish.account.model.AccountInfo;
import com.cyvonex.vipenglish.account.model.BabyInfo;

import java.net.InetAddress;
import java.util.Arrays;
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
import org.robolectric.RuntimeEnvironment;

import unnamed.AppEnvironment;
import unnamed.PageRouter;

/**
 * The app server for the mine and calendar tests: answers by path, records what was asked, and
 * starts the router the way the app's start-up does, and signs in parent "p1" with child "11"; its kid list
 * adds "12".
 */
public class MineTestServer {
    public final MockWebServer server = new MockWebServer();
    /**
     * Concurrent collections, because the dispatcher runs on the server's threads while tests read
     * and change them on the test thread.
     */
    public final Map<String, MockResponse> answers = new ConcurrentHashMap<>();
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public static final String KIDS = "{\"code\":200,\"data\":{\"babys\":["
            + "{\"baby\":{\"id\":11,\"englishName\":\"Amy\",\"adultIdentify\":1}},"
            + "{\"baby\":{\"id\":12,\"englishName\":\"Ben\",\"adultIdentify\":1}}]}}";

    public MineTestServer start() throws Exception {
        PageRouter.init(RuntimeEnvironment.getApplication(), "vipenglish");
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The recorded path keeps the query, as in /api/adult-app/user/info?studentId=12.
                // The lookup uses only the last segment of the encoded path, here info, so the
                // answer for a segment serves every request whose path ends in it.
                requests.add(request.getPath());
                String path = request.getRequestUrl().encodedPath();
                MockResponse answer = answers.get(path.substring(path.lastIndexOf('/') + 1));
                return answer != null ? answer : new MockResponse().setResponseCode(404);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        AppEnvironment.INSTANCE.setEnvironment(server.url("/").toString());
        answer("getParentStudentList", KIDS);
        answer("menuNew", "{\"code\":200,\"data\":{\"menuList\":[]}}");
        answer("setting", "{\"code\":200,\"data\":[]}");
        BabyInfo amy = new BabyInfo("11", null, null, "Amy", null, null, null, null, "1", Collections.emptyList());
        AccountInfo account = new AccountInfo("p1", "token", Collections.emptyList(), Arrays.asList(amy), amy, "11");
        // runBlocking waits for the suspending save to finish, so the account is in place before
        // start() returns.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> AccountAccessor.getInstance().saveAccountInfo(account, continuation));
        return this;
    }

    public void answer(String lastSegment, String json) {
        answers.put(lastSegment, new MockResponse().setBody(json).setHeader("Content-Type", "application/json"));
    }

    public void stop() throws Exception {
        AppEnvironment.INSTANCE.setEnvironment("online");
        server.shutdown();
    }

    /** Runs the main looper until the condition holds (answers arrive from OkHttp's threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 800 checks 25 ms apart, about 20 seconds plus idling time, then fails with an
        // AssertionError; idling first runs the callbacks that network threads posted before each
        // check.
        for (int i = 0; i < 800; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(25);
        }
        throw new AssertionError("condition not reached");
    }
}
