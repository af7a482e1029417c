/*
 * Opens the privacy page through the router, taps the agree button in its dialog, and checks three
 * results: the constant-info request reaches the server, the page finishes, and the repository
 * reports consent. It runs on HiltTestApp so the test can read accountRepository straight from the
 * application.
 */
package com.cyvonex.vipenglish.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cyvonex.vipenglish.welcome.PrivacyActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowKt;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import unnamed.AppEnvironment;
import unnamed.PageRouter;

/** The privacy consent page at /app/privacy. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HiltTestApp.class)
public class PrivacyActivityTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        AppEnvironment.INSTANCE.setEnvironment("online");
        server.shutdown();
    }

    @Test
    public void agreeingStoresConsentLoadsTheMarketFlagsAndMovesOnToLogin() throws Exception {
        // Only one response is queued, with code 0 and aiChatTagEntranceShow false. The first
        // request taken must therefore be the constant-info call.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"aiChatTagEntranceShow\":false}}"));
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        AppEnvironment.INSTANCE.setEnvironment(server.url("/").toString());
        HiltTestApp app = (HiltTestApp) RuntimeEnvironment.getApplication();

        // The router only starts an intent, which Robolectric records. The test then builds the
        // activity itself from that intent.
        PageRouter.getInstance().build("/app/privacy").navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
        // ComposeTree.idle lets the composed dialog settle. The click then finds the button by its
        // text inside the latest dialog's window.
        ComposeTree.idle();
        ComposeTree.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意");

        // takeRequest waits up to 5 seconds and throws nothing on timeout, so a missing request
        // fails here as a null dereference.
        assertEquals("/api/adult-app/constant/info", server.takeRequest(5, TimeUnit.SECONDS).getRequestUrl().encodedPath());
        ComposeTree.await(activity::isFinishing);
        assertTrue(activity.isFinishing());
        // isAgreePrivacy is a flow. FlowKt.first, run inside runBlocking, reads its first value,
        // which must be true after agreeing.
        assertTrue(BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> FlowKt.first(app.accountRepository.isAgreePrivacy(), cont)));
    }
}
