/*
 * Checks that PDLayout, shown with a PD URL the local server answers with 404, ends up showing its
 * error view with the jk_pd_error message. Tapping load-again then hides the error and shows the
 * loading view at once. A second 404 is queued for the request the retry starts.
 */
package com.cyvonex.sdk.raptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvonex.sdk.raptor.jk.view.PDLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The panel's PD drawer: a PD image that cannot be loaded shows the error with its retry. */
@RunWith(RobolectricTestRunner.class)
public class PDDrawerTest {

    @Test
    public void failingPdImageShowsErrorAndRetryAsksAgain() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        server.enqueue(new MockResponse().setResponseCode(404));
        server.enqueue(new MockResponse().setResponseCode(404));
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PDLayout drawer = new PDLayout(activity);
        activity.setContentView(drawer);
        drawer.init(660, true);
        drawer.setPDUrl(server.url("/pd/1.png").toString());

        drawer.showPD();
        // showPD marks the drawer as showing straight away, before the image request finishes.
        assertTrue(drawer.isShowing());
        View error = drawer.findViewById(R.id.pd_error);
        // The failed load arrives asynchronously, so the loop idles the main looper and sleeps in
        // 20 ms steps until the error is visible or ten seconds pass.
        long end = System.currentTimeMillis() + 10000;
        while (error.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(activity.getString(R.string.jk_pd_error),
                ((TextView) drawer.findViewById(R.id.pd_error_msg)).getText().toString());

        drawer.findViewById(R.id.pd_load_again).performClick();
        // The switch from error to loading happens during the click, so it is asserted without
        // waiting.
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, drawer.findViewById(R.id.pd_loading).getVisibility());
        server.shutdown();
    }
}
