/*
 * Binds a parent panel view to the gateway and to the live room. setView must come first, because
 * every callback here writes to view without a null check. setConfig supplies the players that
 * course updates reach. enterRoom builds a ChinookWrapper with this presenter as its listener, and
 * exitRoom tears it down. Class info answers through an IReqCallback, and room events arrive
 * through the IWrapperListener methods, most of which are empty or only pass the event to L.
 */
package com.cyvonex.sdk.raptor.base;

import android.content.Context;

import cn.com.cyvonex.room.model.AppData;
import cn.com.cyvonex.room.model.ChatMsg;
import cn.com.cyvonex.room.model.ErrorInfo;
import cn.com.cyvonex.room.model.sig.LineChangeModel;
import cn.com.cyvonex.room.model.sig.UserEnterRoom;
import com.cyvonex.sdk.chinook.ChinookWrapper;
import com.cyvonex.sdk.config.JKConfig;
import com.cyvonex.sdk.config.LiveConfig;
import com.cyvonex.sdk.ppt.model.PPTInfo;
import com.cyvonex.sdk.raptor.api.HostUtils;
import com.cyvonex.playbacksdk.api.IReqCallback;
import com.cyvonex.sdk.raptor.api.VKRoomReq;
import com.cyvonex.sdk.raptor.api.model.ClassInfoResp;
import com.cyvonex.sdk.raptor.utils.L;
import com.cyvonex.sdk.raptor.utils.SPHelper;
import com.cyvonex.sdk.wrapper.IWrapperListener;

import java.util.List;

/**
 * Presenter of a parent live panel: the class info from the gateway, and the live room's chat,
 * user and avatar signals handed on to the view. The room sets its own presenter
 * ({@link #setLivePresenter}) for the control bar the panel shows and hides. It listens to the
 * panel's RTC wrapper ({@link #enterRoom}).
 */
public abstract class BaseJKPresenter<V extends BaseJKView<?>> implements IWrapperListener {

    /**
     * Null until setView; the class info callback and the room event methods use it directly.
     */
    protected V view;

    private ILivePresenter livePresenter;

    /**
     * Set by enterRoom and cleared by exitRoom, so null means no room is open.
     */
    private ChinookWrapper wrapper;

    /**
     * Null until setConfig; onCourseUpdate drops updates while this or its coursePlayer is null.
     */
    private JKConfig jkConfig;

    /** Binds the panel and sets up its hosts and its preferences (last chat message seen). */
    public void setView(V view) {
        this.view = view;
        // The helpers receive the application context rather than the view's own context.
        Context context = view.getContext().getApplicationContext();
        SPHelper.init(context);
        HostUtils.init(context);
    }

    public void setLivePresenter(ILivePresenter livePresenter) {
        this.livePresenter = livePresenter;
    }

    public ILivePresenter getLivePresenter() {
        return livePresenter;
    }

    /** The players the panel filled in ({@link BaseJKView#setConfig}); the room's updates go to them. */
    public void setConfig(JKConfig jkConfig) {
        this.jkConfig = jkConfig;
    }

    /** Loads the class (course, teacher, student) and shows it on the panel. */
    protected void loadClassInfo(String token, String classId, String parentId) {
        VKRoomReq.getClassInfo(token, classId, parentId, new IReqCallback<ClassInfoResp>() {
            @Override
            public void onResponse(ClassInfoResp resp) {
                // Only code 0 with non-null data reaches the view. A null resp reports null as its
                // message, for example "class info refused: null".
                if (resp != null && resp.getCode() == 0 && resp.getData() != null) {
                    view.setUserInfo(resp);
                } else {
                    L.e("class info refused: " + (resp == null ? null : resp.getMsg()));
                }
            }

            @Override
            public void onError(int code, String msg) {
                // A failed request only goes to L.e, and the view keeps whatever it showed before.
                L.e("class info failed: " + msg);
            }
        });
    }

    /** Enters the live room: the auth URL, line and vendor in {@code liveConfig}, the classroom URL. */
    public void enterRoom(LiveConfig liveConfig, String url) {
        // The presenter passes itself as the listener, so room events arrive at the methods below;
        // init is called before start opens the URL.
        wrapper = new ChinookWrapper(liveConfig, this);
        wrapper.init();
        wrapper.start(url);
    }

    /** Leaves the live room and releases its wrapper. */
    protected void exitRoom() {
        if (wrapper != null) {
            // The room is exited before the wrapper and its API are released. Setting the field to
            // null makes a second exitRoom do nothing.
            wrapper.exitRoom();
            wrapper.release();
            wrapper.releaseApi();
            wrapper = null;
        }
    }

    /** Chat messages of the live room (CHAT_MESSAGE). */
    public void onChatList(List<ChatMsg> chatMsgs) {
        view.showChat(chatMsgs);
    }

    /** A user entered the live room (USER_ROOM_ENTER). */
    public void onOnLine(UserEnterRoom userEnterRoom) {
        view.refreshUserInfo(userEnterRoom);
    }

    /** The courseware moved or hid the avatars. */
    public void onAvatarChange(String avatarJson) {
        view.onAvatarChange(avatarJson);
    }

    @Override
    public boolean onSignalData(String cmd, int length, String data) {
        // Returns false for every command; neither the command nor the data is read here.
        return false;
    }

    @Override
    public void onAuthInfo(String json) {
    }

    @Override
    public void onAuthInfo(AppData appData) {
    }

    /** Enter / exit results and the kick-off ({@link IWrapperListener#STATE_KICKED_OFF}). */
    @Override
    public void onStateChanged(int state) {
        // The state only goes to L.i, and no state, the kick-off included, changes the panel here.
        L.i("room state " + state);
    }

    /** A courseware update of the room goes to the panel's slides, its config's course player. */
    @Override
    public void onCourseUpdate(PPTInfo info) {
        // jkConfig.coursePlayer is filled by LiveContentView.setConfig; until then every course
        // update is dropped.
        if (jkConfig != null && jkConfig.coursePlayer != null) {
            jkConfig.coursePlayer.ippt.update(info);
        }
    }

    @Override
    public void onLineChanged(LineChangeModel model) {
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        // errorInfo is read without a null check, so a null argument throws here.
        L.e("room error " + errorInfo.code + " " + errorInfo.msg);
    }

    @Override
    public void onVideoOnline(String uid) {
    }

    @Override
    public void onVideoOffline(String uid) {
    }
}
