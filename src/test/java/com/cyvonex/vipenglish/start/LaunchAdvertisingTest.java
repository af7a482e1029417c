/*
 * Tests the launch ad in two steps: fetching and caching an ad, then showing it. The mock server
 * answers the boot-service request with one ad whose image URL points back at itself. It serves a
 * small PNG at that path and answers everything else with null data. The first test gets the ad
 * manager through the router, steps StartFlow until the cache is ready, then drives the ad
 * screen's countdown and skip on the main looper. The second test puts an ad with an unreadable
 * image straight into the cache and checks that the screen leaves exactly once.
 */
package com.cyvonex.vipenglish.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.TextView;

import com.cyvonex.vipenglish.R;
import com.cyvonex.vipenglish.advertising.bean.AdvertisingBean;
import com.cyvonex.vipenglish.advertising.ui.LaunchAdvertisingActivity;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.time.Duration;
import java.util.Collections;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import unnamed.AdvertisingCache;
import unnamed.AppEnvironment;
import unnamed.PageRouter;

/**
 * The launch ad: the splash's ad manager fetches the ads and their images; the ad screen then
 * counts down 3, 2, 1 on its skip button, and skipping leaves it once (the countdown stops).
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchAdvertisingTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        StartFlow.bindAccountAccessorToThisApp();
        // A 40 by 80 ARGB PNG is encoded once in setUp and served as the ad image, so image
        // loading has real bytes to decode.
        Bitmap bitmap = Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().contains("message/bootservice")) {
                    // The image URL is built from server.url when the request arrives, so it
                    // carries the server's actual port. linkUrl is left empty.
                    return new MockResponse().setBody("{\"code\":200,\"data\":[{\"id\":7,\"sort\":1,\"linkUrl\":\"\","
                            + "\"imageUrl\":\"" + server.url("/ad.png") + "\"}]}");
                }
                if (request.getPath().equals("/ad.png")) {
                    // Buffer sends the PNG bytes as they are, instead of as a string body.
                    return new MockResponse().setBody(new Buffer().write(png.toByteArray()));
                }
                return new MockResponse().setBody("{\"code\":200,\"data\":null}");
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        AppEnvironment.INSTANCE.setEnvironment(server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        AppEnvironment.INSTANCE.setEnvironment("online");
        server.shutdown();
    }

    private static String skipText(LaunchAdvertisingActivity activity) {
        return ((TextView) activity.findViewById(R.id.btn_skip)).getText().toString();
    }

    @Test
    public void countsDownAndSkipsOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the splash asks for the ad manager by its route; it fetches the ads on init
        assertNotNull(PageRouter.getInstance().build("/advert/advertisingManager").navigation(app));
        // Waits at most 5 seconds of wall time, calling StartFlow.step between checks. The assert
        // fails the test at the deadline instead of looping forever.
        long end = System.currentTimeMillis() + 5000;
        while (!AdvertisingCache.isReady()) {
            assertTrue("ad cached", System.currentTimeMillis() < end);
            StartFlow.step();
        }

        LaunchAdvertisingActivity ad = Robolectric.buildActivity(LaunchAdvertisingActivity.class,
                new Intent(app, LaunchAdvertisingActivity.class)).setup().get();
        // idle() runs the work queued during setup, so the first label, 3 followed by the skip
        // text, is on the button.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3 跳过", skipText(ad));
        // One second of looper time advances the countdown by one tick, from 3 to 2. The count has
        // not run out, so nothing has been started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("2 跳过", skipText(ad));
        assertNull(shadowOf(app).getNextStartedActivity());

        // Skipping must start the next screen at once and finish the ad screen.
        ad.findViewById(R.id.btn_skip).performClick();
        assertNotNull(shadowOf(app).getNextStartedActivity());
        assertTrue(ad.isFinishing());
        // Five seconds is past the whole 3-second countdown. Any timer still running would start
        // another activity here, so a null result shows the countdown stopped on skip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull("no second navigation", shadowOf(app).getNextStartedActivity());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void unreadableAdImageLeavesOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the image url answers with JSON, which decodes neither as a GIF nor as a bitmap
        AdvertisingBean bean = new AdvertisingBean();
        bean.setImageUrl(server.url("/not-an-image").toString());
        // The loop waits until getAdvertisingBean returns the saved ad, stepping StartFlow in the
        // meantime, and fails after 5 seconds.
        AdvertisingCache.saveAdvertisingList(app, Collections.singletonList(bean));
        long end = System.currentTimeMillis() + 5000;
        while (AdvertisingCache.getAdvertisingBean(app) == null) {
            assertTrue("ad cached", System.currentTimeMillis() < end);
            StartFlow.step();
        }

        Robolectric.buildActivity(LaunchAdvertisingActivity.class,
                new Intent(app, LaunchAdvertisingActivity.class)).setup();
        // With an image it cannot read, the screen must navigate away right after setup. The 5
        // seconds of idling that follow must not bring a second navigation.
        assertNotNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull("no second navigation", shadowOf(app).getNextStartedActivity());
    }
}
