package cn.com.cyvonex.lightning.Presenter;

import android.content.Context;

import com.cn.cyvonex.vkmessage.utils.RxTimerUtil;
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
import cn.com.cyvonex.room.ISeminoleCallBack;
import cn.com.cyvonex.room.model.AppData;
import cn.com.cyvonex.room.model.ChatMsg;
import cn.com.cyvonex.room.model.ErrorInfo;
import cn.com.cyvonex.room.model.sig.UserEnterRoom;

/**
 * The live 1v1 room's presenter: joins the room's views to their presenters (entering state, stars,
 * chat, courseware status refreshed every second while the host lives) and takes the room's signalling (set it on the room's {@code VKSignalObserver}).
 * Signals of the room parts not built yet (courseware, media, help) pass without effect.
 */
public class VKRoomPresenter implements VKIRoomPresenter, ISeminoleCallBack {
    private final Context context;
    private final VKRoomStatePresenter statePresenter;
    private final VKRoomStarPresenter starPresenter;
    private final VKRoomChatPresenter chatPresenter;
    private final VKRoomCourseWarePresenter courseWarePresenter;
    private RxTimerUtil courseTimer;

    public VKRoomPresenter(Context context, VKIRoomEnterLoadView loadView, VKIRoomEnterLoadView resetView,
                           VKIRoomStarView starView, IVKRoomChatView chatView, IVKRoomCourseView courseView) {
        this.context = context;
        this.courseWarePresenter = new VKRoomCourseWarePresenter();
        courseWarePresenter.setRoomPresenter(this);
        courseWarePresenter.setView(courseView);
        courseView.setPresenter(courseWarePresenter);
        this.chatPresenter = new VKRoomChatPresenter(chatView);
        this.statePresenter = new VKRoomStatePresenter(this, loadView, resetView);
        this.starPresenter = new VKRoomStarPresenter(starView);
    }

    /** Starts entering the classroom: the enter progress shows. */
    public void enterRoom() {
        statePresenter.enter();
        if (context instanceof RxAppCompatActivity && courseTimer == null) {
            courseTimer = new RxTimerUtil((RxAppCompatActivity) context);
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

    public VKRoomChatPresenter getChatPresenter() {
        return chatPresenter;
    }

    @Override
    public boolean onSignalData(String msgId, int status, String json) {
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
    }

    @Override
    public void onKickOff() {
    }

    @Override
    public void onOnLine(UserEnterRoom user) {
    }

    @Override
    public void onOffLine(String uid) {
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
