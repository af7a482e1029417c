/*
 * Hosts JKView and JKNewView panels in a Robolectric activity and answers all their HTTP calls
 * from one MockWebServer dispatcher. Every POST is recorded in posts and acknowledged. Other
 * requests get class info, a help issue list, gossip, a star count or a default with an empty
 * pdUrl, chosen by path. Live-room data is injected through ChinookApi.receiveAppData after
 * enterRoom, and the panel's control-bar requests are recorded in controlBar. Work completes on
 * other threads and the main looper, so await polls a condition. tearDown stops the GossipManager
 * singleton and resets the RxJava hooks, host and environment, all of which are shared by the
 * whole process.
 */
package com.cyvonex.sdk.raptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.chinook.ChinookApi;
import com.cyvonex.sdk.config.JKConfig;
import com.cyvonex.sdk.config.LiveConfig;
import com.cyvonex.sdk.config.LiveVendor;
import com.cyvonex.sdk.constant.Role;
import com.cyvonex.sdk.falcon.player.interfaces.IPlay;
import com.cyvonex.sdk.raptor.api.GossipManager;
import com.cyvonex.sdk.raptor.base.ILivePresenter;
import com.cyvonex.sdk.raptor.jk.JKPresenter;
import com.cyvonex.sdk.raptor.jk.JKView;
import com.cyvonex.sdk.raptor.jknew.JKNewView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import unnamed.AppEnvironment;
import unnamed.HostManager;

/** The parent live panels hosted in a plain activity, their server a local one. */
@RunWith(RobolectricTestRunner.class)
public class ParentPanelTest {

    /**
     * A JSON array holding one chat message, so the chat list is expected to show exactly one
     * item.
     */
    private static final String CHAT = "[{\"role\":\"1\",\"msg\":\"Hello Tom\",\"username\":\"Amy\",\"timestamp\":\"1700000000.5\"}]";

