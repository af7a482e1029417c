/*
 * Tests the vlog feed against a loopback MockWebServer. The server answers vlogList by its
 * "current" page: page 1 holds unlocked vlogs 11 and 12, page 2 holds locked vlog 13, and any
 * later page is empty. Every page number requested is logged in pages. setUp initializes the app
 * context, PageRouter and RouterHelper before the server, and each test opens the activity through
 * the router. waitFor() alternates looper time with real sleeps until the players, the records or
 * the request log reach the expected state.
 */
package com.cyvonex.vipenglish.vlogmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.cyvonex.vipenglish.Finger;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.cyvonex.vipenglish.commonbus.bean.VLogItemBean;
import com.cyvonex.vipenglish.commonbus.router.RouterHelper;
import com.cyvonex.vipenglish.gsyvideoplayer.video.base.GSYVideoView;
import com.cyvonex.vipenglish.media.player.IjkVlogPlayer;
import com.cyvonex.vipenglish.vlogmedia.adapter.VlogListPagerAdapter;
import com.cyvonex.vipenglish.web.CommonWebActivity;
import com.cyvonex.vipenglish.web.WebTestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import unnamed.AppContextHolder;
import unnamed.AppEnvironment;
import unnamed.PageRouter;

/**
 * The vlog feed (/app/vloglist) against the local server; videos play through the ijk kernel
 * stand-in (ExoPlayer decodes no media under Robolectric).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WebTestApp.class)
public class VlogPlayerActivityTest {
    /**
     * The dispatcher appends from the server thread while the test reads, so a copy-on-write list
     * keeps both sides consistent.
     */
    private final List<String> pages = new CopyOnWriteArrayList<>();
    private MockWebServer server;
    /**
     * Set by open(); tearDown uses it to pause, stop and destroy the activity so its players are
     * released between tests.
     */
    private ActivityController<VlogPlayerActivity> controller;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.setApplication(app);
        PageRouter.init(app, "vipenglish");
        RouterHelper.init();
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!request.getPath().startsWith("/api/adult-app/qin/vlogList")) {
                    return new MockResponse().setResponseCode(404);
                }
                // The requested page number is echoed back as "current" in the answer, and it
                // selects which records are returned.
                String page = request.getRequestUrl().queryParameter("current");
                pages.add(page);
                String records = "1".equals(page) ? vlog(11, true) + "," + vlog(12, true)
                        : "2".equals(page) ? vlog(13, false) : "";
                return new MockResponse().setBody("{\"code\":200,\"data\":{\"current\":" + page + ",\"records\":[" + records + "]}}");
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        AppEnvironment.INSTANCE.setEnvironment(server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        controller.pause().stop().destroy();
        AppEnvironment.INSTANCE.setEnvironment("online");
        server.shutdown();
    }

    private static String vlog(long id, boolean unlocked) {
        // Each record points its course link at course 7; the tap test checks that this exact URL
        // reaches the web container.
        return "{\"sectionDataId\":" + id + ",\"videoUrl\":\"http://127.0.0.1/vlog/" + id + ".mp4\",\"isUnlock\":" + unlocked
                + ",\"unlockQuantity\":20,\"courseId\":7,\"courseDetailUrl\":\"http://127.0.0.1/course/7\"}";
    }

    private static void waitFor(BooleanSupplier condition) {
        // waitFor gives up after 20 s of real time. Each round advances the looper 50 ms and
        // sleeps 10 ms so network and player threads can run.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private VlogPlayerActivity open(List<VLogItemBean.RecordsBean> extra) {
        // A null extra makes the feed fetch its own pages from the server; a list passes preset
        // records in as an object extra.
        PageRouter.getInstance().build("/app/vloglist").withObject("extra_vlog_data", extra).navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        controller = Robolectric.buildActivity(VlogPlayerActivity.class, intent).setup();
        return controller.get();
    }

    private static IjkVlogPlayer player(VlogPlayerActivity activity, int position) {
        // The holder is null while its position is not laid out, so player() returns null and
        // playing() reports false.
        VlogListPagerAdapter.MyHolder holder = (VlogListPagerAdapter.MyHolder) activity.recyclerView.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.player;
    }

    private static boolean playing(VlogPlayerActivity activity, int position) {
        IjkVlogPlayer player = player(activity, position);
        return player != null && player.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING;
    }

    @Test
    public void feedPlaysTheCurrentPageSwitchesOnPageChangeAndLoadsMoreAtTheEnd() {
        VlogPlayerActivity activity = open(null);
        waitFor(() -> playing(activity, 0));
        assertEquals("http://127.0.0.1/vlog/11.mp4", player(activity, 0).getUrl());

        // Moving to item 1 must start its player and stop the player of item 0.
        activity.pager.setCurrentItem(1);
        waitFor(() -> playing(activity, 1));
        assertFalse(playing(activity, 0));
        // Fewer than six left ahead: the next page is fetched before the end is reached.
        waitFor(() -> activity.records.size() == 3);

        // Item 2 is the last record, so the feed requests page 3, which comes back empty.
        activity.pager.setCurrentItem(2);
        waitFor(() -> pages.contains("3"));
        // The answer to that request lands before the pull (a pull while it is pending is not a new request).
        long settled = System.currentTimeMillis() + 2000;
        waitFor(() -> System.currentTimeMillis() > settled);
        // On the last page, a pull up past 50dp asks again for the page after the last one.
        long t = SystemClock.uptimeMillis();
        VlogLoadMoreHelper helper = activity.loadMoreHelper;
        // The touches go from y=1000 to y=600, a 400-pixel upward pull, which is well past 50dp at
        // the default density.
        helper.handleTouch(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 1000, 0));
        helper.handleTouch(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, 990, 0));
        helper.handleTouch(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, 600, 0));
        helper.handleTouch(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 600, 0));
        // The request log is now 1, 2, 3, 3: the pull asked for page 3 again.
        waitFor(() -> pages.size() == 4);
        assertEquals("3", pages.get(3));
        // Waiting for loading to end keeps tearDown from destroying the activity while a request
        // is still being handled.
        waitFor(() -> !helper.isLoadingMore());
    }

    @Test
    public void lockedVlogFromTheQinFeedStopsAtItsPreviewLimit() {
        // The record is built in the test and has no sectionDataId, so the locked state comes from
        // its own fields, with 20 as its unlockQuantity.
        VLogItemBean.RecordsBean locked = new VLogItemBean.RecordsBean(2);
        locked.videoUrl = "http://127.0.0.1/vlog/13.mp4";
        locked.unlockQuantity = 20;
        locked.current = 1;
        List<VLogItemBean.RecordsBean> extra = new ArrayList<>();
        extra.add(locked);
        VlogPlayerActivity activity = open(extra);
        waitFor(() -> playing(activity, 0));

        // 31 s of looper time passes. The player must be paused at no more than 31 000 ms, show
        // the unlock dialog's course button, and have paging disabled on the pager.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        IjkVlogPlayer player = player(activity, 0);
        assertEquals(GSYVideoView.CURRENT_STATE_PAUSE, player.getCurrentState());
        assertTrue(player.getCurrentPositionWhenPlaying() <= 31_000);
        assertNotNull(player.findViewById(com.cyvonex.vipenglish.R.id.vlog_unlock_dialog_course_btn));
        assertFalse(activity.pager.isUserInputEnabled());
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp-xxhdpi")
    public void unlockedVlogShowsGoToTheCourseAndATapOpensIt() {
        // Vlog 11 on page 1 is unlocked, so its player shows the go-to-course view.
        VlogPlayerActivity activity = open(null);
        waitFor(() -> playing(activity, 0));
        View course = player(activity, 0).findViewById(com.cyvonex.vipenglish.R.id.vlog_lock_course_parent);
        assertTrue(course.isShown());
        Finger.tap(activity, course);
        Intent next = shadowOf(app).getNextStartedActivity();
        // The tap opens the web container with the vlog's courseDetailUrl as its "url" extra.
        assertEquals(CommonWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1/course/7", next.getStringExtra("url"));
    }
}
