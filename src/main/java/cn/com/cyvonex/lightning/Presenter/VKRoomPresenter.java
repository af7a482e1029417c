/*
 * Two constructors feed one set-up. The root-view constructor delegates to the panel constructor,
 * which wires the courseware, slides, chat, state and stars; it then adds help, media, the video
 * service and AI binding on top. Signalling callbacks arrive here and are fanned out to presenters
 * created at construction. State shared across methods is the slide controller, the once-only
 * course timer, and the root-view parts, which stay null when the panel constructor is used
 * directly.
 */
package cn.com.cyvonex.lightning.Presenter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cn.cyvonex.vkmessage.utils.RxTimerUtil;
import com.cyvonex.sdk.falcon.ppt.interfaces.IPPT;
import com.cyvonex.sdk.falcon.ppt.view.PPTLayout;
import com.cyvonex.sdk.ppt.model.PPTInfo;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.List;

import cn.com.cyvonex.lightning.Services.Chat.Presenter.VKRoomChatPresenter;
import cn.com.cyvonex.lightning.Services.Chat.View.IVKRoomChatView;
import cn.com.cyvonex.lightning.Services.CourseWare.Presenter.VKRoomCourseWarePresenter;
import cn.com.cyvonex.lightning.Services.CourseWare.view.IVKRoomCourseView;

import cn.com.cyvonex.lightning.Services.RoomState.Presenter.VKIRoomStatePresenter;
import cn.com.cyvonex.lightning.Services.RoomState.Presenter.VKRoomStatePresenter;
import cn.com.cyvonex.lightning.Services.RoomState.View.VKIRoomEnterLoadView;
import cn.com.cyvonex.lightning.Services.Star.Presenter.VKIRoomStarPresenter;
import cn.com.cyvonex.lightning.Services.Star.Presenter.VKRoomStarPresenter;
import cn.com.cyvonex.lightning.Services.Star.View.VKIRoomStarView;
import cn.com.cyvonex.lightning.Services.Help.presenter.VKRoomHelpPresenter;
import cn.com.cyvonex.lightning.Services.Media.Presenter.VKRoomMediaPresenter;
import cn.com.cyvonex.lightning.Services.Media.Service.VKRoomVideoService;
import cn.com.cyvonex.lightning.Services.airoom.presenter.VkRoomAiPresenter;
import cn.com.cyvonex.lightning.View.VKIRoomView;
import cn.com.cyvonex.room.ISeminoleCallBack;
import cn.com.cyvonex.room.model.AppData;
import cn.com.cyvonex.room.model.ChatMsg;
import cn.com.cyvonex.room.model.ErrorInfo;
import cn.com.cyvonex.room.model.sig.UserEnterRoom;

/**
 * The live 1v1 room's presenter: joins the room's views to their presenters (entering state, stars,
 * chat, courseware status refreshed every second while the host lives) and takes the room's signalling (set it on the room's {@code VKSignalObserver}).
 * The teacher entering / leaving goes to the teacher tile and the courseware status, a kick-off leaves
 * the room, courseware updates go to the slides ({@code PPTLayout}) in the course card; the other
 * signals (video, errors, star JSON, auth info) have no part here and pass without effect.
 * Built from the room's root view, it also joins the help bar, the video tiles (through the video
 * service) and the AI notice, and follows the star view the root view swaps in by courseware type.
 */
public class VKRoomPresenter implements VKIRoomPresenter, ISeminoleCallBack {
    /**
     * enterRoom starts the timer only when this is an RxAppCompatActivity, and exit finishes it
     * only when it is an Activity.
     */
    private final Context context;
    private final VKRoomStatePresenter statePresenter;
    private final VKRoomStarPresenter starPresenter;
    private final VKRoomChatPresenter chatPresenter;
    private final VKRoomCourseWarePresenter courseWarePresenter;
    /**
     * Slide controller taken from the course card's PPTLayout; every courseware update goes
     * straight to it.
     */
    private final IPPT ippt;
    /**
     * Null until enterRoom first runs with an RxAppCompatActivity context; kept so that later
     * calls do not start a second one-second timer.
     */
    private RxTimerUtil courseTimer;
    /**
     * These four stay null when the panel constructor is used directly, so bindAiView does nothing
     * and teacher presence skips the video tiles.
     */
    private VKIRoomView roomView;
    private VKRoomHelpPresenter helpPresenter;
    private VKRoomMediaPresenter mediaPresenter;
    private VKRoomVideoService videoService;
    private final VkRoomAiPresenter aiPresenter = new VkRoomAiPresenter();

    /** The room presenter of the room's root view: every panel of the view is joined. */
    public VKRoomPresenter(Context context, VKIRoomView roomView) {
        this(context, roomView.getLoadView(), roomView.getResetView(), roomView.getStarView(),
                roomView.getChatView(), roomView.getCourseView());
        // Stored only here, which is why bindAiView has an effect only for presenters built from a
        // root view.
        this.roomView = roomView;
        helpPresenter = new VKRoomHelpPresenter(context, roomView.getHelpView());
        mediaPresenter = new VKRoomMediaPresenter(context);
        mediaPresenter.setView(roomView.getMediaView());
        videoService = new VKRoomVideoService();
        // The video service pushes events to the media presenter, and this presenter reaches the
        // service through onTeacherOnlineState.
        videoService.setPresenter(mediaPresenter);
        // When the root view swaps star views by courseware type, the star presenter is pointed at
        // the new view.
        roomView.setOnChangeStarViewListener(starPresenter::setStarView);
        roomView.setPresenter(this);
    }

