/*
 * Declares the callbacks a wrapper forwards to its room, all returning void except onSignalData,
 * plus the state codes used with onStateChanged.
 */
package com.cyvonex.sdk.wrapper;

import com.cyvonex.sdk.ppt.model.PPTInfo;

import java.util.List;

import cn.com.cyvonex.room.model.AppData;
import cn.com.cyvonex.room.model.ChatMsg;
import cn.com.cyvonex.room.model.ErrorInfo;
import cn.com.cyvonex.room.model.sig.LineChangeModel;
import cn.com.cyvonex.room.model.sig.UserEnterRoom;

/**
 * What a live-room SDK wrapper reports to the room that started it.
 */
public interface IWrapperListener {
    /** Entered the classroom. */
    int STATE_ENTERED = 1;
    /** Entering failed. */
    int STATE_ENTER_FAILED = -1;
    /** Left the classroom. */
    int STATE_EXITED = 2;
    /** Kicked off (the same user entered elsewhere). */
    int STATE_KICKED_OFF = 100;

    /** Sees every signalling command first; true consumes it. */
    boolean onSignalData(String cmd, int length, String data);

    /**
     * Two overloads carry auth info, one as a JSON string and one as an AppData; an implementer
     * must provide both.
     */
    void onAuthInfo(String json);

    void onAuthInfo(AppData appData);

    void onChatList(List<ChatMsg> msgs);

    void onOnLine(UserEnterRoom user);

    /**
     * Pairs with the STATE_ codes declared above, e.g. 100 means kicked off and -1 means a failed
     * entry.
     */
    void onStateChanged(int state);

    void onCourseUpdate(PPTInfo info);

    void onLineChanged(LineChangeModel model);

    void onError(ErrorInfo errorInfo);

    void onVideoOnline(String uid);

    void onVideoOffline(String uid);
}
