/*
 * Builds FeedbackActivity in Robolectric under a BaseApplication subclass that points the app at a
 * local MockWebServer before the base start-up runs. It submits a feedback text, then polls the
 * server until an analytics request carrying that text arrives. The server is static so that
 * App.onCreate, which starts it, and the test, which reads it and shuts it down, share one
 * instance.
 */
package com.cyvonex.vipenglish.mine;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.widget.EditText;

import com.cyvonex.appengine.EngineTrackingTest;
import com.cyvonex.vipenglish.application.BaseApplication;
import com.cyvonex.vipenglish.mine.activity.FeedbackActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.SpUtils;

/** Started with the local server as its debug environment, the app sends the Me tab's feedback there. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FeedbackTrackingTest.App.class)
public class FeedbackTrackingTest {
    public static final MockWebServer server = new MockWebServer();

    public static class App extends BaseApplication {
        @Override
        public void onCreate() {
            // Every request gets an empty 200, so nothing the app sends fails.
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    return new MockResponse().setResponseCode(200);
                }
            });
            try {
                // Port 0 lets the system pick a free port; the chosen URL is read back below.
                server.start(InetAddress.getByName("127.0.0.1"), 0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            // Stored before super.onCreate so the debug environment is already set when
            // BaseApplication starts.
            SpUtils.putString(this, "debug_env", server.url("/").toString());
            // granted at install on a device (a normal permission); the SDK sends only with it
            shadowOf(this).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
            super.onCreate();
        }
    }

    @Test
    public void feedbackTextReachesTheServer() throws Exception {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.tv_feedback_content)).setText("The teacher was great");
        feedback.findViewById(R.id.tv_feedback_commit).performClick();

        RecordedRequest sent = null;
        // Up to 100 rounds of about 100 ms each. Each round idles the main looper so the click's
        // work runs, flushes the analytics queue, then takes one request. Requests to other paths,
        // or without the text, are passed over and the loop takes the next one.
        for (int i = 0; i < 100 && sent == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            SensorsDataAPI.sharedInstance().flush();
            RecordedRequest request = server.takeRequest(100, TimeUnit.MILLISECONDS);
            if (request != null && "/sa?project=universe".equals(request.getPath())
                    && EngineTrackingTest.events(request).contains("The teacher was great")) {
                sent = request;
            }
        }
        assertNotNull(sent);
        server.shutdown();
    }
}
