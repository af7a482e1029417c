/*
 * Retrofit description of the playback gateway and tracking endpoints. Paths are relative to the
 * base URL chosen in PlaybackClient. Bodies and responses are converted with Gson, and each method
 * returns an RxJava Observable because RetrofitProvider installs those factories.
 */
package cn.com.cyvonex.openplayback.net;

import androidx.annotation.Keep;

import cn.com.cyvonex.openplayback.net.bean.req.OpenQualityReqBody;
import cn.com.cyvonex.openplayback.net.bean.resp.OpenGatewayResponseBean;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Retrofit reads these annotations by reflection, so the interface must survive code shrinking.
 */
@Keep
public interface PlaybackService {
    /**
     * classId fills the path segment; params become extra query parameters and headers request
     * headers, added next to studentId.
     */
    @GET("api/vps/service/openclass/gw/pad/{classId}/replay/apad")
    Observable<OpenGatewayResponseBean> getPlaybackData(@Path("classId") String classId,
                                                        @Query("studentId") String studentId,
                                                        @QueryMap Map<String, String> params,
                                                        @HeaderMap Map<String, String> headers);

    /**
     * Posts a single quality event; the response is left untyped because callers discard it.
     */
    @POST("topics/raw_playback_event")
    Observable<Object> sendQoeTrackEvent(@Body OpenQualityReqBody qoeTrackEventBody);

    /**
     * Same body type as the event call, sent to the heartbeat topic instead.
     */
    @POST("topics/raw_playback_heartbeat")
    Observable<Object> sendQoeTrackHeartbeat(@Body OpenQualityReqBody qoeTrackEventBody);

}
