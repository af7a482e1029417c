/*
 * Runs one vlog review round end to end. A MockWebServer on the loopback address answers the round
 * request, H5MediaView creates the review controller, and the test plays and records both
 * sentences before checking what the page receives. Order matters: the application and permissions
 * are set, the server is started and set as the environment, the answer is queued and the guide
 * flag is stored before the view exists. Each loop pass waits for its sentence's first play to
 * end, records briefly, waits for the item to be marked recorded and clicks next.
 */
package com.cyvonex.vipenglish.h5media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import cn.com.cyvonex.vipenglish.media.R;

import com.cyvonex.vipenglish.h5media.bean.VLogReviewBean;
import com.cyvonex.vipenglish.h5media.bean.VlogReviewComplete;
import com.cyvonex.vipenglish.h5media.fragment.H5MediaView;
import com.cyvonex.vipenglish.h5media.protocol.IClassCallback;
import com.cyvonex.vipenglish.h5media.protocol.IClassControl;
import com.cyvonex.vipenglish.h5media.service.VlogSpeechServices;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import unnamed.AppContextHolder;
import unnamed.AppEnvironment;
import unnamed.PreferenceUtils;
import unnamed.VlogReviewControl;

/** The after-class vlog review: a round is loaded, each sentence plays, the child reads it aloud and the scores go to the page. */
@RunWith(RobolectricTestRunner.class)
public class VlogReviewTest {
    /**
     * Each test instance has its own server. tearDown shuts it down and sets the environment back
     * to online, so later tests don't point at a closed port.
     */
    private final MockWebServer server = new MockWebServer();

    static class Page implements IClassCallback {
        IClassControl control;
        VlogReviewComplete result;

        public void canControl(IClassControl c) { control = c; }
        public void videoInfo(int w, int h) { }
        public void updateVideoStatus(int s) { }
        public void updateAudioStatus(int s, String url) { }
        public void updateTime(long t) { }
        public void updateMediaTime(long p, long d, String url) { }
        public void updateMediaStatus(int s, String url) { }
        public void mediaReady(String url) { }
        public void showWifiDialog(Dialog d) { }
        public void dismissWifiDialog(boolean allow) { }
        /**
         * This is the only callback that keeps data. It holds the review's final result and stays
         * null until the round ends.
         */
        public void vlogReviewComplete(VlogReviewComplete r) { result = r; }
    }

    @After
    public void tearDown() throws Exception {
        AppEnvironment.INSTANCE.setEnvironment("online");
        server.shutdown();
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Polls at most 200 times, each with 50 ms of looper time and 25 ms of real sleep, which
        // is about 10 s of looper time, and stops early once done holds. It never fails by itself,
        // so each caller checks its condition afterwards.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
    }

    @Test
    public void reviewLoadsTheRoundPlaysEachSentenceAndSubmitsTheScores() throws Exception {
        AppContextHolder.setApplication(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Port 0 lets the system pick a free port, and server.url then gives the base address that
        // the app's requests use.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        AppEnvironment.INSTANCE.setEnvironment(server.url("/").toString());
        // The single queued answer holds a round with one role, id 3, and two repeat-reading
        // items, ids 7 and 8. Their caption windows run from 0 to 0.8 s and from 0.8 to 1.6 s.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":[{\"videoUrl\":\"http://127.0.0.1/v/review.mp4\","
                + "\"roleList\":[{\"id\":3,\"name\":\"Peppa\"}],"
                + "\"itemList\":[{\"id\":7,\"roleId\":3,\"isRepeatReading\":true,\"englishSubtitle\":\"Good morning\","
                + "\"chineseSubtitle\":\"早上好\",\"timeStampEndTime\":\"00:00:00.800\","
                + "\"captionTimeStampStartTime\":\"00:00:00.000\",\"captionTimeStampEndTime\":\"00:00:00.800\"},"
                + "{\"id\":8,\"roleId\":3,\"isRepeatReading\":true,\"englishSubtitle\":\"Let's play\","
                + "\"chineseSubtitle\":\"我们玩吧\",\"timeStampEndTime\":\"00:00:01.600\","
                + "\"captionTimeStampStartTime\":\"00:00:00.800\",\"captionTimeStampEndTime\":\"00:00:01.600\"}]}]}"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The flag is stored before the view is made, so it is already in place when the review
        // starts.
        PreferenceUtils.putBoolean(activity, "vlog_review_guide_show", true);
        FrameLayout root = new FrameLayout(activity);
        H5MediaView mediaView = new H5MediaView(activity);
        root.addView(mediaView);
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        Page page = new Page();

        mediaView.setType(H5MediaView.TYPE_VLOG_REVIEW, page, null);
        VlogReviewControl review = (VlogReviewControl) page.control;
        VLogReviewBean bean = new VLogReviewBean();
        bean.roundId = "r-42";
        review.vlogReviewConfig(bean);
        // selectedRole is set only once the round answer is handled, so waiting on it also waits
        // for the request to go out and return.
        idleUntil(() -> review.selectedRole != null);

        // takeRequest returns the request the server already received. Its path must carry the
        // roundId from the bean as a query parameter.
        RecordedRequest request = server.takeRequest();
        assertTrue(request.getPath(), request.getPath().contains("roundId=r-42"));
        assertEquals(3, review.selectedRole.id);

        // The role button's click starts what the loop waits on: the first sentence as the current
        // page, with its player in state 2.
        mediaView.findViewById(R.id.role_btn_tv).performClick();
        for (int i = 0; i < 2; i++) {
            int sentence = i;
            // sentence is copied into an effectively final local so the lambda can use the loop
            // index.
            idleUntil(() -> review.currentPage == sentence && review.player.getCurrentState() == 2);
            if (sentence == 1) {
                // The stand-in video lasts 60 s and the last sentence ends 1.5 s before the video does.
                review.player.seekTo(58_000);
            }
            idleUntil(() -> review.currentItem.isFirstPlayOver);
            assertTrue("sentence " + sentence + " played to its end", review.currentItem.isFirstPlayOver);

            // The view holder for this position holds the item's record and next buttons. It has
            // to be laid out by now, or the lookup returns null and itemView fails.
            View item = review.pageRecyclerView.findViewHolderForAdapterPosition(sentence).itemView;
            item.findViewById(R.id.vlog_review_record_start_btn).performClick();
            // The recording runs for a short real time. The test then stops it through the shared
            // VlogSpeechServices instance and waits for isRecordFinish before clicking next.
            Thread.sleep(200);
            VlogSpeechServices.getInstance().stopRecord();
            idleUntil(() -> review.currentItem.isRecordFinish);
            item.findViewById(R.id.vlog_review_record_next_parent).performClick();
        }

        // After the second next click the page must hold the result, with the role id and one
        // entry per item in order, all as strings. The last entry must carry a recording url.
        assertNotNull(page.result);
        assertEquals("3", page.result.roleId);
        assertEquals(2, page.result.info.size());
        assertEquals("7", page.result.info.get(0).id);
        assertEquals("8", page.result.info.get(1).id);
        assertNotNull(page.result.info.get(1).url);
        mediaView.onDestroy();
    }
}
