/*
 * Fetches room information for an order ID through a Retrofit client that is built anew on every
 * call, using the environment's server override when it is non-null and the fixed base URL
 * otherwise. The request runs on the IO scheduler and is resubscribed up to three more times after
 * a failure. The response or the final error reaches the callback on an IO thread, not on the main
 * thread.
 */
package com.cyvonex.sdk.api;

import com.cyvonex.sdk.raptor.utils.L;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.schedulers.Schedulers;

import unnamed.AppEnvironment;

public class JKAPi {
    private static final String BASE_URL = "http://classroom-service.example/";

    /**
     * No client is cached, so every call repeats the Retrofit setup and re-reads the server
     * override.
     */
    public static void getRoomInfo(String orderId, final IReqCallback<JkResp> callback) {
        new Retrofit.Builder()
                .baseUrl(AppEnvironment.INSTANCE.getServerOverride() != null ? AppEnvironment.INSTANCE.getServerOverride() : BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(LiveApi.class)
                .getRoomInfo(orderId)
                .subscribeOn(Schedulers.io())
                .retry(3)
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<JkResp>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Once all retries fail, the error is logged and reported with code 0.
                    @Override
                    public void onError(Throwable e) {
                        L.i("getRoomInfo" + e.getMessage());
                        callback.onError(0, e.getMessage());
                    }

                    @Override
                    public void onNext(JkResp jkResp) {
                        // Each emitted response is passed straight to the callback; nothing is
                        // delivered from onCompleted.
                        callback.onResponse(jkResp);
                    }
                });
    }
}
