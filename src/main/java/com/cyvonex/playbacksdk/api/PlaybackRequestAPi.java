/*
 * Fetches media info for a class id over Retrofit with RxJava. The request runs on the io
 * scheduler, and results reach IReqCallback on the main thread.
 */
package com.cyvonex.playbacksdk.api;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.Retrofit2Instrumentation;
import com.cyvonex.playbacksdk.utils.L;

import retrofit2.Retrofit;
import unnamed.AppEnvironment;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Instrumented
public class PlaybackRequestAPi {
    private final static String BASE_URL = "http://classroom-service.example/";

    public static void getMediaInfo(String vclassId, final IReqCallback<MediaInfoResp> callback) {
        // A new Retrofit instance is built on every call. The base URL is the environment's server
        // override when it is non-null, else BASE_URL, with Gson for bodies and RxJava call
        // adapters.
        Retrofit retrofit = Retrofit2Instrumentation.build(new Retrofit.Builder().baseUrl(AppEnvironment.INSTANCE.getServerOverride() != null ? AppEnvironment.INSTANCE.getServerOverride() : BASE_URL).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create()));
        PlaybackReplayService service = retrofit.create(PlaybackReplayService.class);
        service.getMediaInfo(vclassId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MediaInfoResp>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        L.e("getMediaInfo:" + e.getMessage());
                        // Any failure is reported as code -5 with the exception message, which may
                        // be null.
                        callback.onError(-5, e.getMessage());
                    }

                    @Override
                    public void onNext(MediaInfoResp response) {
                        // A null response is dropped, so for it the callback receives neither
                        // onResponse nor onError.
                        if (response != null) {
                            callback.onResponse(response);
                        }
                    }
                });
    }
}
