package com.cyvonex.sdk.api;

/**
 * Answer of a live-room request made through {@link JKAPi}.
 */
public interface IReqCallback<T> {

    void onResponse(T resp);

    void onError(int code, String msg);
}
