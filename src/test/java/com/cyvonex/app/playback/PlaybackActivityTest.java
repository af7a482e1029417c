/*
 * Drives the 1v1 class replay end to end against a MockWebServer on 127.0.0.1. The server answers
 * class info, media info, frames, ads, the third-party classroom's status and zipped info, and the
 * share-clip endpoints. setUp points the app environment at that server and resets static state.
 * open routes a link through UrlRouter, builds PlaybackActivity from the started intent and polls
 * until the chosen presenter is prepared. Tests change containerType, replay or ad before calling
 * open to choose the native, third-party or web replay, or an after-class ad. tearDown destroys
 * every opened activity and restores static state, so tests do not affect each other.
 */
package com.cyvonex.app.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.cyvonex.vipenglish.Finger;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyvonex.app.playback.db.RecordDBControl;
import com.cyvonex.app.playback.iinterface.RecordStatus;
import com.cyvonex.app.playback.presenter.PlaybackPresenter;
import com.cyvonex.app.playback.view.PlaybackActivity;
import com.cyvonex.playbacksdk.weidget.VKCourseView;
import com.cyvonex.playbacksdk.weidget.VKVideoView;
import com.cyvonex.vipenglish.share.ShareFromPageTest;
import com.cyvonex.vipenglish.share.controller.Share2WeChatActivity;
import com.cyvonex.vipenglish.share.controller.ShareEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import unnamed.AppContextHolder;
import unnamed.AppEnvironment;
import unnamed.DBOpenHelper;
import unnamed.HostManager;
import unnamed.NoTipStore;
import unnamed.PageRouter;
import unnamed.PlaybackWebPresenter;
import unnamed.UrlRouter;

