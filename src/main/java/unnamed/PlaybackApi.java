/*
 * Wraps the playback HTTP endpoints as static calls that deliver their results to an IReqCallback.
 * Each call builds a new Retrofit instance with Gson conversion and the RxJava call adapter, using
 * a base URL looked up by key in AppConfig3 and an OkHttp client from createHttpClient. The
 * request runs on the io scheduler, and its result is delivered on the Android main thread. On
 * error, a JSON or parse failure, or HostUtils.isOnlineNotLocked() returning false, ends in
 * callback.onError with code 0; any other error calls HostUtils.lockHost() and then the same
 * method again with the same arguments.
 */
package unnamed;

import android.content.Context;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.OkHttp3Instrumentation;
import com.rennoria.sdk.agent.engine.external.Retrofit2Instrumentation;
import com.cyvonex.app.playback.net.PlaybackService;
import com.cyvonex.app.playback.net.common.HostUtils;
import com.cyvonex.playbacksdk.api.IReqCallback;
import com.cyvonex.app.playback.net.moudle.AdModel;
import com.cyvonex.app.playback.net.moudle.GatewayResponseBean;
import com.cyvonex.app.playback.net.moudle.KeysMomentModel;
import com.cyvonex.app.playback.net.moudle.ShareRequestBean;
import com.cyvonex.app.playback.net.moudle.ShareResponseBean;
import com.cyvonex.app.playback.net.moudle.ShareResultResponseBean;

import java.text.ParseException;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Instrumented
public class PlaybackApi {

    /**
     * Uses the jk_noncord base URL and has no retry operator, so the first failure reaches
     * onError; its host fallback also requires the jk_noncord feature switch to be on.
     */
    public static void cancelRecord(final Context context, String classId, final IReqCallback<String> callback) {
        // Nothing is cached: every call, including each fallback re-entry, builds a new Retrofit
        // instance and OkHttp client.
        Retrofit retrofit = Retrofit2Instrumentation.build(Retrofit2Instrumentation.client(new Retrofit.Builder()
                .baseUrl(AppConfig3.getInstance().getBaseUrl("jk_noncord"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()), createHttpClient()));

        // Retrofit generates the PlaybackService implementation from its annotated interface.
        PlaybackService service = retrofit.create(PlaybackService.class);
        // Auth and client parameters are rebuilt from the context on every call.
        service.cancelRecord(classId, RequestParams.getAuthParam(context), RequestParams.getClientParam(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    // Completion is ignored; results arrive only through onNext.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Parse-type errors, a disabled switch or a failed host check end the
                        // call; the code passed on is always 0, and the message may be null.
                        if (e instanceof JsonParseException || e instanceof JSONException
                                || e instanceof ParseException || e instanceof MalformedJsonException ||
                                !FeatureSwitch.getInstance().isEnabled("jk_noncord") || !HostUtils.isOnlineNotLocked()) {
                            // Both callback methods run on the Android main thread, since
                            // observeOn comes before subscribe.
                            callback.onError(0, e.getMessage());
                        } else {
                            HostUtils.lockHost();
                            // Re-enters with the captured arguments after lockHost; whether this
                            // stops depends on what isOnlineNotLocked returns afterwards.
                            cancelRecord(context, classId, callback);
                        }
                    }

                    @Override
                    public void onNext(String result) {
                        callback.onResponse(result);
                    }

                });
    }

