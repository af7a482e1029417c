/*
 * Static entry points that start HTTP calls for playback and report the results.
 * requestPlaybackData reads the base URL registered under "playback_1vn" in EnvironmentManager, so
 * PlaybackInitializer.init must run first. It then attaches the common query parameters and
 * headers from CommonParams2 and hands the parsed response to a PlaybackCallback. The two QoE
 * senders post an OpenQualityReqBody to the tracking host and ignore the outcome. Every call
 * builds a fresh Retrofit through RetrofitProvider, does its network work on the RxJava IO
 * scheduler and observes on the Android main thread.
 */
package cn.com.cyvonex.openplayback.net;

import android.content.Context;

import cn.com.cyvonex.openplayback.net.common.CommonParams2;
import cn.com.cyvonex.openplayback.net.env.EnvironmentManager;
import cn.com.cyvonex.openplayback.net.bean.req.OpenQualityReqBody;
import cn.com.cyvonex.openplayback.net.bean.resp.OpenGatewayResponseBean;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import java.text.ParseException;

import unnamed.AppEnvironment;

import org.json.JSONException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlaybackClient {

    public static void requestPlaybackData(Context context, String classId, String studentId, final PlaybackCallback<OpenGatewayResponseBean> callback) {
        // The two event ids go to ReportingInterceptor, which reports this request's URL and
        // response status.
        final PlaybackService baseApiService = RetrofitProvider
                .createLoggingRetrofit(EnvironmentManager.getInstance().getUrl("playback_1vn"), "vk_open_pb_request_get_way", "vk_open_pb_response_get_way")
                .create(PlaybackService.class);

        // The parameter and header maps are method arguments, so they are built on the calling
        // thread before subscribeOn applies. Building the headers includes creating a WebView for
        // the user agent.
        baseApiService.getPlaybackData(classId, studentId, CommonParams2.getQueryParams(context), CommonParams2.getHeaders(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(3)
                .subscribe(new Subscriber<OpenGatewayResponseBean>() {
                    // Success is delivered only through onNext; completion adds nothing for the
                    // callback.
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException || e instanceof MalformedJsonException) {
                            // parse errors are reported the same way as network errors
                        }
                        // The code is always 0 here, and the message is whatever the Throwable
                        // carries, which may be null.
                        callback.onFailure(0,e.getMessage());
                    }

                    @Override
                    public void onNext(OpenGatewayResponseBean data) {
                       // Runs on the main thread, once for each parsed response body.
                       callback.onSuccess(data);
                    }
                });
    }

    public static void sendQoeHeartbeat(OpenQualityReqBody body) {
        // A non-null server override from AppEnvironment replaces the default tracking base URL.
        PlaybackService baseApiService = RetrofitProvider.createRetrofit(AppEnvironment.INSTANCE.getServerOverride() != null ? AppEnvironment.INSTANCE.getServerOverride() : "https://tracking.example/").create(PlaybackService.class);
        // Fire-and-forget: the subscriber discards both the response and any error that remains
        // after the retries.
        baseApiService.sendQoeTrackHeartbeat(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(3)
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object data) {

                    }
                });
    }

    public static void sendQoeEvent(OpenQualityReqBody body) {
        // Same base URL choice and retry policy as sendQoeHeartbeat, but posts to the event topic.
        PlaybackService baseApiService = RetrofitProvider.createRetrofit(AppEnvironment.INSTANCE.getServerOverride() != null ? AppEnvironment.INSTANCE.getServerOverride() : "https://tracking.example/").create(PlaybackService.class);
        baseApiService.sendQoeTrackEvent(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(3)
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object data) {

                    }
                });
    }

}
