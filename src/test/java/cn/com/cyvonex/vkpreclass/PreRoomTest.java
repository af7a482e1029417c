/*
 * Runs VKPreClassPresenter against a VKPreView in a Host activity with courseware served by
 * MockWebServer. The first test serves three pages plus words and checks that the room builds one
 * child per page, that tags choose which page shows, that the full-window switch moves the video
 * between containers, and that exit asks before finishing. The second answers 500 then success and
 * checks that the error dialog's right button fetches again. Both set AppContextHolder and
 * AppEnvironment after the activity exists and before enter().
 */
package cn.com.cyvonex.vkpreclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.cyvonex.vipenglish.Finger;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.com.cyvonex.vkpreclass.Presenter.VKPreClassPresenter;
import cn.com.cyvonex.vkpreclass.Services.CourseWare.View.VKPreCourseTagView;
import cn.com.cyvonex.vkpreclass.Services.CourseWare.View.VKPreDynamicCourseView;
import cn.com.cyvonex.vkpreclass.Services.CourseWare.View.VKPreStaticCourseView;
import cn.com.cyvonex.vkpreclass.Services.CourseWare.View.VKPreVideoView;
import cn.com.cyvonex.vkpreclass.View.VKPreView;
import cn.com.cyvonex.vkpreclass.config.ParamsConfig;

import com.cn.cyvonex.vkmessage.utils.VKMessageView;
import com.cyvonex.vipenglish.gsyvideoplayer.video.base.GSYVideoView;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import unnamed.AppContextHolder;
import unnamed.AppEnvironment;

/** The preview room through its presenter: course pages from the server, tags that switch them, exit switch. */
@RunWith(RobolectricTestRunner.class)
public class PreRoomTest {
    /** A plain activity hosting the room. */
    public static class Host extends RxAppCompatActivity {
    }

