/*
 * Drives a room presenter built over hand-assembled views in a Robolectric activity, and checks
 * what those views show as the presenter gets enter progress, star events, failure, exit and
 * signalling data. setUp routes RxJava's computation scheduler to a shared TestScheduler before it
 * builds the presenter. Timer-driven work therefore moves only when a test advances that
 * scheduler, and main-looper work moves only through idle. Each test alternates calls on the
 * presenter or its sub-presenters with scheduler advances and looper idling, then reads view
 * state. tearDown resets the RxJava plugins so the scheduler handler does not carry over into
 * other test classes.
 */
package cn.com.cyvonex.lightning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.cyvonex.lightning.Presenter.VKRoomPresenter;
import cn.com.cyvonex.lightning.Services.Chat.View.VKRoomChatView;
import cn.com.cyvonex.lightning.Services.CourseWare.Presenter.VKRoomCourseWarePresenter;
import cn.com.cyvonex.lightning.Services.CourseWare.view.VKRoomCourseView;
import cn.com.cyvonex.lightning.Services.RoomState.View.VKRoomEnterLoadView;
import cn.com.cyvonex.lightning.Services.RoomState.View.VKRoomResetLoadView;
import cn.com.cyvonex.lightning.Services.RoomState.state.VKEnterState;
import cn.com.cyvonex.lightning.Services.Star.View.VKRoomStarView;
import cn.com.cyvonex.room.observer.VKSignalObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.cn.cyvonex.vkmessage.utils.VKMessageView;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** Entering the live 1v1 room through its presenter: enter progress, stars, failure, exit. */
@RunWith(RobolectricTestRunner.class)
public class VKRoomEnterTest {
    /** A plain activity hosting the room's views. */
    public static class Host extends RxAppCompatActivity {
    }

    private RxAppCompatActivity activity;
    private VKRoomEnterLoadView loadView;
    private VKRoomResetLoadView resetView;
    private VKRoomStarView starView;
    private VKRoomChatView chatView;
    private VKRoomCourseView courseView;
    /**
     * A virtual clock for computation-scheduler work. It stays at time zero until advanceTimeBy is
     * called, so intervals and delays fire only in tests that advance it.
     */
    private final TestScheduler scheduler = new TestScheduler();
    private VKRoomPresenter presenter;