    /**
     * Builds only the panel presenters. loadView and courseView must be non-null because they are
     * called unchecked, while chatView may be null.
     */
    public VKRoomPresenter(Context context, VKIRoomEnterLoadView loadView, VKIRoomEnterLoadView resetView,
                           VKIRoomStarView starView, IVKRoomChatView chatView, IVKRoomCourseView courseView) {
        this.context = context;
        // The courseware presenter comes first because the course card, the slides' state listener
        // and the timer all point at it.
        this.courseWarePresenter = new VKRoomCourseWarePresenter();
        courseWarePresenter.setRoomPresenter(this);
        courseWarePresenter.setView(courseView);
        courseView.setPresenter(courseWarePresenter);
        // Adds the slides to the card's layout now, before the controller and listener are taken
        // from them.
        PPTLayout pptLayout = creatCourseView(courseView);
        // the slides' loading state goes to the courseware status ("课件加载中...")
        pptLayout.getViewStateListener().setViewStateListener(courseWarePresenter);
        ippt = pptLayout.getIPPT();
        this.chatPresenter = new VKRoomChatPresenter(chatView);
        this.statePresenter = new VKRoomStatePresenter(this, loadView, resetView);
        this.starPresenter = new VKRoomStarPresenter(starView);
    }

    /** Adds a 16:9 PPTLayout filling the course card. */
    private static PPTLayout creatCourseView(IVKRoomCourseView courseView) {
        ViewGroup parent = courseView.getCourseLayout();
        PPTLayout pptLayout = new PPTLayout(parent.getContext(), 16, 9);
        parent.addView(pptLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        return pptLayout;
    }

    /** Starts entering the classroom: the enter progress shows. */
    public void enterRoom() {
        statePresenter.enter();
        // Both checks matter: RxTimerUtil needs an RxAppCompatActivity, and the null test stops a
        // repeated enterRoom from stacking a second timer. With any other context the courseware
        // status is never ticked.
        if (context instanceof RxAppCompatActivity && courseTimer == null) {
            courseTimer = new RxTimerUtil((RxAppCompatActivity) context);
            // Every 1000 ms the courseware presenter's doNext runs, refreshing the status text.
            courseTimer.interval(1000, courseWarePresenter);
        }
    }

    public VKRoomCourseWarePresenter getCourseWarePresenter() {
        return courseWarePresenter;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public VKRoomStarPresenter getStarPresenter() {
        return starPresenter;
    }

    @Override
    public VKRoomStatePresenter getStatePresenter() {
        return statePresenter;
    }

    public VKRoomHelpPresenter getHelpPresenter() {
        return helpPresenter;
    }

    public VKRoomVideoService getVideoService() {
        return videoService;
    }

    @Override
    public VkRoomAiPresenter getAiPresenter() {
        return aiPresenter;
    }

    @Override
    public void bindAiView() {
        // Only presenters built from a root view have one; otherwise the AI presenter keeps no
        // view.
        if (roomView != null) {
            aiPresenter.setView(roomView.getAiNoticeView());
        }
    }

    public VKRoomChatPresenter getChatPresenter() {
        return chatPresenter;
    }

    @Override
    public boolean onSignalData(String msgId, int status, String json) {
        // Returns false for every message and handles none of them.
        return false;
    }

    @Override
    public void onRemoteAppData(String msgId, int status, String json) {
    }

    @Override
    public void onUserEnv(int state, String json) {
    }

    @Override
    public void onAuthInfo(String json) {
    }

    @Override
    public void onAuthInfo(AppData data) {
    }

    @Override
    public void onChatList(List<ChatMsg> chatMsgs) {
        chatPresenter.onChatList(chatMsgs);
    }

    @Override
    public void onCourseUpdate(PPTInfo pptInfo) {
        ippt.update(pptInfo);
    }

    /** Kicked off the room (the same user entered elsewhere): the room is left. */
    @Override
    public void onKickOff() {
        // Finishes the activity directly, without the confirm dialog that verifyExit shows.
        statePresenter.exit();
    }

    /** The other user of the 1v1 room, the teacher, entered: the teacher tile and the courseware status. */
    @Override
    public void onOnLine(UserEnterRoom user) {
        // The user argument is not read; any entry is treated as the teacher's.
        onTeacherOnlineState(true);
    }

    @Override
    public void onOffLine(String uid) {
        // Likewise the uid is not read; any leave marks the teacher offline.
        onTeacherOnlineState(false);
    }

    private void onTeacherOnlineState(boolean isOnline) {
        courseWarePresenter.onTeacherOnlineState(isOnline);
        // The courseware status always updates; the video tiles update only when a root view built
        // the video service.
        if (videoService != null) {
            videoService.onTeacherOnlineState(isOnline);
        }
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
    }

    @Override
    public void onVideoOnline(String uid) {
    }

    @Override
    public void onVideoOffline(String uid) {
    }

    @Override
    public void onStarCountChange(String json) {
    }
}
