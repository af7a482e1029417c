/*
 * Drives the slide viewer end to end under Robolectric. A MockWebServer plays the courseware API,
 * and AppEnvironment points the app at it. PageRouter starts ShowPPTActivity by route, as the app
 * does. Each test sets the response the dispatcher serves, then opens a class. It checks either
 * the slides and thumbnails or the not-ready dialog that closes the screen.
 */
package com.cyvonex.app.ppt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cyvonex.app.ppt.controller.ShowPPTActivity;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppContextHolder;
import unnamed.AppEnvironment;
import unnamed.PageRouter;

@RunWith(RobolectricTestRunner.class)
public class ShowPPTActivityTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Response served for the courseware lookup; volatile because the server's dispatcher thread
     * reads what the test thread writes.
     */
    private volatile MockResponse courseware;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only the courseware lookup is answered from courseware; any other path, such as
                // the slide image URLs, gets a 404.
                if (request.getPath().startsWith("/api/adult-app/study/getCourseWareByOnlineClassId")) {
                    return courseware;
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        // Port 0 lets the OS pick a free port, and the server's base URL then becomes the
        // environment so the app's requests land here.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        AppEnvironment.INSTANCE.setEnvironment(server.url("/").toString());
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setApplication(app);
        PageRouter.init(app, "vipenglish");
    }

    @After
    public void tearDown() throws Exception {
        // Clearing the environment before shutdown keeps this server's URL out of later tests.
        AppEnvironment.INSTANCE.setEnvironment(null);
        server.shutdown();
    }

    private ShowPPTActivity open(String classId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PageRouter.getInstance().build("/class/showppt")
                .withString("classId", classId).withString("studentId", "s-7").navigation(app);
        // Navigation leaves a started intent on the shadow application; building the activity from
        // that intent runs its lifecycle with the route's extras.
        Intent intent = shadowOf(app).getNextStartedActivity();
        ShowPPTActivity activity = Robolectric.buildActivity(ShowPPTActivity.class, intent).setup().get();
        // Waits up to 5 seconds for the lookup, confirming the class id went from the route extras
        // into the query string.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertTrue(request.getPath(), request.getPath().contains("onlineClassId=" + classId));
        // Polls up to 50 times at 50 ms, about 2.5 s, until the loading layout hides or a dialog
        // appears, idling the main looper so posted results are applied.
        for (int i = 0; i < 50 && activity.loadingLayout.getVisibility() == android.view.View.VISIBLE
                && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void showsTheClassSlidesWithThumbnails() throws Exception {
        String s = server.url("/img/").toString();
        courseware = new MockResponse().setBody("{\"code\":0,\"data\":{\"type\":0,\"courseName\":\"Animals\","
                + "\"dbycoursewareUrl\":[{\"mainStatic2Urls\":[\"" + s + "1.png\",\"" + s + "2.png\",\"" + s + "3.png\"],"
                + "\"deputyStatic2Urls\":[\"" + s + "t1.png\",\"" + s + "t2.png\",\"" + s + "t3.png\"]}]}}");

        ShowPPTActivity activity = open("c-1");

        assertEquals(3, activity.viewPager.getAdapter().getCount());
        assertEquals(3, activity.recyclerView.getAdapter().getItemCount());
        assertEquals("课件：Animals", activity.titleText.getText().toString());
        // Selecting index 2, the last of the three slides, in both the thumbnail list and the
        // pager checks that the pager accepts a jump without animation.
        activity.galleryAdapter.setCurrentPosition(2);
        activity.viewPager.setCurrentItem(2, false);
        assertEquals(2, activity.viewPager.getCurrentItem());
    }

    @Test
    public void aClassWithoutCoursewareSaysSoAndCloses() throws Exception {
        // A 404 answer is expected to end in the not-ready dialog instead of slides.
        courseware = new MockResponse().setResponseCode(404).setBody("NOT_FOUND:LESSON_ID_IS_NULL");

        ShowPPTActivity activity = open("c-2");

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals("课件还没有准备好", message.getText().toString());
        // Dismissing and then running the looper lets the dialog's dismiss handling finish the
        // activity.
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
