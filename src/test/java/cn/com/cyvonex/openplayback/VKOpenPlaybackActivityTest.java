/*
 * Drives VKOpenPlaybackActivity under Robolectric against a MockWebServer whose dispatcher records
 * every request and answers from the answers map by encoded path. Each test fills that map with
 * gateway replies before open() launches the activity, then inspects requests and views. setUp
 * fixes the application, environment URL, a connected Wi-Fi network, an ANDROID_ID, a saved
 * account and the media-info reply. waitFor alternates real sleeps with main-looper time so
 * replies handled on background threads can land, and courseView digs the courseware view out of
 * the hierarchy so its JavaScript bridge can be called directly.
 */
package cn.com.cyvonex.openplayback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.cyvonex.vipenglish.Finger;
import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyvonex.libs.hyper.webview.HyperWebView;
import com.cyvonex.playbacksdk.weidget.VKCourseView;
import com.cyvonex.appengine.EngineTrackingTest;
import com.cyvonex.appengine.module_controller.utils.TraceHelperUtil;
import com.cyvonex.vipenglish.account.AccountAccessor;
import com.cyvonex.vipenglish.account.model.AccountInfo;
import com.cyvonex.vipenglish.web.WebTestApp;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.InetAddress;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import cn.com.cyvonex.openplayback.view.VKOpenPlaybackView;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import unnamed.AppContextHolder;
import unnamed.AppEnvironment;

