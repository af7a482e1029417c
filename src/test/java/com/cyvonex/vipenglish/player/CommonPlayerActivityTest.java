/*
 * Opens CommonPlayerActivity through the /app/video route, catching the intent the router starts
 * and building the activity from it so its extras arrive as the app would send them. The first and
 * third tests advance Robolectric's main-looper clock to carry playback through its start and end.
 * They check the player state together with the activity's reported and completed flags. The exo
 * test switches the kernel to Exo2Player against a server that returns non-video data, waits in
 * real time for the error state, and clears the kernel class afterwards.
 */
package com.cyvonex.vipenglish.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.cyvonex.vipenglish.gsyvideoplayer.video.base.GSYVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.InetAddress;
import java.time.Duration;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import unnamed.AppContextHolder;
import unnamed.Exo2Player;
import unnamed.PlayerKernelSwitch;
import unnamed.PageRouter;

/**
 * /app/video plays its URL full screen under its title (through the ijk kernel stand-in, which moves with the
 * clock) and reports the start once and the completion once.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonPlayerActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.setApplication(app);
        // Registered before every test, because open() and the exo test both navigate through the
        // router.
        PageRouter.init(app, null);
    }

    private CommonPlayerActivity open(String videoType) {
        PageRouter.getInstance().build("/app/video")
                .withString("video_url", "http://127.0.0.1/v/lesson.mp4")
                .withString("videoType", videoType)
                .withString("title", "Lesson 1")
                .navigation(app);
        // Navigating with the application only records the started intent in Robolectric; building
        // the activity from that intent is what creates the page.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(CommonPlayerActivity.class, intent).setup().get();
    }

    @Test
    public void playsTheUrlAndReportsStartAndCompletion() {
        // With a videoType of 3, the start is already reported by the end of setup.
        CommonPlayerActivity activity = open("3");
        assertEquals("http://127.0.0.1/v/lesson.mp4", activity.player.getUrl());
        assertEquals("Lesson 1", activity.player.getTitleTextView().getText().toString());
        assertTrue(activity.reported);

        // One second of looper time brings the player to playing and prepared, but not yet to the
        // end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, activity.player.getCurrentState());
        assertTrue(activity.player.isPrepared());
        assertFalse(activity.completed);

        // A further 61 seconds runs the playback to auto-complete, which sets the completed flag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(GSYVideoView.CURRENT_STATE_AUTO_COMPLETE, activity.player.getCurrentState());
        assertTrue(activity.completed);
    }

    @Test
    public void exoKernelReportsAnUnplayableSourceAsAnError() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("not a video"));
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        PlayerKernelSwitch.setPlayerClass(Exo2Player.class);
        ActivityController<CommonPlayerActivity> controller = null;
        try {
            PageRouter.getInstance().build("/app/video").withString("video_url", server.url("/v.mp4").toString()).navigation(app);
            controller = Robolectric.buildActivity(CommonPlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup();
            CommonPlayerActivity activity = controller.get();
            // A wall-clock deadline of 20 seconds, because the exo kernel reads the source on its
            // own threads; each round moves the looper 50 ms and sleeps 10 ms so those threads can
            // answer.
            long end = System.currentTimeMillis() + 20000;
            while (activity.player.getCurrentState() != GSYVideoView.CURRENT_STATE_ERROR && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(10);
            }
            assertEquals(GSYVideoView.CURRENT_STATE_ERROR, activity.player.getCurrentState());
            assertFalse(activity.player.isPrepared());
        } finally {
            // Tear-down runs in finally so that a failed assertion still destroys the activity,
            // clears the kernel class set above and stops the server.
            if (controller != null) controller.pause().stop().destroy();
            PlayerKernelSwitch.setPlayerClass(null);
            server.shutdown();
        }
    }

    @Test
    public void withoutVideoTypeNothingIsReported() {
        CommonPlayerActivity activity = open(null);
        // 62 seconds passes the end of playback, yet with no videoType neither flag is set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
        assertEquals(GSYVideoView.CURRENT_STATE_AUTO_COMPLETE, activity.player.getCurrentState());
        assertFalse(activity.reported);
        assertFalse(activity.completed);
    }
}
