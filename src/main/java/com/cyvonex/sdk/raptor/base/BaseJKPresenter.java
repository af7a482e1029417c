package com.cyvonex.sdk.raptor.base;

import android.content.Context;

import cn.com.cyvonex.room.model.ChatMsg;
import cn.com.cyvonex.room.model.sig.UserEnterRoom;
import com.cyvonex.sdk.raptor.api.HostUtils;
import com.cyvonex.sdk.raptor.api.IReqCallback;
import com.cyvonex.sdk.raptor.api.VKRoomReq;
import com.cyvonex.sdk.raptor.api.model.ClassInfoResp;
import com.cyvonex.sdk.raptor.utils.L;
import com.cyvonex.sdk.raptor.utils.SPHelper;

import java.util.List;

/**
 * Presenter of a parent live panel: the class info from the gateway, and the live room's chat,
 * user and avatar signals handed on to the view. The room sets its own presenter
 * ({@link #setLivePresenter}) for the control bar the panel shows and hides.
 */
public abstract class BaseJKPresenter<V extends BaseJKView<?>> {

    protected V view;

    private ILivePresenter livePresenter;

    /** Binds the panel and sets up its hosts and its preferences (last chat message seen). */
    public void setView(V view) {
        this.view = view;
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

    /** Loads the class (course, teacher, student) and shows it on the panel. */
    protected void loadClassInfo(String token, String classId, String parentId) {
        VKRoomReq.getClassInfo(token, classId, parentId, new IReqCallback<ClassInfoResp>() {
            @Override
            public void onResponse(ClassInfoResp resp) {
                if (resp != null && resp.getCode() == 0 && resp.getData() != null) {
                    view.setUserInfo(resp);
                } else {
                    L.e("class info refused: " + (resp == null ? null : resp.getMsg()));
                }
            }

            @Override
            public void onError(int code, String msg) {
                L.e("class info failed: " + msg);
            }
        });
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
}