/** The open class replay screen of the replay SDK, against the local server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WebTestApp.class)
public class VKOpenPlaybackActivityTest {
    private static final String GATEWAY = "/api/vps/service/openclass/gw/pad/o5/replay/apad";
    /**
     * Keyed by encoded path, which has no query string, so a gateway call with ?studentId=...
     * still matches GATEWAY; a concurrent map because the dispatcher runs on server threads.
     */
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    /**
     * Appended from server threads while the test thread streams over it, hence a copy-on-write
     * list.
     */
    private final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    private MockWebServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.setApplication(app);
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                String body = answers.get(request.getRequestUrl().encodedPath());
                // Any path without an entry gets a 404 at once instead of leaving the client
                // waiting.
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        AppEnvironment.INSTANCE.setEnvironment(server.url("/").toString());
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1");
        AccountInfo account = new AccountInfo("p1", "tk", Collections.emptyList(), Collections.emptyList(), null, "s9");
        // saveAccountInfo is a suspend function; runBlocking calls it from Java and waits, so the
        // account is stored before any request; the gateway test later expects Authorization
        // "parent p1 tk" from it.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> AccountAccessor.getInstance().saveAccountInfo(account, cont));
        String media = "{\"courseUrl\":\"http://127.0.0.1/course.html\",\"media\":["
                + "{\"role\":\"TEACHER\",\"startTime\":1000,\"url\":[\"http://127.0.0.1/t.mp4\"]}],\"chats\":[]}";
        // Gson serialises the media document once more, so data holds it as a JSON string rather
        // than a nested object.
        answers.put("/playback/v5/mediainfo", "{\"code\":0,\"data\":" + new Gson().toJson(media) + "}");
    }

    @After
    public void tearDown() throws Exception {
        // Puts the shared environment back to "online" so later tests don't reach this closed
        // server.
        AppEnvironment.INSTANCE.setEnvironment("online");
        server.shutdown();
    }

    private VKOpenPlaybackActivity open() {
        Intent intent = new Intent(app, VKOpenPlaybackActivity.class)
                .putExtra(VKOpenPlaybackActivity.EXTRA_CLASS_ID, "o5")
                .putExtra(VKOpenPlaybackActivity.EXTRA_STUDENT_ID, "s9");
        // setup() takes the activity through create, start and resume, so its views exist when
        // this returns.
        return Robolectric.buildActivity(VKOpenPlaybackActivity.class, intent).setup().get();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 300 rounds of a 20 ms real sleep plus 100 ms of looper time: about 6 s real and
        // 30 s virtual before giving up.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Turns a timeout into an assertion failure instead of returning silently.
        assertTrue(condition.getAsBoolean());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first: returns the first VKCourseView found, or null if the tree holds none.
     */
    private static VKCourseView courseView(View view) {
        if (view instanceof VKCourseView) {
            return (VKCourseView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                VKCourseView found = courseView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    @Config(qualifiers = "w760dp-h360dp-land-xxhdpi")
    public void playsTheReplayWithTeacherAndTitleAndBlocksSeekingInAQuiz() throws Exception {
        // Gateway reply whose lesson title and teacher name the view is later expected to show.
        answers.put(GATEWAY, "{\"code\":0,\"data\":{\"url\":\"v5\",\"teacherName\":\"Mr Green\",\"lessonTitle\":\"Colours\"}}");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        // Analytics are set up before open() because the test waits for the enter event to reach
        // the server.
        TraceHelperUtil.initSensors(app, false);
        VKOpenPlaybackActivity activity = open();
        VKOpenPlaybackView view = activity.getPlaybackView();
        waitFor(() -> "01:00".equals(text(view, R.id.tv_video_total_time)));
        // the replay's analytics reach the server, the student under a property the SDK accepts
        waitFor(() -> EngineTrackingTest.received(requests, "\"vk_open_pb_enter\"", "\"student_id\":\"s9\""));
        // startsWith because getPath includes the query string; the first gateway call is the one
        // inspected.
        RecordedRequest gateway = requests.stream().filter(r -> r.getPath().startsWith(GATEWAY)).findFirst().get();
        assertEquals("s9", gateway.getRequestUrl().queryParameter("studentId"));
        assertEquals("parent p1 tk", gateway.getHeader("Authorization"));
        assertEquals("Colours", text(view, R.id.tv_course_title));
        assertEquals("Mr Green", text(view.mediaView, R.id.tv_video_user_name));

        // the courseware page gives its quiz intervals; a seek while one plays is refused
        ((HyperWebView.JsBridge) shadowOf(courseView(view)).getJavascriptInterface(HyperWebView.BRIDGE_NAME))
                .call("replay", "responsePptInfo", "{\"responseParam\":\"voteInterval\",\"responseData\":\"[{\\\"start\\\":0,\\\"end\\\":600000}]\"}", "cb");
        // Runs the main-looper work the bridge call posted, so the quiz interval 0 to 600000 is in
        // place before the seek.
        shadowOf(Looper.getMainLooper()).idle();
        SeekBar seekBar = view.findViewById(R.id.sb_video_control);
        seekBar.setProgress(900);
        // setProgress alone doesn't invoke onStopTrackingTouch, so the registered listener's
        // callback is called by hand to commit the seek to 900 inside the interval, which must be
        // refused with the toast.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertEquals("正在答题中，不允许拖动哦", text(activity.getWindow().getDecorView(), com.cn.cyvonex.vkmessage.utils.R.id.tv_toast));
        assertTrue(requests.stream().anyMatch(r -> r.getPath().equals("/topics/raw_playback_event")));

        // on a phone the bar's volume switch lies clear of the chat column: a finger opens the slider
        Finger.tap(activity, view.findViewById(R.id.iv_volume_switch));
        View slider = view.findViewById(R.id.sb_volume_control);
        assertEquals(View.VISIBLE, slider.getVisibility());
        // a finger drags the upright slider (its frame) from bottom to top: the music goes up to full
        Finger.dragUp(activity, (View) slider.getParent());
        AudioManager audio = app.getSystemService(AudioManager.class);
        // A full drag upward must land exactly on the music stream's maximum volume.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void gatewayErrorCodeShowsTheServerMessage() throws Exception {
        // A non-zero code with a msg: the fail layout must show that msg and hide the reset
        // button.
        answers.put(GATEWAY, "{\"code\":2051,\"msg\":\"该课程暂无回放\"}");
        VKOpenPlaybackActivity activity = open();
        View root = activity.getWindow().getDecorView();
        waitFor(() -> root.findViewById(R.id.layout_fail).getVisibility() == View.VISIBLE);
        assertEquals("该课程暂无回放", text(root, R.id.tv_load_state));
        assertEquals(View.GONE, root.findViewById(R.id.btn_reset).getVisibility());
    }
}
