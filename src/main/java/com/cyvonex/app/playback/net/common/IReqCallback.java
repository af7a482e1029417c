package com.cyvonex.app.playback.net.common;

/**
 * Result of one replay server request, on the main thread.
 */
public interface IReqCallback<T> {

    void onResponse(T response);

    void onError(int code, String msg);
}
