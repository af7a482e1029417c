/*
 * Robolectric tests of the parent live panel's requests against a local MockWebServer, which setUp
 * makes the AppEnvironment target. await polls a condition while running the main looper, and
 * callback collects each response into a list and ignores errors. The polling test swaps Rx's
 * computation scheduler for a TestScheduler, so time only moves when the test advances it.
 * tearDown resets the Rx hooks, the host manager environment and AppEnvironment, then stops the
 * server.
 */
package com.cyvonex.sdk.raptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.cyvonex.sdk.api.JKAPi;
import com.cyvonex.sdk.api.JkResp;
import com.cyvonex.sdk.raptor.api.DomainManager;
import com.cyvonex.sdk.raptor.api.GossipManager;
import com.cyvonex.playbacksdk.api.IReqCallback;
import com.cyvonex.sdk.raptor.api.JkGatewayHost;
import com.cyvonex.sdk.raptor.api.VKRoomReq;
import com.cyvonex.sdk.raptor.api.model.ClassInfoResp;
import com.cyvonex.sdk.raptor.api.model.GossipResp;
import com.cyvonex.sdk.raptor.api.model.HelpReqBody;
import com.cyvonex.sdk.raptor.api.model.HelpResp;
import com.cyvonex.sdk.raptor.api.model.StartResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import unnamed.AppEnvironment;
import unnamed.HostManager;

/** The parent live panel's requests against a local server. */
@RunWith(RobolectricTestRunner.class)
public class RaptorRequestsTest {

    private MockWebServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        AppEnvironment.INSTANCE.setEnvironment(server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        RxJavaHooks.reset();
        HostManager.getInstance().setEnv(null);
        AppEnvironment.INSTANCE.setEnvironment("online");
        server.shutdown();
    }

    /**
     * Each round runs the main-looper tasks the callbacks were posted to, then sleeps 20 ms. If
     * the condition is still false after 10 seconds, the final assert fails the test.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void gossipPollsEveryFiveSecondsStopsOnStopAndResumesOnStart() throws Exception {
        TestScheduler clock = new TestScheduler();
        // Every computation-scheduler timer now fires only on clock.advanceTimeBy, so no poll
        // happens until the test moves the clock.
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Gossip paths get the help answer and every other path gets the star answer, so
                // one dispatcher serves both requests of a poll.
                if (request.getPath().startsWith("/gossip/")) {
                    return new MockResponse().setBody("{\"code\":0,\"help\":{\"IS_STUDENT\":false,\"STUDENT_STATUS\":\"\","
                            + "\"TEACHER\":[{\"id\":3,\"cnIssue\":\"听不到声音\"}]}}");
                }
                return new MockResponse().setBody("{\"code\":0,\"data\":{\"star\":2}}");
            }
        });
        List<GossipResp> gossips = new ArrayList<>();
        List<StartResp> stars = new ArrayList<>();
        GossipManager.getInstance().gossip(app, "s1", "c1", "p1", 1, 2, 1,
                callback(gossips), callback(stars), () -> true);
        // Nothing is sent before the first five seconds pass.
        assertEquals(0, server.getRequestCount());

        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        await(() -> gossips.size() == 1 && stars.size() == 1);
        assertEquals("听不到声音", gossips.get(0).getHelp().TEACHER.get(0).cnIssue);
        assertEquals(2, stars.get(0).getData().getStar());
        assertTrue(server.takeRequest().getPath().contains("c1"));

        GossipManager.getInstance().stop();
        // One poll made two requests. Twenty seconds after stop the count is still 2, which shows
        // no poll ran while stopped.
        clock.advanceTimeBy(20, TimeUnit.SECONDS);
        // A real pause so any request started on another thread would have reached the server
        // before the count is read.
        Thread.sleep(300);
        assertEquals(2, server.getRequestCount());

        GossipManager.getInstance().start();
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        await(() -> gossips.size() == 2 && stars.size() == 2);
        GossipManager.getInstance().stop();
    }

    @Test
    public void helpRequestIsPosted() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"ok\"}"));
        List<HelpResp> answers = new ArrayList<>();
        VKRoomReq.postHelpStatus(app, "c1", "StudentHavingProblem",
                new HelpReqBody("s1", Arrays.asList("3", "5")), callback(answers));
        await(() -> answers.size() == 1);
        assertEquals(0, answers.get(0).getCode());
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertTrue(request.getPath().contains("c1"));
        // The body carries the two issue ids from HelpReqBody as a JSON string array.
        assertTrue(request.getBody().readUtf8().contains("[\"3\",\"5\"]"));
    }

    @Test
    public void failingPrimaryDomainSwitchesToStandbyAfterThreeRetries() throws Exception {
        // Switching domains is tested under the "online" host setting, which tearDown clears
        // again.
        HostManager.getInstance().setEnv("online");
        for (int i = 0; i < 4; i++) {
            server.enqueue(new MockResponse().setResponseCode(502));
        }
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"teacher\":{\"showName\":\"Amy\"}}}"));
        List<ClassInfoResp> answers = new ArrayList<>();
        VKRoomReq.getClassInfo("t0k", "c1", "p1", callback(answers));
        await(() -> answers.size() == 1);
        assertEquals("Amy", answers.get(0).getData().getTeacher().getShowName());
        // Four 502 answers, then one success, give five requests in all; the fifth is the one that
        // succeeds.
        assertEquals(5, server.getRequestCount());
        assertEquals(DomainManager.JKGATEWAY_ONLINESTAND, DomainManager.getInstance().getDomain(JkGatewayHost.model));
        // The Authorization header is built from the p1 and t0k arguments passed to getClassInfo.
        assertEquals("parent p1 t0k", server.takeRequest().getHeader("Authorization"));
    }

    @Test
    public void roomInfoFailingEveryRetryReportsTheError() throws Exception {
        // With four 500 answers, the error callback must fire once, after the fourth request.
        for (int i = 0; i < 4; i++) {
            server.enqueue(new MockResponse().setResponseCode(500));
        }
        List<String> errors = new ArrayList<>();
        JKAPi.getRoomInfo("o1", new com.cyvonex.sdk.api.IReqCallback<JkResp>() {
            @Override
            public void onResponse(JkResp resp) {
            }

            @Override
            public void onError(int code, String msg) {
                errors.add(msg);
            }
        });
        await(() -> errors.size() == 1);
        assertEquals(4, server.getRequestCount());
    }

    /**
     * Records successes only; a failing request leaves the list empty, and await then fails the
     * test on time-out.
     */
    private static <T> IReqCallback<T> callback(List<T> into) {
        return new IReqCallback<T>() {
            @Override
            public void onResponse(T resp) {
                into.add(resp);
            }

            @Override
            public void onError(int code, String msg) {
            }
        };
    }
}
