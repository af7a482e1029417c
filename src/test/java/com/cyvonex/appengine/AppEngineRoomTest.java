/*
 * Robolectric tests that drive the engine's class room the way its web page does, by sending
 * service calls through the room's controller. Each test opens the room through the course entry
 * screen and follows the intent that screen forwards. It then checks what the call did: native
 * players, cached files, APM log files, started intents, the JavaScript evaluated in the room's
 * WebView, or a callback map. The roomScreen field keeps the controller from the latest openRoom
 * call so a test can destroy that room later. Tests that wait on background threads alternate real
 * sleeps with main-looper idling until both conditions hold.
 */
package com.cyvonex.appengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import com.cyvonex.aichat.vipenglish.home.activity.AIChatHomeActivity;
import com.cyvonex.appengine.mediaservice.AEMediaPlayer;
import com.cyvonex.appengine.module_controller.bridge.AECommonCallback;
import com.cyvonex.appengine.module_universal.utils.WarmUpUtils;
import com.cyvonex.appengine.roomkit.AERoomKitActivity;
import com.cyvonex.appengine.vkrecord.RecorderListener;
import com.cyvonex.vipenglish.aicourse.activity.AiCourseLivingWebActivity;
import com.cyvonex.vipenglish.gsyvideoplayer.video.base.GSYVideoView;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import unnamed.ArEffectService;
import unnamed.RecordOptions;
import unnamed.VideoRecorder;

@RunWith(RobolectricTestRunner.class)
public class AppEngineRoomTest {

    /** /aicourse/root forwards the course page to the engine's class room. */
    private AERoomKitActivity openRoom() {
        Application app = RuntimeEnvironment.getApplication();
        Intent entry = new Intent(app, AiCourseLivingWebActivity.class)
                .putExtra("url", "https://course.example/ai?classId=77").putExtra("appType", "2");
        Robolectric.buildActivity(AiCourseLivingWebActivity.class, entry).setup();
        // Runs the work the entry screen posted, so its forwarding start is recorded before
        // getNextStartedActivity reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Intent room = shadowOf(app).getNextStartedActivity();
        assertEquals(AERoomKitActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("https://course.example/ai?classId=77", room.getStringExtra("url"));
        // The controller must be stored before returning, because the media test destroys the room
        // through roomScreen.
        roomScreen = Robolectric.buildActivity(AERoomKitActivity.class, room).setup();
        return roomScreen.get();
    }

    /**
     * Overwritten by each openRoom call, so it only ever refers to the most recently opened room.
     */
    private ActivityController<AERoomKitActivity> roomScreen;

    /**
     * Builds the two-key map the "callNative" service takes: "type" picks the handler and
     * "content" holds its JSON arguments, or an empty string as in the availableService call.
     */
    private static Map<String, String> callNative(String type, String content) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("content", content);
        return params;
    }

