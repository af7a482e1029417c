/*
 * Robolectric tests of the replay player driven by the SDK. setUp points AppEnvironment at a local
 * MockWebServer, then initializes the SDK and builds a player. The player's config lists teacher
 * and student video views, a course view and a Callback. load() queues one media-info response,
 * calls loadRoom and waits until the teacher's player has a data source. The Callback records
 * event codes into events and each delivered chat list into chats, and the tests assert on those
 * lists. tearDown releases the player, stops the server and restores the online environment.
 */
package com.cyvonex.playbacksdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cyvonex.libs.hyper.webview.HyperWebView;
import com.cyvonex.playbacksdk.interfaces.IPlaybackPlayer;
import cn.com.cyvonex.room.model.ErrorInfo;
import com.cyvonex.playbacksdk.model.MediaInfo;
import com.cyvonex.playbacksdk.outer.PlaybackSdk;
import com.cyvonex.playbacksdk.outer.config.PlaybackConfig;
import com.cyvonex.playbacksdk.outer.interfaces.IPlaybackCallback;
import com.cyvonex.playbacksdk.player.AppMode;
import com.cyvonex.playbacksdk.player.ClassMode;
import com.cyvonex.playbacksdk.player.Role;
import com.cyvonex.playbacksdk.weidget.VKCourseView;
import com.cyvonex.playbacksdk.weidget.VKVideoView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import unnamed.AppContextHolder;
import unnamed.AppEnvironment;

