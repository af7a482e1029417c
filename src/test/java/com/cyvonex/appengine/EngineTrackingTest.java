/*
 * Fires an engine click event through TraceHelperUtil and checks that a Sensors upload carrying it
 * reaches the mock server held in FeedbackTrackingTest.server. The test polls in rounds: each
 * round runs main-looper tasks, waits up to 200 ms for one request and keeps it. Before each
 * round, received flushes the SDK and scans every kept request, and events unpacks one upload's
 * data_list field into JSON text. The server is shared static state, and this test shuts it down
 * when it ends.
 */
package com.cyvonex.appengine;

import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyvonex.appengine.module_controller.utils.TraceHelperUtil;
import com.cyvonex.vipenglish.mine.FeedbackTrackingTest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Started with the local server as its debug environment, the app sends the engine's events there. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FeedbackTrackingTest.App.class)
public class EngineTrackingTest {

    @Test
    public void pageClickReachesTheSensorsServer() throws Exception {
        TraceHelperUtil.sensorsClick("roomkit_quit", "quit button");
        List<RecordedRequest> requests = new ArrayList<>();
        // At most 50 rounds of up to 200 ms each gives roughly ten seconds before the final
        // assertion fails. The condition is checked before each round, so a request already kept
        // ends the loop.
        for (int i = 0; i < 50 && !received(requests, "page_click_viptrack", "roomkit_quit"); i++) {
            // Runs the main-thread work that has been queued so far, letting tasks posted there
            // make progress.
            shadowOf(Looper.getMainLooper()).idle();
            RecordedRequest request = FeedbackTrackingTest.server.takeRequest(200, TimeUnit.MILLISECONDS);
            if (request != null) requests.add(request);
        }
        assertTrue(received(requests, "page_click_viptrack", "roomkit_quit"));
        FeedbackTrackingTest.server.shutdown();
    }

    /** Flushes the Sensors SDK and tells whether one of the requests carried an event with all the texts. */
    public static boolean received(List<RecordedRequest> requests, String... texts) {
        // Flushing on every check pushes queued events toward the server, so a later takeRequest
        // can pick up the upload.
        SensorsDataAPI.sharedInstance().flush();
        try {
            for (RecordedRequest request : requests) {
                // Requests whose path does not start with /sa count as an empty event list, so
                // other traffic to the server is ignored.
                JSONArray events = new JSONArray(request.getPath().startsWith("/sa") ? events(request) : "[]");
                for (int i = 0; i < events.length(); i++) {
                    // Matches substrings against the whole JSON text of one event. Every text must
                    // appear in that same event, but each may sit in any field. With no texts at
                    // all, allMatch is true and any event matches.
                    if (Arrays.stream(texts).allMatch(events.getJSONObject(i).toString()::contains)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // Malformed bodies or JSON fail the test rather than being read as not received.
            throw new IllegalStateException(e);
        }
        return false;
    }

    /** The events (JSON) a Sensors upload carries: its form field data_list, gzipped and Base64. */
    public static String events(RecordedRequest request) throws Exception {
        String events = "";
        // Reading a buffer consumes it, so clone leaves the recorded body readable for later
        // checks. The body is then split into form-encoded pairs.
        for (String pair : request.getBody().clone().readUtf8().split("&")) {
            if (pair.startsWith("data_list=")) {
                // substring(10) drops the data_list= prefix, and the value is URL-decoded before
                // it is Base64-decoded.
                byte[] zipped = Base64.getDecoder().decode(URLDecoder.decode(pair.substring(10), "UTF-8"));
                try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(zipped))) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    in.transferTo(out);
                    // If the field appears more than once, the last one wins. With no such field
                    // the empty string is returned, JSONArray cannot parse it, and received then
                    // throws.
                    events = out.toString("UTF-8");
                }
            }
        }
        return events;
    }
}
