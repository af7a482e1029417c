/*
 * Asynchronous result of a request: either a typed response, or an error code with its message.
 */
package com.cyvonex.playbacksdk.api;

public interface IReqCallback<T> {
    void onResponse(T response);

    void onError(int code, String msg);
}