    /**
     * Registers one activity for ACTION_VIDEO_CAPTURE in the shadow package manager, so the room's
     * capture intent has somewhere to go.
     */
    private static void installCameraApp(Activity activity) {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Record";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), camera);
        // FileProvider keeps each authority's folders for the process; every test has its own.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /**
     * Advances the main looper's clock by ms and runs every task due in that span; idleFor(500),
     * for example, lets playback work delayed by up to half a second run.
     */
    private static void idleFor(long ms) {
        SystemClock.sleep(0);
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    @Test
    public void mediaCtrlPlaysPausesAndSeeksTheNativeWindow() {
        AERoomKitActivity room = openRoom();
        Map<String, Object> window = new HashMap<>();
        window.put("mid", "m1");
        window.put("data", 1);
        window.put("window_fill_mode", 0);
        // "resetView" with mid "m1" creates the native window that getWindow("m1") returns; every
        // later mediaCtrl call must use the same value as its uid.
        room.getController().innerInvokeServiceWithMethod("resetView", window, null);
        AEMediaPlayer player = (AEMediaPlayer) room.getWindow("m1");
        assertNotNull(player);

        room.getController().invokeServiceWithMethod("callNative",
                callNative("mediaCtrl", "{\"action\":\"play\",\"uid\":\"m1\",\"url\":\"http://127.0.0.1:9/a.mp4\"}"), new AECommonCallback());
        idleFor(500);
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, player.getCurrentState());

        room.getController().invokeServiceWithMethod("callNative",
                callNative("mediaCtrl", "{\"action\":\"seek\",\"uid\":\"m1\",\"time\":30}"), new AECommonCallback());
        idleFor(100);
        assertTrue(player.getCurrentPositionWhenPlaying() >= 30000);

        room.getController().invokeServiceWithMethod("callNative",
                callNative("mediaCtrl", "{\"action\":\"pause\",\"uid\":\"m1\"}"), new AECommonCallback());
        idleFor(100);
        assertEquals(GSYVideoView.CURRENT_STATE_PAUSE, player.getCurrentState());

        // Leaving the room releases the window's player.
        roomScreen.destroy();
        assertEquals(GSYVideoView.CURRENT_STATE_NORMAL, player.getCurrentState());
    }

    @Test
    public void downloadFileFetchesBothFilesOfABatchIntoANewFolder() throws Exception {
        // The dispatcher answers "file " plus the request path, so every URL gets its own
        // non-empty body.
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("file " + request.getPath());
            }
        });
        // Port 0 lets the system pick a free port; server.url then builds URLs with that port.
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        AERoomKitActivity room = openRoom();
        // each batch's two threads find the cache folder missing and make it side by side
        for (int i = 0; i < 5; i++) {
            String a = server.url("/a" + i + ".png").toString();
            String b = server.url("/b" + i + ".png").toString();
            // Both URLs of a batch map to files in the same cache folder. That folder and its
            // contents are deleted first, so each batch starts with the folder missing.
            File folder = WarmUpUtils.getInstance().cacheFile(a).getParentFile();
            for (File file : folder.exists() ? folder.listFiles() : new File[0]) {
                file.delete();
            }
            folder.delete();
            room.getController().invokeServiceWithMethod("callNative",
                    callNative("downloadFile", "{\"urls\":[\"" + a + "\",\"" + b + "\"]}"), new AECommonCallback());
            // Waits up to 50 rounds, each a 20 ms real sleep plus 20 ms of looper time, for both
            // files to appear.
            for (int wait = 0; wait < 50 && !(WarmUpUtils.getInstance().cacheFile(a).isFile()
                    && WarmUpUtils.getInstance().cacheFile(b).isFile()); wait++) {
                Thread.sleep(20);
                idleFor(20);
            }
            assertTrue(WarmUpUtils.getInstance().cacheFile(a).isFile() && WarmUpUtils.getInstance().cacheFile(b).isFile());
        }
        server.shutdown();
    }

    @Test
    public void roomProfileReachesTheApmReporter() throws Exception {
        AERoomKitActivity room = openRoom();
        // The reporter keeps its log store from an earlier test's application: start a fresh one.
        java.lang.reflect.Field store = com.cyvonex.apm.EventReporter.class.getDeclaredField("logStore");
        store.setAccessible(true);
        store.set(com.cyvonex.apm.EventReporter.getInstance(), null);

        Map<String, Object> profile = new HashMap<>();
        profile.put("message", "enter room");
        room.getController().innerInvokeServiceWithMethod("profile_data", profile, null);

        StringBuilder logged = new StringBuilder();
        // Reads every file the reporter wrote under apm_log in the room's files directory. The
        // check passes if the event name and the message appear anywhere in the joined text.
        File[] files = new File(room.getFilesDir(), "apm_log").listFiles();
        for (File file : files) {
            logged.append(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        }
        assertTrue(logged.toString(), logged.toString().contains("VKAE_Room_Performance_Info")
                && logged.toString().contains("enter room"));
    }

    @Test
    public void routeToOpensTheRoute() {
        AERoomKitActivity room = openRoom();
        Map<String, String> params = new HashMap<>();
        params.put("route", "/app/aitalking");
        // The route "/app/aitalking" is expected to start AIChatHomeActivity, which is read from
        // the room's started intents once the looper has run.
        room.getController().invokeServiceWithMethod("routeTo", params, new AECommonCallback());
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(room).getNextStartedActivity();
        assertEquals(AIChatHomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void videoServiceRefusesArWithoutLicence() {
        AERoomKitActivity room = openRoom();
        // Every service registered on the controller is checked, so no ArEffectService of any kind
        // may be present.
        for (Object service : room.getController().getServices()) {
            assertFalse(service instanceof ArEffectService);
        }
        // The page asking for the room's abilities hears that no AR is offered.
        room.getController().invokeServiceWithMethod("callNative", callNative("availableService", ""), new AECommonCallback());
        shadowOf(Looper.getMainLooper()).idle();
        // The answer reaches the page as JavaScript evaluated in the WebView, the root view's
        // first child, so the test reads the last evaluated script.
        String js = shadowOf((android.webkit.WebView) room.getRootView().getChildAt(0)).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("availableServiceCallback") && js.contains("\"faceDetect\":false")
                && js.contains("\"sticker\":false") && js.contains("\"guestureDetect\":false"));
    }

    @Test
    public void pageFetchesTheDeviceReport() {
        AERoomKitActivity room = openRoom();
        final Map<String, String> answer = new HashMap<>();
        // No looper idling follows this call, so the callback must fill answer before
        // invokeServiceWithMethod returns.
        room.getController().invokeServiceWithMethod("callNative",
                callNative("information", "{\"action\":\"fetch\",\"items\":[\"device\"]}"), new AECommonCallback() {
                    @Override
                    public void executeCallback(Map<String, String> data) {
                        answer.putAll(data);
                    }
                });
        assertEquals("200", answer.get("code"));
        // classId=77 in the URL passed to openRoom is expected back as onlineClassId "77" in the
        // device report.
        assertTrue(answer.get("data"), answer.get("data").contains("\"onlineClassId\":\"77\"")
                && answer.get("data").contains("\"memory\""));
    }

    @Test
    public void recordVideoHandsTheCameraAppAFileItCanWrite() throws Exception {
        AERoomKitActivity room = openRoom();
        installCameraApp(room);
        room.getController().invokeServiceWithMethod("callNative",
                callNative("recordVideo", "{\"max_time\":\"60\",\"min_time\":\"0\"}"), new AECommonCallback());
        shadowOf(Looper.getMainLooper()).idle();
        // The capture intent is started for a result; its EXTRA_OUTPUT must be a content URI with
        // a write grant so another app can fill it.
        Intent capture = shadowOf(room).getNextStartedActivityForResult().intent;
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertTrue((capture.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        // Writing one byte through the content resolver shows the URI maps to a file the room can
        // read back.
        try (OutputStream clip = room.getContentResolver().openOutputStream(output)) {
            clip.write(1); // the camera app writes the clip
        }
        // RESULT_OK with an empty data intent stands for a finished capture; the room then calls
        // recordVideoCallback with code "1".
        shadowOf(room).receiveResult(capture, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf((WebView) room.getRootView().getChildAt(0)).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("recordVideoCallback") && js.contains("\"code\":\"1\""));
    }

    @Test
    public void aRecordingIsReportedAfterTheScreenIsRecreated() throws Exception {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        installCameraApp(screen.get());
        RecordOptions options = new RecordOptions();
        options.outputFile = new File(screen.get().getCacheDir(), "clip.mp4");
        // One-element array so the anonymous listener can store whichever result arrives, error
        // text or file path.
        final String[] reported = new String[1];
        VideoRecorder.startRecord(screen.get(), options, new RecorderListener() {
            @Override
            public void onError(String error) {
                reported[0] = error;
            }

            @Override
            public void onGetResult(int secs, String filePath) {
                reported[0] = filePath;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        Intent capture = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        // Writes the clip as the camera app would, before the screen is recreated.
        Files.write(options.outputFile.toPath(), new byte[]{1});
        screen.recreate(); // the phone turns while the camera app is open
        // The result is delivered to the new activity instance, so reporting the path depends on
        // the listener surviving recreation.
        shadowOf(screen.get()).receiveResult(capture, Activity.RESULT_OK, new Intent());
        assertEquals(options.outputFile.getAbsolutePath(), reported[0]);
    }
}