    /**
     * Uses the playback_1v1 base URL; the host fallback here does not consult the feature switch.
     */
    public static void fetchPlaybackData(final Context context, String classId, String roomSid, String planId, final IReqCallback<GatewayResponseBean> callback) {
        Retrofit retrofit = Retrofit2Instrumentation.build(Retrofit2Instrumentation.client(new Retrofit.Builder()
                .baseUrl(AppConfig3.getInstance().getBaseUrl("playback_1v1"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()), createHttpClient()));

        PlaybackService service = retrofit.create(PlaybackService.class);
        // The retry(3) below resubscribes up to three more times, so one invocation makes up to
        // four attempts before onError runs and the host fallback is considered.
        service.getPlaybackData(classId,roomSid,planId, RequestParams.getAuthParam(context), RequestParams.getClientParam(context))
                .subscribeOn(Schedulers.io())
                .retry(3)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GatewayResponseBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The same checks as cancelRecord, without the feature switch.
                        if (e instanceof JsonParseException || e instanceof JSONException
                                || e instanceof ParseException || e instanceof MalformedJsonException ||
                                !HostUtils.isOnlineNotLocked()) {
                            callback.onError(0, e.getMessage());
                        } else {
                            HostUtils.lockHost();
                            // The re-entered call gets a fresh retry(3) budget, so after lockHost
                            // up to four more attempts are made.
                            fetchPlaybackData(context, classId,roomSid,planId, callback);
                        }
                    }

                    @Override
                    public void onNext(GatewayResponseBean bean) {
                        callback.onResponse(bean);
                    }

                });

    }


    /**
     * Passes the share request bean to getGenerateShare, with the same retry and fallback as
     * fetchPlaybackData.
     */
    public static void fetchShare(Context context, ShareRequestBean requestBean, final IReqCallback<ShareResponseBean> callback) {
        Retrofit retrofit = Retrofit2Instrumentation.build(Retrofit2Instrumentation.client(new Retrofit.Builder()
                .baseUrl(AppConfig3.getInstance().getBaseUrl("playback_1v1"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()), createHttpClient()));

        PlaybackService service = retrofit.create(PlaybackService.class);
        service.getGenerateShare(requestBean,RequestParams.getAuthParam(context), RequestParams.getClientParam(context))
                .subscribeOn(Schedulers.io())
                .retry(3)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ShareResponseBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof JsonParseException || e instanceof JSONException
                                || e instanceof ParseException || e instanceof MalformedJsonException ||
                                !HostUtils.isOnlineNotLocked()) {
                            callback.onError(0, e.getMessage());
                        } else {
                            HostUtils.lockHost();
                            // The fallback resends the same bean instance after lockHost.
                            fetchShare(context, requestBean, callback);
                        }
                    }

                    @Override
                    public void onNext(ShareResponseBean bean) {
                        // The bean is handed to the caller as it arrives, without inspecting its
                        // content.
                        callback.onResponse(bean);
                    }

                });
    }

    /**
     * Passes type and url straight to getShareRequest; error handling matches fetchShare.
     */
    public static void fetchShareRequest(Context context, String type, String url, final IReqCallback<ShareResultResponseBean> callback) {
        Retrofit retrofit = Retrofit2Instrumentation.build(Retrofit2Instrumentation.client(new Retrofit.Builder()
                .baseUrl(AppConfig3.getInstance().getBaseUrl("playback_1v1"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()), createHttpClient()));

        PlaybackService service = retrofit.create(PlaybackService.class);
        service.getShareRequest(type, url, RequestParams.getAuthParam(context), RequestParams.getClientParam(context))
                .subscribeOn(Schedulers.io())
                .retry(3)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ShareResultResponseBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof JsonParseException || e instanceof JSONException
                                || e instanceof ParseException || e instanceof MalformedJsonException ||
                                !HostUtils.isOnlineNotLocked()) {
                            callback.onError(0, e.getMessage());
                        } else {
                            HostUtils.lockHost();
                            fetchShareRequest(context, type, url, callback);
                        }
                    }

                    @Override
                    public void onNext(ShareResultResponseBean bean) {
                        callback.onResponse(bean);
                    }

                });
    }

    /**
     * Uses the playback_1v1 base URL like the fetches above, yet its fallback is gated by the
     * jk_noncord feature switch, as in cancelRecord.
     */
    public static void fetchKeysMoment(Context context,String classId,String uuid,String roomSid, final IReqCallback<KeysMomentModel> callback) {

        Retrofit retrofit = Retrofit2Instrumentation.build(Retrofit2Instrumentation.client(new Retrofit.Builder()
                .baseUrl(AppConfig3.getInstance().getBaseUrl("playback_1v1"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()), createHttpClient()));
        PlaybackService service = retrofit.create(PlaybackService.class);
        // Arguments go to the service in the order classId, uuid, roomSid.
        service.getKeysMoment(classId,uuid,roomSid, RequestParams.getAuthParam(context), RequestParams.getClientParam(context))
                .subscribeOn(Schedulers.io())
                .retry(3)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<KeysMomentModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike fetchShare and fetchAdData, a disabled jk_noncord switch stops
                        // the fallback here as well.
                        if (e instanceof JsonParseException || e instanceof JSONException
                                || e instanceof ParseException || e instanceof MalformedJsonException ||
                                !FeatureSwitch.getInstance().isEnabled("jk_noncord") || !HostUtils.isOnlineNotLocked()) {
                            callback.onError(0, e.getMessage());
                        } else {
                            // Like the other playback calls, it retries once on the locked host.
                            HostUtils.lockHost();
                            fetchKeysMoment(context,classId,uuid,roomSid,callback);
                        }
                    }
                    @Override
                    public void onNext(KeysMomentModel bean) {
                        callback.onResponse(bean);
                    }

                });
    }

    /**
     * Fetches ad data for a class and plan; retry and fallback follow fetchPlaybackData.
     */
    public static void fetchAdData(Context context,String classId,String planId,final IReqCallback<AdModel> callback) {

        Retrofit retrofit = Retrofit2Instrumentation.build(Retrofit2Instrumentation.client(new Retrofit.Builder()
                .baseUrl(AppConfig3.getInstance().getBaseUrl("playback_1v1"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()), createHttpClient()));
        PlaybackService service = retrofit.create(PlaybackService.class);
        service.getAdData(classId,planId, RequestParams.getAuthParam(context), RequestParams.getClientParam(context))
                .subscribeOn(Schedulers.io())
                .retry(3)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AdModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof JsonParseException || e instanceof JSONException
                                || e instanceof ParseException || e instanceof MalformedJsonException ||
                                !HostUtils.isOnlineNotLocked()) {
                            callback.onError(0, e.getMessage());
                        } else {
                            HostUtils.lockHost();
                            fetchAdData(context,classId,planId,callback);
                        }
                    }
                    @Override
                    public void onNext(AdModel bean) {
                        callback.onResponse(bean);
                    }

                });
    }

    /**
     * Builds a new client on each call, with one logging interceptor at BODY level that logs
     * request and response lines, headers and bodies.
     */
    public static OkHttpClient createHttpClient() {
        // The custom logger is called once for each line the interceptor produces.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                // Every line goes to Logger3 at verbose level under the tag OkHttp before any
                // trace handling.
                Logger3.verbose("OkHttp", message);
                if (message.contains("-->")) {
                    String[] strings = message.split("-->");
                    // The checks run in order, and the first path that matches picks the
                    // TraceContext slot: addsharevps goes to the second, sharevps to the third,
                    // the replay frame path to the fourth. Lines that match none of these go to
                    // the first slot.
                    if (strings[1] != null && strings[1].contains("/api/parent/class/addsharevps/app/")) {
                        TraceContext.getInstance().setSecondValue(strings[1]);
                    }else if (strings[1] != null && strings[1].contains("/api/parent/class/sharevps/app")) {
                        TraceContext.getInstance().setThirdValue(strings[1]);
                    }else if (strings[1] != null && strings[1].contains("/api/noncore/class/{classId}/replay/frame")) {
                        TraceContext.getInstance().setFourthValue(strings[1]);
                    }else {
                        TraceContext.getInstance().setFirstValue(strings[1]);
                    }
                }
            }
        });
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return OkHttp3Instrumentation.builderInit(new OkHttpClient
                .Builder()
                .addInterceptor(loggingInterceptor));
    }

}
