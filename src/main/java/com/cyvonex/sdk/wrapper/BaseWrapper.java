/*
 * Gives every live-room wrapper a config of its own type C and a listener, and implements
 * IWrapperListener itself so it can be registered where the SDK reports. Each callback only
 * forwards its arguments to the stored listener, so a subclass overrides a method to intercept
 * that event.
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
 * A wrapper's config and its listener; what the SDK's observers report to the wrapper goes on to
 * the listener unchanged.
 */
public abstract class BaseWrapper<C> implements IWrapperListener {
    protected C config;
    /**
     * Set once by the constructor and never checked for null, so it must be non-null before any
     * callback arrives.
     */
    protected IWrapperListener listener;

    public BaseWrapper(C config, IWrapperListener listener) {
        this.config = config;
        this.listener = listener;
    }

    /**
     * Returns the listener's answer as is, so whether a signalling command is consumed is decided
     * by the room, not here.
     */
    @Override
    public boolean onSignalData(String cmd, int length, String data) {
        return listener.onSignalData(cmd, length, data);
    }

    @Override
    public void onAuthInfo(String json) {
        listener.onAuthInfo(json);
    }

    @Override
    public void onAuthInfo(AppData appData) {
        listener.onAuthInfo(appData);
    }

    @Override
    public void onChatList(List<ChatMsg> msgs) {
        listener.onChatList(msgs);
    }

    @Override
    public void onOnLine(UserEnterRoom user) {
        listener.onOnLine(user);
    }

    @Override
    public void onStateChanged(int state) {
        listener.onStateChanged(state);
    }

    @Override
    public void onCourseUpdate(PPTInfo info) {
        listener.onCourseUpdate(info);
    }

    @Override
    public void onLineChanged(LineChangeModel model) {
        listener.onLineChanged(model);
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        listener.onError(errorInfo);
    }

    @Override
    public void onVideoOnline(String uid) {
        listener.onVideoOnline(uid);
    }

    @Override
    public void onVideoOffline(String uid) {
        listener.onVideoOffline(uid);
    }
}
