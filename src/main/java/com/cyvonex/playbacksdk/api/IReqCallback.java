package com.cyvonex.playbacksdk.api;

public interface IReqCallback<T> {
    void onResponse(T t);

    void onError(int code, String msg);
}
