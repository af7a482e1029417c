/*
 * Builds the full room view inside a message-base activity, attaches a presenter to it, and checks
 * panels on enter, signalling effects, courseware status, chat rendering, volume lamps, the help
 * dialog and eye protection. Signalling tests register the presenter on a VKSignalObserver and
 * feed it typed JSON payloads. UI tests tap through Finger, then idle the main looper for a
 * second. Dialogs and toasts are read from the last child of the content frame, which layer
 * returns. Layout checks compare global visible rectangles, so the tests that use them pin a
 * landscape phone size, and some use native graphics. tearDown closes eye protection so its state
 * does not leak between tests.
 */
package cn.com.cyvonex.lightning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.cyvonex.vipenglish.Finger;
import android.Manifest;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.cyvonex.lightning.Presenter.VKRoomPresenter;
import cn.com.cyvonex.lightning.Services.Help.view.VKHelpListGroupView;
import cn.com.cyvonex.lightning.Services.Media.view.VKRoomMediaView;
import cn.com.cyvonex.lightning.Services.Star.View.VKRoomVfStarView;
import cn.com.cyvonex.lightning.View.VKRoomView;
import cn.com.cyvonex.room.observer.VKSignalObserver;

import com.cn.cyvonex.vkmessage.utils.VKMessageBaseActivity;
import com.cyvonex.sdk.falcon.ppt.interfaces.PPTBitmapLoadCallBack;
import com.cyvonex.sdk.falcon.ppt.view.PPTLayout;
import com.cn.cyvonex.vkmessage.utils.VKMessageView;
import com.cyvonex.sdk.raptor.api.model.HelpListResp;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.EyeShieldUtils;

/** The live 1v1 room's root view with its presenter: panels on enter, the help switch, eye protection. */
@RunWith(RobolectricTestRunner.class)
public class VKRoomViewTest {
    /** A classroom activity hosting the room view. */
    public static class Host extends VKMessageBaseActivity {
    }

