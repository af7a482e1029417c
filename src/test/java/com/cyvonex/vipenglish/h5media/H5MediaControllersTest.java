/*
 * Drives the page media controllers against real player objects in Robolectric, while PageCallback
 * records what each controller reports back to the page. setUp registers the application with
 * AppContextHolder before any controller is made and attaches an empty container for the
 * controllers' players. idle advances the main looper and also sleeps in real time, because
 * position updates come from a real timer. The tests then assert on status codes, reported times,
 * player states and the controller class the page receives.
 */
package com.cyvonex.vipenglish.h5media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.com.cyvonex.vipenglish.media.R;

import com.cyvonex.vipenglish.h5media.protocol.IClassCallback;
import com.cyvonex.vipenglish.h5media.protocol.IClassControl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.cyvonex.vipenglish.gsyvideoplayer.video.base.GSYVideoView;
import com.cyvonex.vipenglish.h5media.fragment.H5MediaView;

import unnamed.AppContextHolder;
import unnamed.H5MediaManager;
import unnamed.SyReplayControl;
import unnamed.VlogPresenter;
import unnamed.VlogReviewControl;
import unnamed.HdMediaPlayerView;
import unnamed.MultiVideoController;

/**
 * The page's media controllers drive their players (the ijk kernel stand-in, which moves with the
 * clock) and answer the page through its callback.
 */
@RunWith(RobolectricTestRunner.class)
public class H5MediaControllersTest {

    /**
     * Records status codes, time ticks and ready URLs in call order. control holds the last
     * IClassControl passed to canControl, which shows which controller a view created.
     */
    static class PageCallback implements IClassCallback {
        IClassControl control;
        final List<Integer> videoStatus = new ArrayList<>();
        final List<Long> times = new ArrayList<>();
        final List<String> ready = new ArrayList<>();

        public void canControl(IClassControl c) { control = c; }
        public void videoInfo(int w, int h) { }
        public void updateVideoStatus(int s) { videoStatus.add(s); }
        public void updateAudioStatus(int s, String url) { }
        public void updateTime(long t) { times.add(t); }
        public void updateMediaTime(long p, long d, String url) { }
        public void updateMediaStatus(int s, String url) { }
        public void mediaReady(String url) { ready.add(url); }
        public void showWifiDialog(Dialog d) { }
        public void dismissWifiDialog(boolean allow) { }
    }

    private Activity activity;
    private FrameLayout container;
    private final PageCallback page = new PageCallback();

    @Before
    public void setUp() {
        AppContextHolder.setApplication(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    private void idle(long millis) throws InterruptedException {
        // Each pass gives 50 ms of looper time and then 25 ms of real sleep, so idle(1500) makes
        // 30 passes. The sleep lets the timer thread post its ticks before the next step.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25); // the position ticker runs on a real timer
        }
    }

    @Test
    public void hdControllerPlaysTheVideoWithBackgroundAudioAndReportsStatusAndTime() throws Exception {
        // The constructor itself hands the controller to the page through canControl; the
        // assertSame right after proves it with no separate call.
        HdMediaPlayerView hd = new HdMediaPlayerView(activity, container, page);
        assertSame(hd, page.control);

        hd.setUrl("http://127.0.0.1/v/hd.mp4");
        idle(1500);

        // contains is used rather than an exact sequence, so other statuses may come in between.
        // The message prints the whole list when the check fails.
        assertTrue(page.videoStatus.toString(), page.videoStatus.contains(1)); // prepared
        assertTrue(page.videoStatus.toString(), page.videoStatus.contains(2)); // playing
        assertTrue(page.times.toString(), page.times.size() > 1);
        // The last reported time must be larger than the first, so the ticker is moving and not
        // repeating one value.
        assertTrue(page.times.get(page.times.size() - 1) > page.times.get(0));

        // This position is read before the audio starts. The later comparison then shows the video
        // kept advancing while the background audio played beside it.
        long videoAt = hd.videoPlayer.getCurrentPositionWhenPlaying();
        hd.audioSetUrl("http://127.0.0.1/a/background.mp3", true); // background audio under the video
        idle(800);
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, hd.audioPlayer.getCurrentState());
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, hd.videoPlayer.getCurrentState());
        assertTrue(hd.videoPlayer.getCurrentPositionWhenPlaying() > videoAt);

        hd.pause();
        idle(300);
        // Only the most recent status is checked, and it must be 4 after pause; earlier entries
        // stay in the list.
        assertEquals(Integer.valueOf(4), page.videoStatus.get(page.videoStatus.size() - 1));
        hd.onDestroy();
    }

    @Test
    public void multiVideoControllerPreloadsClipsAndReportsReady() throws Exception {
        MultiVideoController multi = new MultiVideoController(activity, container, page);
        // Preloading two URLs must add one child per clip under multi_player_parent. The
        // conditional gives -1 when that id is missing or is not a ViewGroup, so a failure shows
        // which case happened.
        multi.preloadMedias(new String[]{"http://127.0.0.1/v/a.mp4", "http://127.0.0.1/v/b.mp4"});
        idle(500);
        assertEquals(2, container.findViewById(R.id.multi_player_parent) instanceof ViewGroup
                ? ((ViewGroup) container.findViewById(R.id.multi_player_parent)).getChildCount() : -1);

        // Preparing the second clip at position 0 must report mediaReady once, for that URL only,
        // which the exact string comparison checks.
        multi.prepareMedia("http://127.0.0.1/v/b.mp4", 0);
        idle(3000);
        assertEquals("[http://127.0.0.1/v/b.mp4]", page.ready.toString());
        multi.onDestroy();
    }

    @Test
    public void h5MediaViewCreatesTheControllerOfEachType() {
        H5MediaView view = new H5MediaView(activity);
        container.addView(view);
        // The index in this array equals the type passed to setType, so type 0 must give
        // HdMediaPlayerView and type 5 must give VlogReviewControl. Each call hands a newly made
        // controller to the page.
        Class<?>[] expected = {HdMediaPlayerView.class, SyReplayControl.class, H5MediaManager.class,
                MultiVideoController.class, VlogPresenter.class, VlogReviewControl.class};
        for (int type = 0; type < expected.length; type++) {
            view.setType(type, page, null);
            assertEquals(expected[type], page.control.getClass());
        }
        view.onDestroy();
    }
}
