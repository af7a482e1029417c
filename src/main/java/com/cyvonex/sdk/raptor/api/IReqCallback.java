package com.cyvonex.sdk.raptor.api;

/**
 * Answer of one room request: the parsed response, or an error code and message.
 */
public interface IReqCallback<T> {

    void onResponse(T resp);

    void onError(int code, String msg);
}