    /**
     * Started inside each test, because one installs a dispatcher first and the other enqueues
     * replies before starting.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        // Clears the shared environment override so later tests don't reach this closed server.
        AppEnvironment.INSTANCE.setEnvironment(null);
        server.shutdown();
    }

    @Test
    @Config(qualifiers = "w760dp-h360dp-land-xxhdpi")
    public void loadsTheCoursePagesAndTagsSwitchThem() throws Exception {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        String base = server.url("/").toString();
        String page = base + "pre/page1.html";
        // Pages go video, dynamic, static; each one's array index becomes both its child index in
        // the course view and its tag index in the row.
        String course = "{\"code\":0,\"data\":{\"startTime\":" + (System.currentTimeMillis() + 3_600_000L)
                + ",\"words\":[\"apple\",\"bear\",\"cat\",\"dog\",\"egg\"],\"pages\":["
                + "{\"id\":\"v1\",\"type\":\"video\",\"name\":\"Video\",\"url\":\"" + base + "pre/lesson.mp4\",\"receiveStone\":true},"
                + "{\"id\":\"d1\",\"type\":\"dynamic\",\"name\":\"Story\",\"url\":\"" + page + "\"},"
                + "{\"id\":\"s1\",\"type\":\"static\",\"name\":\"Words\",\"images\":[\"" + base + "pre/p1.png\"]}]}}";
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Exact path match: any other path, or the same path with a query, gets 404.
                return "/api/preclass/r9/courseware".equals(request.getPath())
                        ? new MockResponse().setBody(course) : new MockResponse().setResponseCode(404);
            }
        });
        RxAppCompatActivity activity = Robolectric.buildActivity(Host.class).setup().get();
        AppContextHolder.setApplication(activity.getApplication());
        AppEnvironment.INSTANCE.setEnvironment(base);
        VKPreView room = new VKPreView(activity);
        activity.setContentView(room);
        ParamsConfig config = new ParamsConfig();
        config.roomId = "r9";
        new VKPreClassPresenter(activity, room, config).enter();

        // Bounded wait because the fetch runs on a background thread.
        RecordedRequest request = server.takeRequest(20, TimeUnit.SECONDS);
        assertNotNull(request);
        assertEquals("/api/preclass/r9/courseware", request.getPath());
        assertTrue(request.getHeader("Authorization").startsWith("parent"));
        ViewGroup pages = (ViewGroup) room.getCourseView();
        // Polls up to 200 times at 50 ms, about 10 s, idling the main looper until all three page
        // views are attached.
        for (int i = 0; i < 200 && pages.getChildCount() < 3; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, pages.getChildCount());
        assertEquals(View.GONE, room.findViewById(R.id.layout_pre_enter_load).getVisibility());
        assertEquals(VKPreVideoView.class, pages.getChildAt(0).getClass());
        assertEquals(View.VISIBLE, pages.getChildAt(0).getVisibility());

        // the video's controls take a finger: play, the volume panel, full window and back
        VKPreVideoView video = (VKPreVideoView) pages.getChildAt(0);
        Finger.tap(activity, video.findViewById(R.id.start));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One second of looper time lets the player reach the playing state after the tap.
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, video.getCurrentState());
        Finger.tap(activity, video.findViewById(R.id.iv_volume_switch));
        assertEquals(View.VISIBLE, video.findViewById(R.id.ll_volume_control).getVisibility());
        Finger.tap(activity, room.findViewById(R.id.iv_full_switch));
        // The first switch tap reparents the video into mFullWindow, the second returns it to the
        // page container.
        assertEquals(room.findViewById(R.id.mFullWindow), video.getParent());
        Finger.tap(activity, room.findViewById(R.id.iv_full_switch));
        assertEquals(pages, video.getParent());

        ViewGroup row = (ViewGroup) ((VKPreCourseTagView) room.getCourseTagView()).getChildAt(0);
        Finger.tap(activity, row.getChildAt(1));
        VKPreDynamicCourseView dynamic = (VKPreDynamicCourseView) pages.getChildAt(1);
        assertEquals(View.VISIBLE, dynamic.getVisibility());
        assertEquals(View.GONE, pages.getChildAt(0).getVisibility());
        // A non-zero height shows the shown dynamic page was laid out, not just made visible.
        assertTrue(dynamic.getHeight() > 0);
        WebView web = (WebView) ((ViewGroup) dynamic.findViewById(R.id.fl_course)).getChildAt(0);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        Finger.tap(activity, row.getChildAt(2));
        assertEquals(VKPreStaticCourseView.class, pages.getChildAt(2).getClass());
        assertEquals(View.VISIBLE, pages.getChildAt(2).getVisibility());
        assertEquals(View.GONE, dynamic.getVisibility());

        // a tap on the words page's "next" turns it, on a phone too
        Finger.tap(activity, room.findViewById(R.id.iv_words_next));
        // Five words give two pages, so one "next" reaches 2/2.
        assertEquals("2/2", ((TextView) room.findViewById(R.id.tv_pager_number)).getText().toString());
        Finger.tap(activity, room.findViewById(R.id.iv_words_last));
        assertEquals("1/2", ((TextView) room.findViewById(R.id.tv_pager_number)).getText().toString());
        Finger.tap(activity, row.getChildAt(0));
        assertEquals(View.VISIBLE, pages.getChildAt(0).getVisibility());

        Finger.tap(activity, room.findViewById(R.id.iv_exit));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The dialog lives on the VKMessageView that is the last child of the content view.
        VKMessageView layer = (VKMessageView) content.getChildAt(content.getChildCount() - 1);
        assertTrue(layer.isDialogShowing());
        // The left button closes the dialog without finishing, so a second exit switch tap can
        // show it again and the right button then finishes.
        layer.findViewById(com.cn.cyvonex.vkmessage.utils.R.id.btn_dialog_left).performClick();
        Finger.tap(activity, room.findViewById(R.id.fl_exit_switch));
        assertTrue(layer.isDialogShowing());
        layer.findViewById(com.cn.cyvonex.vkmessage.utils.R.id.btn_dialog_right).performClick();
        assertTrue(activity.isFinishing());
        room.getCourseView().clearView();
    }

    @Test
    public void aFailedLoadOffersRetry() throws Exception {
        // Replies are served in queue order: the 500 answers the first fetch, the success answers
        // the retry.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"pages\":[{\"type\":\"static\",\"name\":\"Words\"}]}}"));
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        RxAppCompatActivity activity = Robolectric.buildActivity(Host.class).setup().get();
        AppContextHolder.setApplication(activity.getApplication());
        AppEnvironment.INSTANCE.setEnvironment(server.url("/").toString());
        VKPreView room = new VKPreView(activity);
        activity.setContentView(room);
        ParamsConfig config = new ParamsConfig();
        config.roomId = "r9";
        new VKPreClassPresenter(activity, room, config).enter();
        assertNotNull(server.takeRequest(20, TimeUnit.SECONDS));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Waits until the topmost content child is the message layer, meaning the error dialog was
        // added.
        for (int i = 0; i < 200 && !(content.getChildAt(content.getChildCount() - 1) instanceof VKMessageView); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        VKMessageView layer = (VKMessageView) content.getChildAt(content.getChildCount() - 1);
        assertTrue(layer.isDialogShowing());

        layer.findViewById(com.cn.cyvonex.vkmessage.utils.R.id.btn_dialog_right).performClick();
        // The right button must trigger a second courseware request.
        assertNotNull(server.takeRequest(20, TimeUnit.SECONDS));
        ViewGroup pages = (ViewGroup) room.getCourseView();
        for (int i = 0; i < 200 && pages.getChildCount() < 1; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The lone static page becomes child 0 even without id, url or images.
        assertEquals(VKPreStaticCourseView.class, pages.getChildAt(0).getClass());
        room.getCourseView().clearView();
    }
}
