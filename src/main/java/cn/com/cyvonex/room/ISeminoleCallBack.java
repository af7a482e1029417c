/*
 * Declares the events a signalling dispatcher calls back with. Raw JSON comes through the signal,
 * remote app data, user environment and star count hooks. Parsed models carry auth info, chat,
 * courseware, presence and errors, and bare uid strings carry the offline and video events.
 * onAuthInfo is overloaded, taking either the raw JSON or the parsed AppData.
 */
package cn.com.cyvonex.room;

import com.cyvonex.sdk.ppt.model.PPTInfo;

import java.util.List;

import cn.com.cyvonex.room.model.AppData;
import cn.com.cyvonex.room.model.ChatMsg;
import cn.com.cyvonex.room.model.ErrorInfo;
import cn.com.cyvonex.room.model.sig.UserEnterRoom;

/**
 * What the live room's signalling delivers to the room.
 */
public interface ISeminoleCallBack {
    /** Sees every message first; true consumes it. */
    boolean onSignalData(String msgId, int status, String json);

    void onRemoteAppData(String msgId, int status, String json);

    void onUserEnv(int state, String json);

    void onAuthInfo(String json);

    void onAuthInfo(AppData data);

    void onChatList(List<ChatMsg> chatMsgs);

    void onCourseUpdate(PPTInfo pptInfo);

    void onKickOff();

    void onOnLine(UserEnterRoom user);

    void onOffLine(String uid);

    void onError(ErrorInfo errorInfo);

    void onVideoOnline(String uid);

    void onVideoOffline(String uid);

    void onStarCountChange(String json);
}
