/*
 * Issues three gateway GET requests: playback data, room info and star data. Each request uses
 * fresh common query parameters and headers from CommonParams2, sent to the base URL that
 * GatewayConfig resolves for the "playback_1v1" key. Each call builds its own Retrofit through
 * RetrofitClient with its own request and response tracking tags. The request runs on the RxJava
 * io scheduler, results are delivered on the Android main thread, and a failure is resubscribed up
 * to three times before it is reported. Results reach the caller only through the
 * ResponseCallback: onSuccess for each emitted bean, onFailure with code 0 and the exception
 * message.
 */
package cn.com.cyvonex.majorplayback.net;

import android.content.Context;

import cn.com.cyvonex.majorplayback.net.bean.resp.GatewayResponseBean;
import cn.com.cyvonex.majorplayback.net.bean.resp.StarResponseBean;
import cn.com.cyvonex.majorplayback.net.bean.resp.VKRoomInfoResp;
import cn.com.cyvonex.majorplayback.net.common.CommonParams2;
import cn.com.cyvonex.majorplayback.net.gateway.GatewayConfig;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import java.text.ParseException;
import java.util.Map;

import org.json.JSONException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlaybackApi {


    /**
     * roomId becomes the classId path segment and uid the studentId query parameter. callback must
     * be non-null, since both subscriber paths call it without a check.
     */
    public static void requestPlayback(Context context, String roomId, String uid, final ResponseCallback<GatewayResponseBean> callback) {
        Map<String, String> params = CommonParams2.buildCommonParams(context);
        Map<String, String> headers = CommonParams2.buildHeaders(context);

        String url = GatewayConfig.getInstance().resolveBaseUrl("playback_1v1");
        // retry(3) resubscribes on error, so a failing request is attempted up to four times in
        // all. Only the last error reaches onError.
        RetrofitClient.createRetrofit(url, "vk_major_pb_request_get_way", "vk_major_pb_response_get_way")
                .create(PlaybackService.class).getPlaybackData(roomId, uid, params, headers)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).retry(3)
                .subscribe(new Subscriber<GatewayResponseBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        boolean isParseError = e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException;
                        boolean isNotSerializable = e instanceof MalformedJsonException;

                        // The error code passed here is 0, so callers can tell failures apart only
                        // by message. getMessage() may be null.
                        callback.onFailure(0, e.getMessage());
                    }

                    @Override
                    public void onNext(GatewayResponseBean bean) {
                        // Runs on the main thread because of observeOn, so the callback may touch
                        // views directly.
                        callback.onSuccess(bean);
                    }
                });
    }

    /**
     * Same pipeline as requestPlayback, except that roomId and uid both go into the path and the
     * room-info tracking tags are used.
     */
    public static void requestRoomInfo(Context context, String roomId, String uid, final ResponseCallback<VKRoomInfoResp> callback) {
        Map<String, String> params = CommonParams2.buildCommonParams(context);
        Map<String, String> headers = CommonParams2.buildHeaders(context);

        String url = GatewayConfig.getInstance().resolveBaseUrl("playback_1v1");
        RetrofitClient.createRetrofit(url, "vk_major_pb_request_room_info", "vk_major_pb_response_room_info")
                .create(PlaybackService.class).getRoomInfo(roomId, uid, params, headers)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).retry(3)
                .subscribe(new Subscriber<VKRoomInfoResp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures report code 0 and the exception message, as in the other two
                        // requests.
                        callback.onFailure(0, e.getMessage());

                    }

                    @Override
                    public void onNext(VKRoomInfoResp bean) {
                        callback.onSuccess(bean);
                    }
                });

    }

    /**
     * Same pipeline again. roomId is the classId path segment, uid is the studentId query
     * parameter, and the star-info tags are used.
     */
    public static void requestStarData(Context context, String roomId, String uid, final ResponseCallback<StarResponseBean> callback) {
        Map<String, String> params = CommonParams2.buildCommonParams(context);
        Map<String, String> headers = CommonParams2.buildHeaders(context);

        String url = GatewayConfig.getInstance().resolveBaseUrl("playback_1v1");
        RetrofitClient.createRetrofit(url, "vk_major_pb_request_star_info", "vk_major_pb_response_star_info")
                .create(PlaybackService.class).getStarData(roomId, uid, params, headers)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).retry(3)
                .subscribe(new Subscriber<StarResponseBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onFailure(0, e.getMessage());

                    }

                    @Override
                    public void onNext(StarResponseBean bean) {
                        callback.onSuccess(bean);
                    }
                });
    }
}