    private MockWebServer server;
    private AppCompatActivity activity;
    private final List<String> controlBar = new ArrayList<>();
    /**
     * Synchronized because the dispatcher adds to it on the server's threads while the test reads
     * it from its own.
     */
    private final List<RecordedRequest> posts = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // POST is checked first, so a POST to any path gets the generic acknowledgement;
                // the path branches below only answer other methods.
                if ("POST".equals(request.getMethod())) {
                    posts.add(request);
                    return json("{\"code\":0,\"msg\":\"ok\"}");
                } else if (path.contains("/info")) {
                    return json("{\"code\":0,\"data\":{\"courseName\":\"Unit 1\",\"teacher\":{\"avatar\":\"\",\"showName\":\"Amy\"},"
                            + "\"student\":{\"avatar\":\"\",\"englishName\":\"Tom\"}}}");
                } else if (path.contains("/help/list")) {
                    return json("{\"code\":0,\"data\":[{\"helpType\":\"设备\",\"issueList\":[{\"id\":3,\"cnIssue\":\"听不到声音\"},"
                            + "{\"id\":5,\"cnIssue\":\"看不到老师\"}]}]}");
                } else if (path.startsWith("/gossip/")) {
                    return json("{\"code\":0,\"help\":{\"IS_STUDENT\":false,\"STUDENT_STATUS\":\"\","
                            + "\"TEACHER\":[{\"id\":3,\"cnIssue\":\"听不到声音\"}]}}");
                } else if (path.contains("/star")) {
                    return json("{\"code\":0,\"data\":{\"star\":3}}");
                }
                // Any request no branch matches gets this default body.
                return json("{\"code\":0,\"data\":{\"pdUrl\":\"\"}}");
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        AppEnvironment.INSTANCE.setEnvironment(server.url("/").toString());
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        GossipManager.getInstance().stop();
        RxJavaHooks.reset();
        HostManager.getInstance().setEnv(null);
        AppEnvironment.INSTANCE.setEnvironment("online");
        server.shutdown();
    }

    @Test
    public void panelShowsClassInfoGossipAndChat() throws Exception {
        TestScheduler clock = new TestScheduler();
        // With the computation scheduler replaced by a TestScheduler, polling only moves when the
        // test advances the clock.
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        JKView panel = enterJKPanel();
        TextView teacher = panel.findViewById(R.id.tv_teacher_name);
        // Class info loads without any clock advance, so it does not wait on the test scheduler.
        await(() -> "Amy".contentEquals(teacher.getText()));
        assertEquals("Unit 1", text(panel, R.id.tv_course_name));
        assertEquals("Tom", text(panel, R.id.tv_student_name));

        // One five-second step fires a gossip and a star poll. The star value of 3 selects star_03
        // but not star_04.
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        View notice = panel.findViewById(R.id.tv_help_notice);
        await(() -> notice.getVisibility() == View.VISIBLE && panel.findViewById(R.id.star_03).isSelected());
        // The notice is the string resource formatted with the teacher's gossip issue followed by
        // the full-stop character.
        assertEquals(activity.getString(R.string.jk_teacher_seek_help, "听不到声音。"), text(panel, R.id.tv_help_notice));
        assertTrue(!panel.findViewById(R.id.star_04).isSelected());

        // The teacher's chat comes through the live room.
        panel.getPresenter().enterRoom(room(), "room-1");
        // Idling after enterRoom lets the room entry finish on the main looper before any app data
        // is injected.
        shadowOf(Looper.getMainLooper()).idle();
        ChinookApi.receiveAppData("CHAT_MESSAGE", CHAT);
        shadowOf(Looper.getMainLooper()).idle();
        // An unread chat message shows the point_icon badge.
        assertEquals(View.VISIBLE, panel.findViewById(R.id.point_icon).getVisibility());
        panel.findViewById(R.id.msg_icon).performClick();
        // Clicking msg_icon asks the live presenter to dismiss the control bar and leaves
        // layout_message GONE.
        assertEquals(Collections.singletonList("dismiss"), controlBar);
        assertEquals(View.GONE, panel.findViewById(R.id.layout_message).getVisibility());
        RecyclerView chat = panel.findViewById(R.id.mRecycleChat);
        assertEquals(1, chat.getAdapter().getItemCount());
        panel.findViewById(R.id.content_layout).performClick();
        // Tapping the content area asks for the control bar again, recorded as the second entry.
        assertEquals("show", controlBar.get(1));

        // Leaving the class leaves the room: its chat no longer reaches the panel.
        panel.getPresenter().exitClass();
        ChinookApi.receiveAppData("CHAT_MESSAGE", CHAT);
        shadowOf(Looper.getMainLooper()).idle();
        // After exitClass the list is expected to be empty: the earlier message is cleared and the
        // same chat sent again is not added.
        assertEquals(0, chat.getAdapter().getItemCount());
    }

    @Test
    public void helpViewPostsTheChosenIssues() throws Exception {
        JKView panel = enterJKPanel();
        RecyclerView issues = panel.findViewById(R.id.mRecycleHelp);
        // The adapter is set only once the help list has loaded.
        await(() -> issues.getAdapter() != null);
        panel.showHelpView();
        // Three rows: one for the help type and one for each of its two issues, so index 2 is the
        // issue with id 5.
        await(() -> issues.getChildCount() == 3);
        ((TextView) issues.getChildAt(2).findViewById(R.id.tv_help_name)).performClick();
        panel.findViewById(R.id.btn_help).performClick();
        assertEquals(View.GONE, panel.findViewById(R.id.mHelpLayout).getVisibility());
        await(() -> !posts.isEmpty());
        RecordedRequest post = posts.get(0);
        // The class id c1 and the status type StudentHavingProblem form the path, and the body
        // carries only the chosen id 5.
        assertTrue(post.getPath(), post.getPath().startsWith("/api/noncore/class/c1/help/StudentHavingProblem"));
        assertTrue(post.getBody().readUtf8().contains("\"issueIds\":[\"5\"]"));
        // Once sent (its answer in), the panel offers only the cancel.
        await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        await(() -> {
            panel.showHelpView();
            return panel.findViewById(R.id.btn_cancel).getVisibility() == View.VISIBLE;
        });
        assertEquals(View.GONE, panel.findViewById(R.id.btn_help).getVisibility());
        // The cancel carries the submitted issues.
        panel.findViewById(R.id.btn_cancel).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Pressing the dialog's negative button leads to a second POST carrying the same issue
        // ids.
        await(() -> posts.size() == 2);
        assertTrue(posts.get(1).getBody().readUtf8().contains("\"issueIds\":[\"5\"]"));
    }

    @Test
    public void newPanelShowsItsPlayersClassInfoAndMovedAvatars() throws Exception {
        JKNewView panel = new JKNewView(activity);
        activity.setContentView(panel);
        JKConfig config = new JKConfig();
        // setConfig fills the config: the course player gets its PPT view, and the video players
        // are listed teacher first, then student.
        panel.setConfig(config);
        assertNotNull(config.coursePlayer.ippt);
        assertEquals(Role.TEACHER, config.videoPlayers.get(0).role);
        assertEquals(Role.STUDENT, config.videoPlayers.get(1).role);
        // The PPT layout is placed directly inside layout_course.
        assertSame(panel.findViewById(R.id.layout_course), panel.getPPTLayout().getParent());

        // This panel's enterClass takes only three strings, and class info still arrives without a
        // clock advance.
        panel.getPresenter().enterClass("t0k", "c1", "p1");
        TextView teacher = panel.findViewById(R.id.tv_tdefault);
        await(() -> "Amy".contentEquals(teacher.getText()));
        assertEquals("Tom", text(panel, R.id.tv_sdefault));

        IPlay square = config.videoPlayers.get(0).iPlay;
        // Both roles get the same circle style inside an 800x450 wrapper.
        String round = "{\"type\":\"circle\",\"typeForClassRoom\":\"other\",\"styleInfo\":{\"outerWrapperWidth\":800,"
                + "\"outerWrapperHeight\":450,\"width\":100,\"height\":100,\"left\":100,\"top\":50}}";
        panel.getPresenter().onAvatarChange("{\"type\":\"show\",\"role\":{\"teacher\":" + round + ",\"student\":" + round + "}}");
        assertEquals(View.VISIBLE, panel.findViewById(R.id.layout_teacher).getVisibility());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.layout_student).getVisibility());
        // assertNotSame shows that a new player object replaced the teacher's earlier one.
        assertNotSame(square, config.videoPlayers.get(0).iPlay);

        // The teacher's board reaches the panel's slides through the live room.
        List<String> slides = new ArrayList<>();
        // The bitmap load listener is replaced so the requested slide URLs are captured instead of
        // loaded.
        panel.getPPTLayout().getViewStateListener().setPPTBitmapLoadListener((url, callBack) -> slides.add(url));
        panel.getPresenter().enterRoom(room(), "room-1");
        shadowOf(Looper.getMainLooper()).idle();
        ChinookApi.receiveAppData("BOARD_PPT_PRESENTATION", "{\"uuid\":\"c-1\",\"slideCount\":12,\"currentPage\":1}");
        // The presentation sets uuid c-1, and the slide change to pageindex 2 makes the last
        // requested URL end in /c-1/slide-2.jpg.
        ChinookApi.receiveAppData("BOARD_PPT_SLIDE_CHANGE", "{\"pageindex\":2}");
        shadowOf(Looper.getMainLooper()).idle();
        panel.getPresenter().exitClass();
        assertTrue(slides.toString(), slides.get(slides.size() - 1).endsWith("/c-1/slide-2.jpg"));
    }

    /**
     * A minimal live config for enterRoom: an auth url, line "1" and the AGORA vendor.
     */
    private static LiveConfig room() {
        LiveConfig room = new LiveConfig();
        room.url = "auth-url";
        room.line = "1";
        room.liveVendor = LiveVendor.AGORA;
        return room;
    }

    private JKView enterJKPanel() {
        JKView panel = new JKView(activity);
        activity.setContentView(panel);
        JKPresenter presenter = panel.getPresenter();
        presenter.setLivePresenter(new ILivePresenter() {
            @Override
            public void showControlView() {
                controlBar.add("show");
            }

            @Override
            public void dismissControlView() {
                controlBar.add("dismiss");
            }
        });
        // Starts the panel's requests against the local server; gossip then waits for whatever
        // clock the test installed.
        presenter.enterClass(activity, "t0k", "c1", "p1", "s1", 1, 2, 1);
        return panel;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static MockResponse json(String body) {
        return new MockResponse().setBody(body);
    }

    /**
     * Waits up to 15 seconds, idling the main looper between 20 ms sleeps, then checks the
     * condition once more so a timeout fails the assertion.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