/** The 1v1 class replay as a link opens it, against a local replay server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShareFromPageTest.WeChatSide.class)
public class PlaybackActivityTest {
    /**
     * One start time is used for both media tracks, the chat timestamp (START + 500) and the file
     * names in the zipped info; the third-party replay must report it as its total start time.
     */
    private static final long START = 1526367571584L;
    /**
     * These URLs are only compared with the players' data sources and the course view's last
     * loaded URL.
     */
    private static final String TEACHER_URL = "http://127.0.0.1/teacher.mp4";
    private static final String STUDENT_URL = "http://127.0.0.1/student.mp4";
    private static final String COURSE_URL = "http://127.0.0.1/course/index.html?classId=7";

    private final MockWebServer server = new MockWebServer();
    /**
     * Filled on the server's dispatch thread, so additions are synchronized.
     */
    private final List<String> paths = new ArrayList<>();
    /**
     * Read on the server's dispatch thread and set by a test before open, so it is volatile.
     */
    private volatile String containerType = "1";
    /**
     * This fragment is spliced inside the data object, so it must be comma-separated key-value
     * pairs with no braces.
     */
    private volatile String replay = "\"isVps\":true,\"url\":\"r-7\",\"classroom\":\"r-7\"";
    private volatile String ad = "{\"code\":0,\"data\":{\"isShow\":false}}";
    /**
     * Every controller that open creates, so tearDown can destroy any that a test left alive.
     */
    private final List<ActivityController<PlaybackActivity>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Routes by path prefix or exact path; any path not listed gets a 404.
                String path = request.getPath();
                synchronized (paths) {
                    paths.add(path);
                }
                // Class info is built from the current containerType and replay fragment.
                if (path.startsWith("/api/parent/class/c-1/app")) {
                    return json("{\"code\":0,\"data\":{\"containerInfo\":{\"containerType\":\"" + containerType + "\"},"
                            + replay + ",\"className\":\"Animals\","
                            + "\"teacherName\":\"Ms Lee\",\"windowSwitch\":false,\"canRecord\":true}}");
                }
                // Two tracks with the same start time, plus one chat message 500 ms later.
                if (path.equals("/playback/r-7/mediainfo")) {
                    String media = "{\"courseUrl\":\"" + COURSE_URL + "\",\"media\":["
                            + "{\"role\":\"TEACHER\",\"startTime\":" + START + ",\"url\":[\"" + TEACHER_URL + "\"]},"
                            + "{\"role\":\"STUDENT\",\"startTime\":" + START + ",\"url\":[\"" + STUDENT_URL + "\"]}],"
                            + "\"chats\":[{\"role\":\"TEACHER\",\"message\":\"hello\",\"timestamp\":" + (START + 500) + "}]}";
                    // Gson turns the media JSON into a quoted, escaped string, so data holds a
                    // JSON string rather than an object.
                    return json("{\"code\":0,\"data\":" + new com.google.gson.Gson().toJson(media) + "}");
                }
                if (path.startsWith("/api/noncore/class/c-1/replay/frame")) {
                    return json("{\"code\":0,\"data\":[]}");
                }
                if (path.startsWith("/api/noncore/class/student/issued/advertise")) {
                    return json(ad);
                }
                // Status 3, with stream ids A and B that the info file names below match.
                if (path.equals("/dby/status/r-9")) {
                    return json("{\"status\":3,\"authInfo\":{\"videoStreamId\":\"A\",\"audioStreamId\":\"B\",\"appId\":\"app1\"}}");
                }
                if (path.equals("/playback/r-9/info")) {
                    // The file names carry the stream ids and a from/to range of START to START +
                    // 40 000, which gives the 40 000 ms duration checked later.
                    return new MockResponse().setBody(zip("{\"videos\":[\"s-video-A_f_" + START + "_t_" + (START + 40_000)
                            + ".flv\"],\"audios\":[\"s-audio-B_f_" + START + "_t_" + (START + 40_000) + ".flv\"],\"events\":[]}"));
                }
                // The session id returned here is the one the sharevps branch below matches on.
                if (path.startsWith("/api/parent/class/addsharevps/app")) {
                    return json("{\"code\":0,\"data\":{\"internalTime\":3000,\"expireTimeillis\":60000,\"sessionId\":\"ss-1\"}}");
                }
                if (path.startsWith("/api/parent/class/sharevps/app?sessionId=ss-1")) {
                    return json("{\"code\":0,\"data\":{\"shareUrl\":\"http://127.0.0.1/clip/ss-1\"}}");
                }
                if (path.startsWith("/api/noncore/class/quality/")) {
                    return json("{}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        // Port 0 lets the system pick a free port; server.url gives the actual address.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setApplication(app);
        // Every API path resolves against the server root.
        AppEnvironment.INSTANCE.setEnvironment(server.url("/").toString());
        PageRouter.init(app, "vipenglish");
        // Clears static SDK and database singletons so each test starts them again.
        PlaybackActivity.sdkInited = false;
        RecordDBControl.instance = null;
        DBOpenHelper.instance = null;
        NoTipStore.init(app);
        // Reports a connected Wi-Fi network to the app.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() throws Exception {
        // Skips controllers a test has already destroyed, such as the first replay in
        // lastPositionIsSavedAndResumed.
        for (ActivityController<PlaybackActivity> controller : opened) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // Puts back the player duration that lastPositionIsSavedAndResumed changes.
        IjkMediaPlayer.sourceDurationMs = IjkMediaPlayer.DEFAULT_DURATION_MS;
        AppEnvironment.INSTANCE.setEnvironment(AppEnvironment.ONLINE);
        HostManager.getInstance().setEnv(null);
        server.shutdown();
    }

    /**
     * Packs the JSON as the only entry, info.json, in UTF-8; an IOException fails the test as an
     * AssertionError.
     */
    private static okio.Buffer zip(String json) {
        try {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes);
            zip.putNextEntry(new java.util.zip.ZipEntry("info.json"));
            zip.write(json.getBytes("UTF-8"));
            zip.closeEntry();
            zip.close();
            return new okio.Buffer().write(bytes.toByteArray());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    /**
     * Returns after the presenter is prepared or after about 6 s of polling (300 tries, 20 ms
     * apart), then runs 300 ms more of main-looper time.
     */
    private ActivityController<PlaybackActivity> open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a link from a page or an outside launch, opened by the app's URL router
        UrlRouter.open("vipenglish://classroom/1v1/playback?classId=c-1&studentId=s-7", app);
        // The router starts the replay screen through the application; this reads that start so it
        // can be replayed here.
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<PlaybackActivity> controller = Robolectric.buildActivity(PlaybackActivity.class, intent).setup();
        opened.add(controller);
        // RootPresenter holds the inner presenter for the chosen replay kind; that presenter may
        // be null until it is ready.
        RootPresenter root = (RootPresenter) controller.get().presenter;
        for (int i = 0; i < 300 && (root.presenter == null || !root.presenter.isPrepared()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return controller;
    }

    /**
     * Only valid for the native replay; a web replay presenter makes this cast throw.
     */
    private static PlaybackPresenter nativeReplay(PlaybackActivity activity) {
        return (PlaybackPresenter) ((RootPresenter) activity.presenter).presenter;
    }

    /**
     * Depth-first search that returns the first VKVideoView found, or null.
     */
    private static VKVideoView findVideo(View view) {
        if (view instanceof VKVideoView) {
            return (VKVideoView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                VKVideoView found = findVideo(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as a device decodes the replay's art
    public void containerTypeOnePlaysTeacherStudentAndSlidesTogether() throws Exception {
        PlaybackActivity activity = open().get();

        PlaybackPresenter replay = nativeReplay(activity);
        assertTrue(replay.player.isPlaying());
        VKVideoView teacher = (VKVideoView) replay.teacherVideoView;
        VKVideoView student = (VKVideoView) replay.studentVideoView;
        assertEquals(TEACHER_URL, teacher.getMediaPlayer().getDataSource());
        assertEquals(STUDENT_URL, student.getMediaPlayer().getDataSource());
        assertTrue(shadowOf((VKCourseView) replay.courseWareView).getLastLoadedUrl().startsWith(COURSE_URL));
        assertEquals(View.GONE, activity.enterLoadView.getVisibility());
        assertEquals("课程回放: Animals",
                ((TextView) activity.findViewById(R.id.playback_control_title_text)).getText().toString());
        // After 2 s of playback the two tracks must both be playing and no more than 500 ms apart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(teacher.getMediaPlayer().isPlaying() && student.getMediaPlayer().isPlaying());
        assertTrue(Math.abs(teacher.getCurrentPosition() - student.getCurrentPosition()) < 500);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as a device draws the control
    public void backControlShowsAndATapOnItLeaves() throws Exception {
        PlaybackActivity activity = open().get();
        View back = activity.findViewById(R.id.playback_control_back_click_region);
        // Draws the back region offscreen and requires its centre pixel to be non-transparent;
        // this needs native graphics and a laid-out view with a non-zero size.
        Bitmap drawn = Bitmap.createBitmap(back.getWidth(), back.getHeight(), Bitmap.Config.ARGB_8888);
        back.draw(new Canvas(drawn));
        assertNotEquals(0, Color.alpha(drawn.getPixel(back.getWidth() / 2, back.getHeight() / 2)));

        Finger.tap(activity, back);

        assertTrue(activity.isFinishing());
    }

    @Test
    public void thirdPartyClassroomReplaysItsRecordedStreams() throws Exception {
        // isVps false with a status URL selects the third-party classroom replay.
        replay = "\"isVps\":false,\"url\":\"" + server.url("/dby/status/r-9") + "\",\"classroom\":\"r-9\"";
        PlaybackActivity activity = open().get();

        PlaybackPresenter replay = nativeReplay(activity);
        assertTrue(replay.player instanceof com.cyvonex.app.playback.presenter.db.DBPresenter);
        assertTrue(replay.player.isPlaying());
        // Start and duration come from the file names in the zipped info: START and 40 000 ms.
        assertEquals(START, replay.player.getTotalStartTime());
        assertEquals(40_000, replay.player.getDuration());
        assertTrue(paths.contains("/playback/r-9/info"));
    }

    @Test
    public void containerTypeTwoOpensTheWebReplay() throws Exception {
        // Container type 2 selects the web replay presenter instead of the native one.
        containerType = "2";
        PlaybackActivity activity = open().get();

        assertTrue(((RootPresenter) activity.presenter).presenter instanceof PlaybackWebPresenter);
        assertEquals(View.VISIBLE, activity.playbackView.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.playback_root_container).getVisibility());
        VKVideoView video = findVideo(activity.playbackView);
        assertNotNull(video);
        assertTrue(video.getMediaPlayer().isPlaying());

        // its volume slider stands upright: a finger dragging it up turns the music up to full
        Finger.tap(activity, activity.findViewById(R.id.iv_voice_icon));
        Finger.dragUp(activity, activity.findViewById(R.id.vw_voice));
        AudioManager audio = activity.getSystemService(AudioManager.class);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void controlBarPausesPlaysAndSeeks() throws Exception {
        PlaybackActivity activity = open().get();
        PlaybackPresenter replay = nativeReplay(activity);

        // The play button toggles the player between paused and playing.
        activity.findViewById(R.id.playback_control_play_button).performClick();
        assertFalse(replay.player.isPlaying());
        activity.findViewById(R.id.playback_control_play_button).performClick();
        assertTrue(replay.player.isPlaying());

        SeekBar seekBar = activity.findViewById(R.id.playback_control_video_seekbar);
        seekBar.setProgress(500);
        // setProgress is not a user drag, so the stop-tracking callback is called directly to make
        // the seek happen; the position must land within 500 ms of 30 000.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertEquals(30_000, replay.player.getCurrentPosition(), 500);
    }

    @Test
    public void recordedClipIsSharedToWeChatByItsUrl() throws Exception {
        // Adds a package with the WeChat package name to the package manager.
        PackageInfo weChatApp = new PackageInfo();
        weChatApp.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChatApp);
        PlaybackActivity activity = open().get();
        PlaybackPresenter replay = nativeReplay(activity);

        View record = activity.findViewById(R.id.playback_control_record_button);
        // Start recording, let 4 s of looper time pass, then stop; this leaves the clip waiting
        // for sharing.
        record.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        record.performClick();
        replay.shareEditText.setText("My clip");
        replay.shareButton.performClick();
        // Sharing goes through the server endpoints, so the test polls up to 300 times until the
        // status reaches SHARE.
        for (int i = 0; i < 300 && replay.recordStatus != RecordStatus.SHARE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertEquals(RecordStatus.SHARE, replay.recordStatus);
        activity.findViewById(R.id.share_window).performClick();

        // Pairs each share button with the WeChat scene it must send to.
        int[][] channels = {{R.id.share_weixin_friend_button, SendMessageToWX.Req.WXSceneSession},
                {R.id.share_weixin_timeline_button, SendMessageToWX.Req.WXSceneTimeline}};
        for (int[] channel : channels) {
            // Cleared before each channel so the poll waits for this channel's own message.
            ShareFromPageTest.WeChatSide.sent = null;
            replay.shareChannelLayout.findViewById(channel[0]).performClick();
            Intent selector = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(ShareEntryActivity.class.getName(), selector.getComponent().getClassName());
            ShareEntryActivity picker = Robolectric.buildActivity(ShareEntryActivity.class, selector).setup().get();
            // The picker starts the WeChat share activity, which is built from that started
            // intent.
            Robolectric.buildActivity(Share2WeChatActivity.class, shadowOf(picker).getNextStartedActivity()).setup();
            for (int i = 0; i < 300 && ShareFromPageTest.WeChatSide.sent == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            SendMessageToWX.Req req = (SendMessageToWX.Req) ShareFromPageTest.WeChatSide.sent;
            assertEquals(channel[1], req.scene);
            assertEquals("http://127.0.0.1/clip/ss-1", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
            assertEquals("My clip", req.message.title);
        }
    }

    @Test
    public void lastPositionIsSavedAndResumed() throws Exception {
        // A 30-minute source, so a 10-minute seek falls inside it.
        IjkMediaPlayer.sourceDurationMs = 30 * 60_000L;
        ActivityController<PlaybackActivity> first = open();
        nativeReplay(first.get()).seekTo(10 * 60_000);
        // Destroying the first screen is what stores its last position before the second open.
        first.pause().stop().destroy();

        PlaybackActivity again = open().get();

        // The reopened replay must resume within 1.5 s of the stored 10 minutes.
        assertEquals(10 * 60_000, nativeReplay(again).player.getCurrentPosition(), 1500);
    }

    @Test
    public void afterClassAdNotShownAgainOnceDeclined() throws Exception {
        // A text ad that the server says to show.
        ad = "{\"code\":0,\"data\":{\"isShow\":true,\"resourceId\":\"ad-9\",\"resourceType\":\"txt\","
                + "\"resourceData\":\"Summer course\",\"actionUrl\":\"/app/home\"}}";
        PlaybackActivity activity = open().get();
        // The ad is loaded in the background, so the test polls up to 100 times for adData.
        for (int i = 0; i < 100 && ((RootPresenter) activity.presenter).adData == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Back shows the ad instead of leaving.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, activity.adView.getVisibility());
        assertEquals("Summer course", ((TextView) activity.findViewById(R.id.tv_ad)).getText().toString());
        ((CheckBox) activity.findViewById(R.id.cb_tip_txt)).setChecked(true);
        activity.findViewById(R.id.tv_ad_cancel).performClick();
        assertTrue(activity.isFinishing());

        PlaybackActivity again = open().get();
        for (int i = 0; i < 100 && ((RootPresenter) again.presenter).adData == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // On the second replay, back leaves at once and the ad stays hidden.
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, again.adView.getVisibility());
        assertTrue(again.isFinishing());
    }

    @Test
    public void aPlayerErrorWhileTheClipWaitsForSharingResetsTheRecording() throws Exception {
        PlaybackActivity activity = open().get();
        PlaybackPresenter replay = nativeReplay(activity);
        View record = activity.findViewById(R.id.playback_control_record_button);
        record.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        record.performClick();
        // Stopping a recording leaves the clip in WAIT_SHARE until it is shared.
        assertEquals(RecordStatus.WAIT_SHARE, replay.recordStatus);

        // A player error in that state must reset the recording to NORMAL.
        replay.errorListener.onError(-1, 0);

        assertEquals(RecordStatus.NORMAL, replay.recordStatus);
    }

    @Test
    public void trimmingOneStudentsPlacesKeepsAnotherStudents() {
        RecordDBControl db = RecordDBControl.getInstance(RuntimeEnvironment.getApplication());
        // Three rows with timestamps 1 to 3: one for s-8 and two for s-7.
        String[][] rows = {{"c-8", "s-8"}, {"c-1", "s-7"}, {"c-2", "s-7"}};
        for (int i = 0; i < rows.length; i++) {
            RecordDBControl.RecordEntry entry = new RecordDBControl.RecordEntry();
            entry.onlineClassId = rows[i][0];
            entry.studentId = rows[i][1];
            entry.timestamp = i + 1;
            db.saveRecord(entry);
        }

        // Keeps only one row for s-7, which leaves s-7 with 1 and s-8's single row untouched.
        db.trimOldRecords("s-7", 1);

        assertEquals(1, db.countByStudent("s-7"));
        assertEquals(1, db.countByStudent("s-8"));
    }
}
