/*
 * Turns the core's classroom enter and exit results into wrapper state changes and errors;
 * setChinookListener must run before the core calls back, as both callbacks use the listener
 * unchecked.
 */
package com.cyvonex.sdk.observer;

import com.cyvonex.chinook.IApiObserver;
import com.cyvonex.sdk.chinook.IChinookWrapperListener;
import com.cyvonex.sdk.raptor.utils.L;
import com.cyvonex.sdk.wrapper.IWrapperListener;

import cn.com.cyvonex.room.model.ErrorInfo;

/**
 * The core's classroom results: entering (0 success, else the failure with its message) and
 * leaving, as room states.
 */
public class VKAPiObserver extends IApiObserver implements IChinookListener {
    private IChinookWrapperListener listener;

    @Override
    public void setChinookListener(IChinookWrapperListener listener) {
        this.listener = listener;
    }

    @Override
    public void onEnterClassroom(int result, String msg) {
        L.i("chinook", "enter classroom " + result);
        if (result == 0) {
            listener.onStateChanged(IWrapperListener.STATE_ENTERED);
        } else {
            // The error goes out before STATE_ENTER_FAILED, so the listener already holds its
            // details when the state changes.
            listener.onError(ErrorInfo.create(result, msg));
            listener.onStateChanged(IWrapperListener.STATE_ENTER_FAILED);
        }
    }

    @Override
    public void onExitClassroom(int result) {
        L.i("chinook", "exit classroom " + result);
        // The exit result is only logged; every exit, whatever its code, is reported as
        // STATE_EXITED.
        listener.onStateChanged(IWrapperListener.STATE_EXITED);
    }
}
