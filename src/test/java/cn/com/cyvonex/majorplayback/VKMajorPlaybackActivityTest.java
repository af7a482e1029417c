/*
 * Runs the replay activity against a local MockWebServer, which answers by request path from a map
 * and records every request, so tests can script responses and also check what was sent. setUp
 * points the app environment at the server, fakes a Wi-Fi network, sets an Android id and saves an
 * account with a parent id, token and student id. It also prepares the star, room info and media
 * info answers, and each test adds the gateway answer it needs. Network calls run off the main
 * thread, so waitFor polls a condition while idling the main looper. tearDown restores the
 * environment and stops the server.
 */
package cn.com.cyvonex.majorplayback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.cyvonex.vipenglish.Finger;
import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.appengine.EngineTrackingTest;
import com.cyvonex.appengine.module_controller.utils.TraceHelperUtil;
import com.cyvonex.vipenglish.account.AccountAccessor;
import com.google.gson.Gson;
import com.cyvonex.vipenglish.account.model.AccountInfo;
import com.cyvonex.vipenglish.web.WebTestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.InetAddress;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import cn.com.cyvonex.majorplayback.view.VKMajorPlaybackView;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import unnamed.AppContextHolder;
import unnamed.AppEnvironment;

/** The 1v1 replay screen of the replay SDK, against the local server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WebTestApp.class)
public class VKMajorPlaybackActivityTest {
    private static final String GATEWAY = "/api/noncore/class/c7/replay/ipad";
    /**
     * A map from path to body, read by the dispatcher on the server thread, hence a concurrent
     * map; a path with no entry gets a 404.
     */
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    /**
     * Copy-on-write, so tests can stream over the requests while the server thread appends to
     * them.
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
                // The lookup uses only the encoded path, so query parameters never change which
                // answer is returned.
                String body = answers.get(request.getRequestUrl().encodedPath());
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        // Port 0 lets the system pick a free port, and server.url then gives the real base address
        // for the environment.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        AppEnvironment.INSTANCE.setEnvironment(server.url("/").toString());
        network(ConnectivityManager.TYPE_WIFI);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1");
        AccountInfo account = new AccountInfo("p1", "tk", Collections.emptyList(), Collections.emptyList(), null, "s9");
        // saveAccountInfo is a suspend function, so runBlocking runs it to completion before any
        // activity reads the account.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> AccountAccessor.getInstance().saveAccountInfo(account, cont));
        // A star count of 3 is what the first test expects to light title_star3 but not
        // title_star4.
        answers.put("/api/learning/class/c7/stars/info", "{\"code\":0,\"data\":3}");
        answers.put("/api/noncore/class/c7/student/s9/room/info", "{\"code\":0,\"data\":{\"classroomTitle\":\"Unit 3\",\"onlineClass\":{},"
                + "\"teacher\":{\"showName\":\"Ms Lee\"},\"student\":{\"name\":\"Tom\"},\"lesson\":{\"topic\":\"Animals\"}}}");
        String media = "{\"courseUrl\":\"http://127.0.0.1/course.html\",\"media\":["
                + "{\"role\":\"TEACHER\",\"startTime\":1000,\"url\":[\"http://127.0.0.1/t.mp4\"]},"
                + "{\"role\":\"STUDENT\",\"startTime\":1000,\"url\":[\"http://127.0.0.1/s.mp4\"]}],"
                + "\"chats\":[{\"role\":\"TEACHER\",\"message\":\"Hello Tom\",\"timestamp\":1000}]}";
        // Gson serialises the media text into a JSON string value, so the response's data field
        // holds escaped JSON and not an object.
        answers.put("/playback/v7/mediainfo", "{\"code\":0,\"data\":" + new Gson().toJson(media) + "}");
    }

    @After
    public void tearDown() throws Exception {
        AppEnvironment.INSTANCE.setEnvironment("online");
        server.shutdown();
    }

    private void network(int type) {
        // Replaces the active network with a connected one of the given type; the mobile type is
        // what brings up the confirmation dialog.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private VKMajorPlaybackActivity open() {
        Intent intent = new Intent(app, VKMajorPlaybackActivity.class)
                .putExtra(VKMajorPlaybackActivity.EXTRA_CLASS_ID, "c7")
                .putExtra(VKMajorPlaybackActivity.EXTRA_STUDENT_ID, "s9");
        return Robolectric.buildActivity(VKMajorPlaybackActivity.class, intent).setup().get();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 300 times, sleeping 20 ms for background threads and idling the main looper
        // 100 ms each round, then asserts. A condition that is never met fails after about 6
        // seconds of real sleep.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void tap(VKMajorPlaybackActivity activity, View view) {
        Finger.tap(activity, view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static Rect onScreen(View view) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return rect;
    }

    @Test
    @Config(qualifiers = "w760dp-h360dp-land-xxhdpi")
    public void playsTheReplayWithRoomInfoStarsAndControlBar() throws Exception {
        // The gateway's url value v7 matches the media info path answered in setUp.
        answers.put(GATEWAY, "{\"code\":0,\"data\":{\"isVps\":1,\"url\":\"v7\"}}");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        // Sensors are set up before the activity opens, so the replay's enter event can be tracked
        // and sent to the local server.
        TraceHelperUtil.initSensors(app, false);
        VKMajorPlaybackActivity activity = open();
        VKMajorPlaybackView view = activity.getPlaybackView();
        // the three requests run side by side and may answer in any order
        waitFor(() -> "01:00".equals(text(view, R.id.tv_video_total_time)) && "Unit 3".equals(text(view, R.id.tv_video_title))
                && view.mStarView.findViewById(R.id.title_star3).findViewById(R.id.iv_room_star).isSelected());

        // the replay's analytics reach the server, the student under a property the SDK accepts
        waitFor(() -> EngineTrackingTest.received(requests, "\"vk_major_pb_enter\"", "\"student_id\":\"s9\""));
        // The gateway request must carry the student id as a query parameter and an Authorization
        // header built from the saved account's parent id and token.
        RecordedRequest gateway = requests.stream().filter(r -> r.getPath().startsWith(GATEWAY)).findFirst().get();
        assertEquals("s9", gateway.getRequestUrl().queryParameter("studentId"));
        assertEquals("parent p1 tk", gateway.getHeader("Authorization"));
        assertEquals("Unit 3", text(view, R.id.tv_video_title));
        assertEquals("Animals", text(view, R.id.tv_video_topic));
        assertEquals("Ms Lee", text(view.mTeacherView, R.id.tv_video_user_name));
        assertTrue(view.mStarView.findViewById(R.id.title_star3).findViewById(R.id.iv_room_star).isSelected());
        assertTrue(!view.mStarView.findViewById(R.id.title_star4).findViewById(R.id.iv_room_star).isSelected());

        // on a phone the chat under the two video tiles shows the replay's chat lines
        RecyclerView chat = view.mChatView.findViewById(R.id.recycler_chat);
        // Chat rows exist only after the media info arrives and the list lays out, so the test
        // waits for a first row whose message is visible on screen.
        waitFor(() -> chat.getChildCount() > 0 && !onScreen(chat.getChildAt(0).findViewById(R.id.tv_msg_left)).isEmpty());
        assertEquals("Hello Tom", text(chat.getChildAt(0), R.id.tv_msg_left));

        // the control bar lies clear of the video column, its title after the exit; the volume switch opens the slider
        tap(activity, view.findViewById(R.id.fl_control_click));
        // Tapping the control area shows the bar, and the exit button must end before the title
        // begins.
        assertTrue(onScreen(view.findViewById(R.id.iv_exit)).right <= onScreen(view.findViewById(R.id.tv_video_title)).left);
        View volume = view.findViewById(R.id.iv_volume_switch);
        assertFalse(Rect.intersects(onScreen(volume), onScreen(view.mTeacherView)));
        assertFalse(Rect.intersects(onScreen(view.findViewById(R.id.tv_video_total_time)), onScreen(view.mStudentView)));
        tap(activity, volume);
        View slider = view.findViewById(R.id.sb_volume_control);
        assertEquals(View.VISIBLE, slider.getVisibility());
        // a finger drags the upright slider (its frame) from bottom to top: the music goes up to full
        Finger.dragUp(activity, (View) slider.getParent());
        AudioManager audio = app.getSystemService(AudioManager.class);
        // Dragging the slider's frame from bottom to top must set the music stream to its maximum
        // volume.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void roomInfoWithoutAStudentStillNamesTheTeacher() throws Exception {
        answers.put("/api/noncore/class/c7/student/s9/room/info", "{\"code\":0,\"data\":{\"classroomTitle\":\"Unit 3\","
                + "\"onlineClass\":{},\"teacher\":{\"showName\":\"Ms Lee\"},\"lesson\":{\"topic\":\"Animals\"}}}");
        VKMajorPlaybackView view = open().getPlaybackView();
        // Room info without a student object must still fill in the teacher's name on the teacher
        // tile.
        waitFor(() -> "Ms Lee".equals(text(view.mTeacherView, R.id.tv_video_user_name)));
    }

    @Test
    public void gatewayErrorCodeShowsItsMessageWithoutRetry() throws Exception {
        // An error code with an empty message makes the screen show the default no-playback
        // string, and the retry button stays hidden.
        answers.put(GATEWAY, "{\"code\":503,\"message\":\"\"}");
        VKMajorPlaybackActivity activity = open();
        View root = activity.getWindow().getDecorView();
        waitFor(() -> root.findViewById(R.id.layout_fail).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.vk_major_error_default_no_playback), text(root, R.id.tv_load_state));
        assertEquals(View.GONE, root.findViewById(R.id.btn_reset).getVisibility());
    }

    @Test
    public void asksBeforePlayingOnMobileData() throws Exception {
        answers.put(GATEWAY, "{\"code\":0,\"data\":{\"isVps\":1,\"url\":\"v7\"}}");
        network(ConnectivityManager.TYPE_MOBILE);
        VKMajorPlaybackActivity activity = open();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.vk_major_dialog_mobile_msg), shadowOf(dialog).getMessage().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // No request reaches the server while the mobile-data dialog waits, even after half a
        // second of idling.
        assertEquals(0, requests.size());

        // Confirming starts loading, which shows as a gateway request reaching the server.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> requests.stream().anyMatch(r -> r.getPath().startsWith(GATEWAY)));
    }
}
