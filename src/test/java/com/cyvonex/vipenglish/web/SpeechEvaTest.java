/*
 * Drives a speech-evaluation page under Robolectric with a web view inside a real activity. setUp
 * registers a Container on the default EventBus so that recording events reach an
 * AudioRecordBridge, and it feeds the shadow microphone a synthetic tone. Tests talk to the page's
 * JS bridge through call(), which invokes one speecheva method, drains the main looper and returns
 * the last script the view evaluated. awaitPage polls for answers that arrive later, such as the
 * result event. Each test sends config before any recording, and tearDown must unregister the
 * container and clear the audio source so the next test starts fresh.
 */
package com.cyvonex.vipenglish.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvonex.libs.hyper.webview.HyperWebView;
import com.cyvonex.vipenglish.web.base.BaseAudioRecodeType;
import com.cyvonex.vipenglish.web.view.ComWebActivityView;
import com.cyvonex.vipenglish.web.view.VKCommonWebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;

import unnamed.AppContextHolder;
import unnamed.AudioRecordBridge;

/** A page evaluating speech through the JS module speecheva (the microphone is Robolectric's). */
@RunWith(RobolectricTestRunner.class)
public class SpeechEvaTest {
    private VKCommonWebView webView;
    private Container container;

    @Before
    public void setUp() {
        AppContextHolder.setApplication(RuntimeEnvironment.getApplication());
        // Robolectric reports permissions as denied unless they are granted, so without this any
        // RECORD_AUDIO check on the recording path would fail.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        webView = new VKCommonWebView(activity, null);
        activity.setContentView(webView);
        webView.setting(activity, false);
        container = new Container(webView);
        // tearDown undoes this registration; registering the same subscriber twice on the default
        // bus throws.
        EventBus.getDefault().register(container);
        // a voice on the microphone: a 440 Hz tone, in real time
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    // Sample i is 8000·sin(2π·440·i/16000). At 16 kHz one 440 Hz cycle spans about
                    // 36.4 samples, and the 8000 peak stays well inside the short range of ±32767.
                    // The phase restarts with every read because i counts from 0 within each call.
                    data[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 16000.0));
                }
                try {
                    // The 5 ms pause per read keeps the recording thread near real time, so a
                    // sleep in the test yields a bounded amount of audio.
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                // Reporting the whole size as read means every request is filled completely.
                return size;
            }
        });
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(container);
        ShadowAudioRecord.clearSource();
    }

    /**
     * Runs the bridge call on the test thread with callback id "cb". It then idles the main looper
     * so posted work, including the script sent back into the page, runs before the last evaluated
     * script is read.
     */
    private String call(String method, String args) {
        ((HyperWebView.JsBridge) shadowOf(webView).getJavascriptInterface(HyperWebView.BRIDGE_NAME))
                .call("speecheva", method, args, "cb");
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    @Test
    public void pageRecordsStopsAndGetsTheResult() throws Exception {
        // cfgInfo is a JSON string nested inside the JSON arguments, which is why it is escaped
        // twice.
        call("config", "{\"cfgInfo\":\"{\\\"appId\\\":\\\"app1\\\",\\\"userId\\\":\\\"42\\\"}\",\"type\":\"1\",\"evalMode\":\"1\"}");
        String started = call("start", "{\"reftest\":\"{\\\"text\\\":\\\"Hello world\\\",\\\"audioFormat\\\":\\\"0\\\"}\",\"type\":\"1\",\"evalMode\":\"1\"}");
        // The evaluated script writes the slash in the event name as \/, so the expected text is
        // written that way too.
        assertTrue(started, started.contains("\"speecheva\\/did_start\""));

        Thread.sleep(600); // the child reads the sentence
        call("stop", "{}");
        String page = awaitPage("\"speecheva\\/result\"");
        // The payload is cut from the first '{' to the last '}' of the script, whatever call wraps
        // it.
        JSONObject result = new JSONObject(page.substring(page.indexOf('{'), page.lastIndexOf('}') + 1)).getJSONObject("result");
        assertEquals("Hello", result.getJSONArray("wordDetails").getJSONObject(0).getString("word"));
        assertEquals("world", result.getJSONArray("wordDetails").getJSONObject(1).getString("word"));
        File recording = new File(android.net.Uri.parse(result.getString("wavUrl")).getPath());
        // 16000 bytes is 16,000 samples per second × 2 bytes × 0.5 s.
        assertTrue(recording.length() > 16000); // more than half a second of 16 kHz 16-bit audio
        assertTrue(new File(result.getString("wavPath")).getName().endsWith(".wav"));
    }

    @Test
    public void vadRecordingAnswersThePage() throws Exception {
        call("config", "{\"cfgInfo\":\"{\\\"appId\\\":\\\"app1\\\",\\\"userId\\\":\\\"42\\\"}\",\"type\":\"1\",\"evalMode\":\"1\"}");
        call("vad_start", "{\"vadSensivity\":\"0.5\",\"vadDuration\":\"1\",\"maxRecordDuration\":\"10\",\"audioFormat\":\"0\"}");
        // The recording is stopped explicitly after 300 ms, well inside the 10 s maximum.
        Thread.sleep(300);
        call("vad_stop", "{}");
        awaitPage("\"speecheva\\/vad_result\"");
    }

    /** The page's last message once it is the given event (or after 4 s). */
    private String awaitPage(String event) throws InterruptedException {
        String page = "";
        // Polls up to 200 times at 20 ms, about 4 s, and idles the main looper each time so
        // results posted from the recording thread get delivered. String.valueOf turns a null
        // script into "null", so contains never throws.
        for (int i = 0; i < 200 && !page.contains(event); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            page = String.valueOf(shadowOf(webView).getLastEvaluatedJavascript());
        }
        assertTrue(page, page.contains(event));
        return page;
    }

    /** What the web screen does with the recording events: hands them to its AudioRecordBridge. */
    public static class Container implements ComWebActivityView {
        private final VKCommonWebView webView;
        private final AudioRecordBridge bridge;

        Container(VKCommonWebView webView) {
            this.webView = webView;
            // The bridge receives the container itself as the view it answers through, and
            // getHyperView gives it the test's web view.
            this.bridge = new AudioRecordBridge(this);
        }

        @Override
        public VKCommonWebView getHyperView() {
            return webView;
        }

        @Subscribe
        public void onRecordEvent(BaseAudioRecodeType event) {
            bridge.handleRecordEvent(event);
        }
    }
}
