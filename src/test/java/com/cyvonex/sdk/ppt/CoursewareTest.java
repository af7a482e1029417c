/*
 * Exercises the live courseware views inside a Robolectric activity, with a local MockWebServer as
 * the app environment's base URL. CoursePlayer is driven through its JavaScript bridge. pageSends
 * plays the page's side by calling the bridge object registered under HyperWebView.BRIDGE_NAME,
 * then reads back the last script evaluated in the web view, which is how the player answers. The
 * other tests cover the course container's retry timer, WhiteBoard loading a slide from a fallback
 * URL and drawing stored lines, and DynamicSlideView's reload timeout and ready signal. setUp runs
 * before any view is built, and tearDown restores the shared environment.
 */
package com.cyvonex.sdk.ppt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvonex.libs.hyper.webview.HyperWebView;
import com.cyvonex.sdk.ppt.interfaces.RetrieveStatusListener;
import com.cyvonex.sdk.ppt.interfaces.ViewStateListener;
import com.cyvonex.sdk.ppt.model.PPTInfo;
import com.cyvonex.sdk.ppt.view.dynamic.CoursePlayer;
import com.cyvonex.sdk.ppt.view.dynamic.DynamicCourseView;
import com.cyvonex.sdk.ppt.view.dynamic.ICourseListener;
import com.cyvonex.sdk.ppt.view.load.VkWebEnterLoadView;
import com.cyvonex.sdk.ppt.view.ppt.DrawingBoard;
import com.cyvonex.sdk.ppt.view.ppt.WhiteBoard;
import com.cyvonex.sdk.ppt.view.webppt.DynamicSlideView;
import com.cyvonex.sdk.ppt.view.webppt.WebPPTLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockWebServer;
import unnamed.AppContextHolder;
import unnamed.AppEnvironment;