    @Before
    public void setUp() {
        // Installed before the presenter is built, so any computation-scheduler use during
        // construction or later calls already resolves to the test scheduler.
        RxJavaPlugins.setComputationSchedulerHandler(s -> scheduler);
        activity = Robolectric.buildActivity(Host.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        starView = new VKRoomStarView(activity);
        loadView = new VKRoomEnterLoadView(activity);
        resetView = new VKRoomResetLoadView(activity);
        // The reset view starts hidden; the retry test expects it to become visible only after the
        // retry button is clicked.
        resetView.setVisibility(View.GONE);
        chatView = new VKRoomChatView(activity);
        courseView = new VKRoomCourseView(activity);
        // Every view is added under one root that becomes the content view, so the views have a
        // parent and a window as they would in the room.
        root.addView(courseView);
        root.addView(chatView);
        root.addView(starView);
        root.addView(loadView);
        root.addView(resetView);
        activity.setContentView(root);
        // The presenter gets the same view instances the test holds, so the assertions read
        // directly from the views it updates.
        presenter = new VKRoomPresenter(activity, loadView, resetView, starView, chatView, courseView);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private void idle(int seconds) {
        // Advances the main looper's clock by the given seconds and runs the posted and delayed UI
        // work that falls due in that span; the TestScheduler is left untouched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private boolean starSelected(int index) {
        // Maps a zero-based index to the five star slot ids, so index 2 gives title_star3; each
        // slot holds an iv_room_star image whose selected state marks an earned star.
        int[] ids = {R.id.title_star1, R.id.title_star2, R.id.title_star3, R.id.title_star4, R.id.title_star5};
        return starView.findViewById(ids[index]).findViewById(R.id.iv_room_star).isSelected();
    }

    @Test
    public void enteringShowsProgressThenTheClassroom() {
        presenter.enterRoom();
        // Three seconds of looper time lets the delayed progress updates run, and the assertion
        // expects them to stop at the 30% stage while success is not yet reported.
        idle(3);
        TextView state = loadView.findViewById(R.id.tv_load_state);
        assertEquals(View.VISIBLE, loadView.getVisibility());
        assertEquals("正在获取教室信息...30%", state.getText().toString());

        // Success is reported through the state sub-presenter; the 100% text and the hidden load
        // view only appear after further idling.
        presenter.getStatePresenter().onEnterProgress(VKEnterState.ENTER_SUCC);
        idle(2);
        assertEquals("加载成功！100%", state.getText().toString());
        assertEquals(View.GONE, loadView.getVisibility());
    }

    @Test
    public void starEventsAddStarsOnceEach() {
        presenter.getStarPresenter().onStarEvent("e1", true);
        // The repeated event id is intended: three events with two distinct ids must light exactly
        // two stars, so a repeated id is counted once.
        presenter.getStarPresenter().onStarEvent("e1", true);
        presenter.getStarPresenter().onStarEvent("e2", true);
        idle(3);
        // The returned count is not checked; the assertions read the star slots instead.
        presenter.getStarPresenter().getStarNum();
        assertTrue(starSelected(0));
        assertTrue(starSelected(1));
        assertFalse(starSelected(2));
    }

    @Test
    public void failedEnterOffersRetryWhichResetsTheRoom() {
        presenter.enterRoom();
        // Failure is reported right after enterRoom with no idling, so the failure layout and its
        // text must appear synchronously.
        presenter.getStatePresenter().onEnterProgress(VKEnterState.ENTER_FAILED);
        assertEquals(View.VISIBLE, loadView.findViewById(R.id.layout_fail).getVisibility());
        assertEquals("诶呦…加载失败了，检查一下网络吧",
                ((TextView) loadView.findViewById(R.id.tv_load_state)).getText().toString());

        // Clicking retry swaps the two load views: the reset view shows and the enter load view
        // hides.
        loadView.findViewById(R.id.btn_reset).performClick();
        assertEquals(View.VISIBLE, resetView.getVisibility());
        assertEquals(View.GONE, loadView.getVisibility());
    }

    @Test
    public void exitAsksToVerifyFirst() {
        presenter.enterRoom();
        presenter.getStatePresenter().onEnterProgress(VKEnterState.ENTER_FAILED);
        loadView.findViewById(R.id.btn_exit).performClick();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The dialog layer is taken as the last child of the content frame; this assumes the layer
        // is added on top of the existing root.
        VKMessageView layer = (VKMessageView) content.getChildAt(content.getChildCount() - 1);
        assertTrue(layer.isDialogShowing());
        // Exit does not finish the activity at once; it keeps running until the dialog's right
        // button confirms.
        assertFalse(activity.isFinishing());

        layer.findViewById(com.cn.cyvonex.vkmessage.utils.R.id.btn_dialog_right).performClick();
        idle(1);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void chatMessageFromTheSignallingShowsInTheChatPanel() {
        VKSignalObserver signal = new VKSignalObserver();
        // Registering the presenter as the observer's listener makes onRemoteAppData reach it as
        // if the data came from signalling.
        signal.setSeminoleListener(presenter);
        // The appdata value is a JSON array encoded as a string, hence the double escaping; a role
        // 1 entry is expected in the left-hand row labelled Teacher.
        signal.onRemoteAppData("CHAT_MESSAGE", 0,
                "{\"appdata\":\"[{\\\"role\\\":\\\"1\\\",\\\"msg\\\":\\\"Good morning!\\\"}]\"}");
        idle(1);

        RecyclerView list = chatView.findViewById(R.id.rl_chat);
        // A RecyclerView creates its rows only during layout, so the list is measured and laid out
        // at 600 by 400 pixels before getChildAt(0) can return a row.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 400);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("Teacher", ((TextView) row.findViewById(R.id.tv_name_left)).getText().toString());
        assertEquals("Good morning!", ((TextView) row.findViewById(R.id.tv_msg_left)).getText().toString());
    }

    @Test
    public void coursewareStatusTextFollowsTheRoomState() {
        VKRoomCourseWarePresenter course = presenter.getCourseWarePresenter();
        // The scheduled start is set 60,000 ms before now, so the class start time has already
        // passed when the status is computed.
        course.onRoomData("{\"scheduledDateTime\":" + (System.currentTimeMillis() - 60_000) + ",\"classDuration\":25}");
        presenter.enterRoom();
        TextView tips = courseView.findViewById(R.id.tv_course_tips);

        // After each state change the test advances one second on the TestScheduler and one on the
        // looper before it reads the status text.
        scheduler.advanceTimeBy(1, TimeUnit.SECONDS);
        idle(1);
        assertEquals("老师还没有来教室哦~", tips.getText().toString());

        course.onTeacherOnlineState(true);
        scheduler.advanceTimeBy(1, TimeUnit.SECONDS);
        idle(1);
        assertEquals("老师还没有打开课件哦~", tips.getText().toString());

        // With the teacher still online, onLoading moves the status to the loading text, so
        // loading is expected to override the teacher-online message.
        course.onLoading();
        scheduler.advanceTimeBy(1, TimeUnit.SECONDS);
        idle(1);
        assertEquals("课件加载中...", tips.getText().toString());
    }
}