    private Host activity;
    private VKRoomView room;
    private VKRoomPresenter presenter;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Host.class).setup().get();
        room = new VKRoomView(activity);
        activity.setContentView(room);
        // The presenter is built over the room view, and tests then reach the panels through the
        // room's fields and getters.
        presenter = new VKRoomPresenter(activity, room);
        // One second of idling lets the work posted during construction settle before a test
        // starts.
        idle();
    }

    @After
    public void tearDown() {
        // Eye protection is closed after every test, because the eye-protection tests turn it on
        // and its state is checked through the activity.
        EyeShieldUtils.closeEyeShield(activity);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private VKMessageView layer() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The message layer is assumed to be the last view added to the content frame; if anything
        // is added after it, the cast fails.
        return (VKMessageView) content.getChildAt(content.getChildCount() - 1);
    }

    /**
     * A depth-first search that returns the first descendant of the given type in child order, or
     * null when there is none. A matching ViewGroup is returned without searching inside it.
     */
    private static <T extends View> T find(ViewGroup root, Class<T> type) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (type.isInstance(child)) return type.cast(child);
            if (child instanceof ViewGroup) {
                T found = find((ViewGroup) child, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private String toast() {
        return ((TextView) layer().findViewById(com.cn.cyvonex.vkmessage.utils.R.id.tv_toast)).getText().toString();
    }

    private void tap(View view) {
        // A real touch goes through Finger rather than performClick, so the view must be laid out
        // and reachable on screen for the tap to land.
        Finger.tap(activity, view);
        idle();
    }

    private static Rect onScreen(View view) {
        Rect rect = new Rect();
        // Fills in the part of the view that is visible, in window coordinates; a hidden or
        // clipped-away view leaves the new Rect empty, and the overlap and isEmpty checks depend
        // on this.
        view.getGlobalVisibleRect(rect);
        return rect;
    }

    @Test
    @Config(qualifiers = "w760dp-h360dp-land-xxhdpi")
    public void roomShowsItsPanelsOnEnter() {
        presenter.enterRoom();
        // A countdown value is sent first so the time label has content and a place before its
        // overlap with the help bar is checked.
        room.onCountDownTime(600);
        idle();
        // The help switch's parent stands for the whole help bar, so the check covers the full bar
        // and not only the switch.
        View helpBar = (View) room.findViewById(R.id.fl_help_switch).getParent();
        assertFalse(Rect.intersects(onScreen(room.findViewById(R.id.tv_vf_time)), onScreen(helpBar)));
        assertFalse(Rect.intersects(onScreen(room.findViewById(R.id.title_star1)), onScreen(room.findViewById(R.id.iv_vf_exit))));
        // The enter load view stays visible because no enter success has been reported.
        assertEquals(View.VISIBLE, room.mEnterLoadView.getVisibility());
        assertTrue(room.mCourseView.isShown());
        assertTrue(room.mChatView.isShown());
        assertTrue(room.findViewById(R.id.fl_help_switch).isShown());
        // Before any type change, the room uses the VF star view and the VF exit button.
        assertTrue(room.getStarView() instanceof VKRoomVfStarView);
        assertEquals(View.VISIBLE, room.findViewById(R.id.iv_vf_exit).getVisibility());
        VKRoomMediaView media = room.mMediaView;
        assertNotNull(media.findViewById(R.id.layout_teacher));
        // Entering must have set up the video service's media presenter, and the next call depends
        // on it to update the teacher tile.
        assertNotNull(presenter.getVideoService().roomMediaPresenter);

        presenter.getVideoService().onTeacherOnlineState(true);
        assertEquals("在线", ((TextView) media.findViewById(R.id.view_video_info_teacher)
                .findViewById(R.id.tv_online)).getText().toString());

        presenter.getStarPresenter().onStarEvent("s1", true);
        presenter.getStarPresenter().onStarEvent("s2", true);
        // changeView with "1" switches to the other star view and swaps the VF exit button for
        // iv_exit.
        room.changeView("1");
        assertFalse(room.getStarView() instanceof VKRoomVfStarView);
        assertEquals(View.GONE, room.findViewById(R.id.iv_vf_exit).getVisibility());
        assertEquals(View.VISIBLE, room.findViewById(R.id.iv_exit).getVisibility());

        // stars earned stay lit across type changes, and one countdown shows
        presenter.getStarPresenter().onStarEvent("s3", true);
        room.onCountDownTime(300);
        room.changeView("2");
        room.onCountDownTime(290);
        // Two stars were earned before the switch to type "1" and one after it, so all three slots
        // must be lit in the star view used after type "2". After that switch, only the VF time
        // label stays shown.
        for (int star : new int[] {R.id.title_star1, R.id.title_star2, R.id.title_star3}) {
            assertTrue(((View) room.getStarView()).findViewById(star).findViewById(R.id.iv_room_star).isSelected());
        }
        assertEquals(View.GONE, room.findViewById(R.id.tv_time).getVisibility());
        assertTrue(room.findViewById(R.id.tv_vf_time).isShown());
    }

    @Test
    public void teacherEnteringAndLeavingShowsOnTheTeacherTileAndAKickOffLeavesTheRoom() {
        VKSignalObserver signal = new VKSignalObserver();
        signal.setSeminoleListener(presenter);
        TextView online = room.mMediaView.findViewById(R.id.view_video_info_teacher).findViewById(R.id.tv_online);
        // An enter event marks the teacher tile online, and an exit event with the same uid marks
        // it offline. No idling happens in between, so both updates must be synchronous.
        signal.onRemoteAppData("USER_ROOM_ENTER", 0, "{\"uid\":\"t1\",\"username\":\"Amy\"}");
        assertEquals("在线", online.getText().toString());
        signal.onRemoteAppData("USER_ROOM_EXIT", 0, "{\"uid\":\"t1\"}");
        assertEquals("不在线", online.getText().toString());

        // A kick-off with an empty payload must finish the activity.
        signal.onRemoteAppData("USER_ROOM_KICKOFF", 0, "{}");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void boardSlideChangeShowsInTheCourseCardWithItsLoadingStatus() {
        VKSignalObserver signal = new VKSignalObserver();
        signal.setSeminoleListener(presenter);
        List<String> slides = new ArrayList<>();
        List<PPTBitmapLoadCallBack> loads = new ArrayList<>();
        // The PPT layout's bitmap load listener is replaced, so slide loads are recorded with
        // their callbacks and not fetched; the test later completes a load by hand.
        find(room.mCourseView, PPTLayout.class).getViewStateListener().setPPTBitmapLoadListener((url, callBack) -> {
            slides.add(url);
            loads.add(callBack);
        });
        // Slide urls are built from the first host, the uuid and the page number. Host a, uuid c-1
        // and page 1 give a/c-1/slide-1.jpg, and the later pageindex 2 gives a/c-1/slide-2.jpg.
        signal.onRemoteAppData("BOARD_PPT_PRESENTATION", 0,
                "{\"uuid\":\"c-1\",\"slideCount\":12,\"currentPage\":1,\"hosts\":[\"a\",\"b\"]}");
        signal.onRemoteAppData("BOARD_PPT_SLIDE_CHANGE", 0, "{\"pageindex\":2}");
        assertEquals(Arrays.asList("a/c-1/slide-1.jpg", "a/c-1/slide-2.jpg"), slides);

        // the status (each timer tick) says the slide is loading, then the room's status once it shows
        TextView status = room.mCourseView.findViewById(R.id.tv_course_tips);
        // Calling doNext directly recomputes the status without advancing any scheduler.
        presenter.getCourseWarePresenter().doNext();
        assertEquals("课件加载中...", status.getText().toString());
        // Finishing the load of the second slide, the current page, ends the loading state, and
        // the next doNext shows the room's own status text.
        loads.get(1).bitmapLoadedSuccess(slides.get(1), new ColorDrawable());
        presenter.getCourseWarePresenter().doNext();
        assertEquals("课程还没有开始", status.getText().toString());
    }

    @Test
    @Config(qualifiers = "w760dp-h360dp-land-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void openedChatLinesLieOnABackingWhateverIsUnderThem() {
        VKSignalObserver signal = new VKSignalObserver();
        signal.setSeminoleListener(presenter);
        // One teacher line (role 1) and one student line (role 2), each long enough to wrap in the
        // chat column.
        signal.onRemoteAppData("CHAT_MESSAGE", 0, "{\"appdata\":\"[{\\\"role\\\":\\\"1\\\",\\\"msg\\\":\\\"Good morning, Tom! "
                + "Today we will read a story about a little red fox and his friends in the forest.\\\"},"
                + "{\\\"role\\\":\\\"2\\\",\\\"msg\\\":\\\"Good morning teacher, I am ready to read the story "
                + "about the little red fox today.\\\"}]\"}");
        // The chat panel is opened with a real tap, and tap idles afterwards, so the list is laid
        // out before its rows are read.
        tap(room.findViewById(R.id.iv_chat_button));
        RecyclerView list = room.mChatView.findViewById(R.id.rl_chat);
        // white lines lie on dark tiles, the light room and the grey courseware: each has its own dark backing
        for (View text : new View[] {list.getChildAt(0).findViewById(R.id.tv_name_left),
                list.getChildAt(0).findViewById(R.id.tv_msg_left), list.getChildAt(1).findViewById(R.id.tv_msg_right)}) {
            assertTrue(text.isShown());
            View backing = text;
            while (backing.getBackground() == null && backing.getParent() != list) backing = (View) backing.getParent();
            assertNotNull(backing.getBackground());
        }
        // a long student line wraps inside the chat column: its first letters are not cut at the column's left
        TextView mine = list.getChildAt(1).findViewById(R.id.tv_msg_right);
        int[] at = new int[2];
        mine.getLocationInWindow(at);
        Rect column = onScreen(list);
        // The student line must start at or to the right of the list's visible left edge and end
        // within its right edge.
        assertTrue(at[0] >= column.left && at[0] + mine.getWidth() <= column.right);
    }

    @Test
    public void studentVolumeLampsFollowTheVolumeDown() {
        // The volume falls from 4 to 2, and the lamps must follow the latest value: lamps one and
        // two lit, lamps three to five not.
        room.mMediaView.onStudentAudioVolume(4);
        room.mMediaView.onStudentAudioVolume(2);
        List<Integer> lit = new ArrayList<>();
        int[] lamps = {R.id.iv_volume_01, R.id.iv_volume_02, R.id.iv_volume_03, R.id.iv_volume_04, R.id.iv_volume_05};
        for (int i = 0; i < lamps.length; i++) {
            ImageView lamp = room.mMediaView.findViewById(lamps[i]);
            // A lamp counts as lit when its drawable was created from vk_volum_light; lit collects
            // one-based lamp numbers.
            if (shadowOf(lamp.getDrawable()).getCreatedFromResId() == R.drawable.vk_volum_light) lit.add(i + 1);
        }
        assertEquals(Arrays.asList(1, 2), lit);
    }

    @Test
    @Config(qualifiers = "w760dp-h360dp-land-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void helpSwitchAsksForHelpWithThePickedIssuesAndTakesItBack() {
        // One help group with four issues, ids 11 to 14, so the third item in the list carries id
        // 13.
        presenter.getHelpPresenter().setHelpList(new Gson().fromJson("{\"data\":[{\"helpType\":\"声音问题\","
                + "\"issueList\":[{\"id\":11,\"cnIssue\":\"听不到老师\"},{\"id\":12,\"cnIssue\":\"老师听不到我\"},"
                + "{\"id\":13,\"cnIssue\":\"声音有回声\"},{\"id\":14,\"cnIssue\":\"声音断断续续\"}]}]}",
                HelpListResp.class));
        room.findViewById(R.id.fl_help_switch).performClick();
        VKMessageView layer = layer();
        assertTrue(layer.isDialogShowing());
        VKHelpListGroupView group = find(layer, VKHelpListGroupView.class);
        assertEquals("声音问题", ((TextView) group.findViewById(R.id.tv_helplist_group)).getText().toString());
        idle();
        // the phone dialog holds the whole card: the third issue of a row takes a tap at its middle
        RecyclerView list = group.findViewById(R.id.recycle_helplist_group);
        // The tap goes to the third item's text at its middle, so that item must lie inside the
        // dialog for the selection to register.
        tap(list.getChildAt(2).findViewById(R.id.tv_helplist_item));
        assertTrue(presenter.getHelpPresenter().getIssue().contains("13"));

        // on a phone the issues scroll and the buttons keep their height
        View send = layer.findViewById(com.cn.cyvonex.vkmessage.utils.R.id.btn_dialog_right);
        // The send button must not be squeezed below its minimum height when the issue list
        // scrolls on a phone-sized dialog.
        assertTrue(send.getHeight() >= send.getMinimumHeight());
        tap(send);
        ViewGroup notices = layer.findViewById(com.cn.cyvonex.vkmessage.utils.R.id.ll_notice);
        // After sending, exactly one notice appears, and issue selection stays locked until the
        // request is taken back.
        assertEquals(1, notices.getChildCount());
        assertEquals("已通知老师，请稍等~", ((TextView) find(notices, TextView.class)).getText().toString());
        assertFalse(presenter.getHelpPresenter().canSelectIssue());

        // Clicking the switch again and confirming withdraws the request: the notice goes away and
        // the picked issues are cleared.
        room.findViewById(R.id.fl_help_switch).performClick();
        layer.findViewById(com.cn.cyvonex.vkmessage.utils.R.id.btn_dialog_right).performClick();
        assertEquals(0, notices.getChildCount());
        assertTrue(presenter.getHelpPresenter().getIssue().isEmpty());
    }

    @Test
    public void eyeProtectionSwitchesOnAndOff() {
        // Overlay permission is granted so opening eye protection can go ahead; the next test
        // denies it to take the other path.
        ShadowSettings.setCanDrawOverlays(true);
        room.findViewById(R.id.fl_help_health).performClick();
        // The health button shows a popup, read as the latest popup the application shadow
        // recorded.
        PopupWindow open = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(open.isShowing());
        open.getContentView().findViewById(R.id.iv_open_eye).performClick();
        assertTrue(EyeShieldUtils.isEyeShieldOpen(activity));
        assertFalse(open.isShowing());
        // The confirmation toast is read from the message layer, not from a system toast.
        assertEquals("已开启护眼", toast());

        room.findViewById(R.id.fl_help_health).performClick();
        PopupWindow close = shadowOf(activity.getApplication()).getLatestPopupWindow();
        close.getContentView().findViewById(R.id.iv_close_eye).performClick();
        assertFalse(EyeShieldUtils.isEyeShieldOpen(activity));
    }

    @Test
    public void eyeProtectionWithoutOverlayPermissionAsksForIt() {
        ShadowSettings.setCanDrawOverlays(false);
        room.findViewById(R.id.fl_help_health).performClick();
        shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.iv_open_eye).performClick();
        assertFalse(EyeShieldUtils.isEyeShieldOpen(activity));
        // Without overlay permission, eye protection stays off and a SYSTEM_ALERT_WINDOW request
        // is made with request code 410.
        assertEquals(410, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.SYSTEM_ALERT_WINDOW,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }
}