/** The live courseware views: the JS bridge player, the whiteboard and the dynamic slides. */
@RunWith(RobolectricTestRunner.class)
public class CoursewareTest {
    private AppCompatActivity activity;
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        AppContextHolder.setApplication(RuntimeEnvironment.getApplication());
        server = new MockWebServer();
        // Port 0 lets the server take any free port on the loopback address.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // URLs the views build start with this base; the first test expects server.url("/")
        // followed by the courseware hash route.
        AppEnvironment.INSTANCE.setEnvironment(server.url("/").toString());
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // AppEnvironment is a single shared instance, so it is set back to "online"; otherwise
        // later tests in the same process would still point at a server that has been shut down.
        AppEnvironment.INSTANCE.setEnvironment("online");
        server.shutdown();
    }

    /** What the page runs: room.invoke(message) through hyperNative; returns the JS the page gets. */
    private String pageSends(DynamicCourseView view, String message, String callbackId) {
        ((HyperWebView.JsBridge) shadowOf(view).getJavascriptInterface(HyperWebView.BRIDGE_NAME))
                .call("room", "invoke", message, callbackId);
        // Idling the main looper runs any posted reply, so the last evaluated script belongs to
        // this call.
        shadowOf(Looper.getMainLooper()).idle();
        // If the call produced no script, this is still the previous call's script; the
        // status-data step relies on that.
        return shadowOf(view).getLastEvaluatedJavascript();
    }

    @Test
    public void coursePlayerAnswersThePageAndSendsRoomData() throws Exception {
        DynamicCourseView courseView = new DynamicCourseView(activity);
        VkWebEnterLoadView loadView = new VkWebEnterLoadView(activity);
        List<String> events = new ArrayList<>();
        CoursePlayer player = new CoursePlayer(courseView, loadView, new ICourseListener() {
            @Override
            public void onCourseError(int code) {
                events.add("error " + code);
            }

            @Override
            public void onCourseShown() {
                events.add("shown");
            }
        });
        player.setRetrieveStatusListener(new RetrieveStatusListener() {
            @Override
            public void onRetrieve(String json) {
                events.add("retrieve " + json);
            }

            @Override
            public void onPage(String content) {
                events.add("page " + content);
            }

            @Override
            public void onSliderEvent(String content) {
                events.add("slider " + content);
            }
        });
        try {
            // The arguments "sn-7" and "class-9" become the sn and classId query parameters of the
            // interactive route, with isFromApp=1 appended.
            player.loadUrl(0, "sn-7", "class-9");
            assertEquals(server.url("/") + "#/courseware/interactive?sn=sn-7&classId=class-9&isFromApp=1",
                    shadowOf(courseView).getLastLoadedUrl());
            assertEquals(View.VISIBLE, loadView.getVisibility());

            // The ready message is answered at once on callback id cb1 with code 200, and the
            // reply echoes the message id m1 as ancestor.
            String ready = pageSends(courseView, "{\"type\":\"ready\",\"id\":\"m1\"}", "cb1");
            assertTrue(ready, ready.startsWith("window.hyperCallback && window.hyperCallback(\"cb1\", {\"code\":200,"));
            assertTrue(ready, ready.contains("\"ancestor\":\"m1\""));

            // status data waits for the room's answer, which reaches the page with the same id
            String pending = pageSends(courseView,
                    "{\"type\":\"data\",\"id\":\"m2\",\"content\":\"{\\\"msgtype\\\":\\\"64\\\",\\\"data\\\":\\\"s1\\\"}\"}", "cb2");
            // assertSame shows that no new script was evaluated for the data message: its reply
            // waits for the room's answer.
            assertSame(ready, pending);
            // The last event is the retrieve callback. Its JSON after the "retrieve " prefix
            // carries cmds SEND_VKDC_STATUS, the inner data s1, and a ts that the room's answer
            // must echo.
            JSONObject sent = new JSONObject(events.get(events.size() - 1).substring("retrieve ".length()));
            assertEquals("SEND_VKDC_STATUS", sent.getString("cmds"));
            assertEquals("s1", sent.getString("data"));
            // The answer is matched to the pending request by reqtimestamp equal to the sent ts;
            // the second entry of its result array becomes the reply content.
            player.callApck(new JSONObject().put("reqtimestamp", sent.getString("ts"))
                    .put("result", new org.json.JSONArray().put(0).put("state ok")).toString());
            shadowOf(Looper.getMainLooper()).idle();
            String answer = shadowOf(courseView).getLastEvaluatedJavascript();
            assertTrue(answer, answer.startsWith("window.hyperCallback && window.hyperCallback(\"cb2\""));
            // The content reaches the page form-encoded, so the space in "state ok" appears as
            // "+", and the reply keeps callback cb2 and ancestor m2.
            assertTrue(answer, answer.contains("\"content\":\"state+ok\"") && answer.contains("\"ancestor\":\"m2\""));

            pageSends(courseView, "{\"type\":\"page\",\"id\":\"m3\",\"content\":\"4\"}", "cb3");
            assertEquals("page 4", events.get(events.size() - 1));

            // A call that starts on the native side goes the other way, through window.hyperInvoke
            // on route room/invoke. The payload is URL-encoded as the content of a data message,
            // and this first native call gets callback id native_1.
            player.callJsUpdate("{\"data\":\"{}\"}");
            assertEquals("window.hyperInvoke && window.hyperInvoke(\"room\\/invoke\", "
                            + "{\"type\":\"data\",\"content\":\"%7B%22data%22%3A%22%7B%7D%22%7D\"}, \"native_1\")",
                    shadowOf(courseView).getLastEvaluatedJavascript());
        } finally {
            // release sits in finally so the player is released even when an assertion fails.
            player.release();
        }
    }

    @Test
    public void coursePlayerRetriesTheContainerThenGivesUp() {
        DynamicCourseView courseView = new DynamicCourseView(activity);
        List<Integer> errors = new ArrayList<>();
        // The load view is null here, so the player runs without one.
        CoursePlayer player = new CoursePlayer(courseView, null, new ICourseListener() {
            @Override
            public void onCourseError(int code) {
                errors.add(code);
            }

            @Override
            public void onCourseShown() {
            }
        });
        try {
            player.loadUrl(0, "sn-1", "c1");
            // Four ten-second idles yield five errors: -4 three times, then -7, then -4, in
            // exactly that order.
            for (int i = 0; i < 4; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            }
            assertEquals(Arrays.asList(-4, -4, -4, -7, -4), errors);
        } finally {
            player.release();
        }
    }

    @Test
    public void whiteboardFallsBackToTheNextSlideUrlAndDrawsLines() throws Exception {
        // An 8x6 blue PNG is written to the cache directory as the only readable slide.
        File slide = new File(activity.getCacheDir(), "slide-1.png");
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(slide)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        WhiteBoard board = new WhiteBoard(activity);
        activity.setContentView(board);
        List<String> states = new ArrayList<>();
        board.getPresenter().setViewStateListener(new ViewStateListener() {
            @Override
            public void onLoading() {
                states.add("loading");
            }

            @Override
            public void onLoadingDismiss() {
                states.add("shown");
            }

            @Override
            public void onError(int code) {
                states.add("error");
            }
        });
        PPTInfo info = PPTInfo.create(10);
        // The primary slideUrl names a file that was never written, so loading it fails and the
        // board falls back to the entry in slideUrls.
        info.slideUrl = new File(activity.getCacheDir(), "missing.png").getAbsolutePath();
        info.slideUrls = Arrays.asList(slide.getAbsolutePath());
        // The lines are stored under the owner key "teacher", the key the later lookup on
        // drawingBoard uses.
        info.setLines("teacher", "#00FF00", "0.1,0.1,0.5,0.5");

        board.getPresenter().update(info);

        ImageView screen = board.findViewById(R.id.screen);
        // The image arrives asynchronously, so the loop sleeps and idles the main looper until the
        // screen has a drawable or ten seconds pass.
        long deadline = System.nanoTime() + 10_000_000_000L;
        while (screen.getDrawable() == null && System.nanoTime() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(screen.getDrawable());
        // Only loading and shown are recorded; the failed first URL must not reach onError.
        assertEquals(Arrays.asList("loading", "shown"), states);
        DrawingBoard lines = board.findViewById(R.id.drawingBoard);
        assertEquals("0.1,0.1,0.5,0.5", lines.getLines().get("teacher").path);
        // The stored teacher lines go to drawingBoard, and selfDrawingBoard stays empty.
        assertTrue(((DrawingBoard) board.findViewById(R.id.selfDrawingBoard)).getLines().isEmpty());
    }

    @Test
    public void dynamicSlidesReloadAfterTheTimeout() {
        WebPPTLayout layout = new WebPPTLayout(activity);
        activity.setContentView(layout);
        DynamicSlideView slides = layout.findViewById(R.id.mWebPPT);
        String url = server.url("/dcw/app/container").toString();
        slides.loadUrl(url);
        // onPageStarted is called by hand on the shadow's client so the load cover and its timer
        // start.
        shadowOf(slides).getWebViewClient().onPageStarted(slides, url, null);
        assertEquals(View.VISIBLE, ((View) layout.getIWebEnterLoadView()).getVisibility());

        // The 29-second then 1-second split pins the timeout at 30 seconds: no reload at 29,
        // exactly one at 30.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertEquals(0, shadowOf(slides).getReloadInvocations());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, shadowOf(slides).getReloadInvocations());

        // the page reports its container ready: the cover goes
        ((com.cyvonex.sdk.ppt.view.webppt.LiveJsBridge) shadowOf(slides).getJavascriptInterface("dcwNativeInterface"))
                .setDCWContainerReady("[]");
        // setDCWContainerReady with an empty array is enough to hide the cover.
        assertEquals(View.GONE, ((View) layout.getIWebEnterLoadView()).getVisibility());
    }
}