/** A replay played by the SDK as the replay screens use it: media info from the server, three streams. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackPlayerTest {
    /**
     * Shared start time of both streams. The chats are timed from it: "hello" at START + 500 and
     * "bye" at START + 50000.
     */
    private static final long START = 1526367571584L;
    private static final String TEACHER_URL = "http://127.0.0.1/teacher.mp4";
    private static final String STUDENT_URL = "http://127.0.0.1/student.mp4";
    /**
     * Already has a query string, so the player is expected to append its own parameters with "&".
     */
    private static final String COURSE_URL = "http://127.0.0.1/course/index.html?classId=7";

    private final MockWebServer server = new MockWebServer();
    private final List<Integer> events = new ArrayList<>();
    /**
     * Keeps every list the player delivers; the last entry is the latest set of chats shown.
     */
    private final List<List<MediaInfo.ChatsBean>> chats = new ArrayList<>();
    private VKVideoView teacher;
    private VKVideoView student;
    private VKCourseView course;
    private IPlaybackPlayer player;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The application and the server URL are set before PlaybackSdk.init and before any player
        // exists.
        AppContextHolder.setApplication(app);
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        AppEnvironment.INSTANCE.setEnvironment(server.url("/").toString());
        PlaybackSdk.init(app, false);
        player = newPlayer(ClassMode.NORMAL_CLASS);
    }

    /**
     * Creates fresh views and overwrites the teacher, student and course fields, so load() and the
     * assertions always use the views of the latest player.
     */
    private IPlaybackPlayer newPlayer(ClassMode classMode) {
        Application app = RuntimeEnvironment.getApplication();
        teacher = new VKVideoView(app);
        teacher.role = Role.TEACHER;
        student = new VKVideoView(app);
        student.role = Role.STUDENT;
        course = new VKCourseView(app);
        PlaybackConfig config = new PlaybackConfig();
        config.classMode = classMode;
        config.appMode = AppMode.STUDENT;
        config.videoViews = Arrays.asList(teacher, student);
        config.courseView = course;
        config.playbackCallback = new Callback();
        return PlaybackSdk.getPlaybackPlayer(config);
    }

    @After
    public void tearDown() throws Exception {
        player.release();
        server.shutdown();
        AppEnvironment.INSTANCE.setEnvironment(AppEnvironment.ONLINE);
    }

    private void load(String... teacherUrls) throws Exception {
        // Gson turns the teacher URLs into a JSON array. load("broken-main-url", TEACHER_URL)
        // therefore gives a main URL followed by a backup.
        String media = "{\"courseUrl\":\"" + COURSE_URL + "\",\"media\":["
                + "{\"role\":\"TEACHER\",\"startTime\":" + START + ",\"url\":" + new com.google.gson.Gson().toJson(teacherUrls) + "},"
                + "{\"role\":\"STUDENT\",\"startTime\":" + START + ",\"url\":[\"" + STUDENT_URL + "\"]}],"
                + "\"chats\":[{\"role\":\"TEACHER\",\"message\":\"hello\",\"timestamp\":" + (START + 500) + "},"
                + "{\"role\":\"TEACHER\",\"message\":\"bye\",\"timestamp\":" + (START + 50000) + "}]}";
        JsonObject resp = new JsonObject();
        resp.addProperty("code", 0);
        // The media info is stored as a JSON string inside "data", not as a nested object.
        resp.addProperty("data", media);
        server.enqueue(new MockResponse().setBody(resp.toString()));
        player.loadRoom("7");
        // Polls for up to 250 rounds of 20 ms real time, about five seconds, while the request
        // completes off the main thread.
        for (int i = 0; i < 250 && teacher.getMediaPlayer().getDataSource() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Then gives the looper 300 ms of clock time so the playback started after loading can
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void loadingMediaInfoPreparesTeacherStudentAndCourse() throws Exception {
        load(TEACHER_URL);
        assertEquals("/playback/7/mediainfo", server.takeRequest().getPath());
        assertEquals(TEACHER_URL, teacher.getMediaPlayer().getDataSource());
        assertEquals(STUDENT_URL, student.getMediaPlayer().getDataSource());
        // Role 2 comes from the STUDENT app mode set in newPlayer.
        assertTrue(shadowOf(course).getLastLoadedUrl(),
                shadowOf(course).getLastLoadedUrl().startsWith(COURSE_URL + "&from=pandroid&role=2&appversion="));
        assertTrue(events.contains(103));
        assertTrue(player.isPlaying());
    }

    @Test
    public void progressDrivesChatsAndCourseware() throws Exception {
        load(TEACHER_URL);
        // the courseware page says it is ready through the "replay" JS module
        ((HyperWebView.JsBridge) shadowOf(course).getJavascriptInterface(HyperWebView.BRIDGE_NAME))
                .call("replay", "pptReady", "{}", "cb");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // After one second of play, only "hello" (START + 500) is due; "bye" at START + 50000 is
        // not, so the last list has one entry.
        List<MediaInfo.ChatsBean> shown = chats.get(chats.size() - 1);
        assertEquals(1, shown.size());
        assertEquals("hello", shown.get(0).message);
        assertTrue(shadowOf(course).getLastEvaluatedJavascript(),
                shadowOf(course).getLastEvaluatedJavascript().contains("hyperInvoke(\"replay\\/update\""));
    }

    @Test
    public void driftAboveTwoSecondsSeeksBothStreams() throws Exception {
        load(TEACHER_URL);
        // Puts the student 6000 ms ahead of the teacher, well over two seconds of drift; after a
        // second the student must be back under 2000 ms.
        student.seekTo(6000);
        events.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(events.contains(100));
        assertTrue(String.valueOf(student.getCurrentPosition()), student.getCurrentPosition() < 2000);
        // both streams report the seek done and playing goes on from there
        assertTrue(events.contains(101));
        assertTrue(player.isPlaying());
    }

    @Test
    public void seekBeforePreparedStillReportsPrepared() throws Exception {
        // The seek is issued before any media is loaded, so the player must keep it until the
        // streams are ready.
        player.seekTo(5000);
        load(TEACHER_URL);
        assertTrue(events.toString(), events.contains(103));
        assertTrue(events.toString(), events.contains(100));
    }

    @Test
    public void seekBeforeCourseReadyStillRequestsOpenClassPptInfo() throws Exception {
        // Releases the default player from setUp before replacing it, so tearDown releases only
        // the open-class player.
        player.release();
        player = newPlayer(ClassMode.OPEN_CLASS);
        player.seekTo(5000);
        load(TEACHER_URL);
        ((HyperWebView.JsBridge) shadowOf(course).getJavascriptInterface(HyperWebView.BRIDGE_NAME))
                .call("replay", "pptReady", "{}", "cb");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(course).getLastEvaluatedJavascript(),
                shadowOf(course).getLastEvaluatedJavascript().contains("hyperInvoke(\"replay\\/requestPptInfo\""));
    }

    @Test
    public void errorOnMainUrlSwitchesToBackup() throws Exception {
        // The first URL cannot play, so the teacher view must end up on the second URL and keep
        // playing.
        load("broken-main-url", TEACHER_URL);
        assertEquals(TEACHER_URL, teacher.getMediaPlayer().getDataSource());
        assertTrue(events.contains(104));
        assertTrue(player.isPlaying());
    }

    /**
     * Only event codes and chat lists are recorded; the other callbacks are left empty because no
     * test reads them.
     */
    private class Callback implements IPlaybackCallback {
        @Override public void onEventInfo(int event) { events.add(event); }
        @Override public void onError(ErrorInfo errorInfo) { }
        @Override public void onPlayProgress(int position) { }
        @Override public void onChatsCallback(List<MediaInfo.ChatsBean> list) { chats.add(list); }
        @Override public void onMicInfoCallback(List<MediaInfo.MicInfoBean> list) { }
        @Override public void onVideoPrepare(IMediaPlayer mp, String name) { }
        @Override public void onVideoError(IMediaPlayer mp, String name, int what, int extra) { }
        @Override public void onPPTVideoPlay() { }
        @Override public void onPPTVideoWait() { }
        @Override public void onVideoLocationChange(String location) { }
        @Override public void onPlaybackTypeChange(String type) { }
    }
}
