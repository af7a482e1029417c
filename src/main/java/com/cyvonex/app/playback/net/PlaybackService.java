package com.cyvonex.app.playback.net;

import com.cyvonex.app.playback.net.moudle.AdModel;
import com.cyvonex.app.playback.net.moudle.GatewayResponseBean;
import com.cyvonex.app.playback.net.moudle.KeysMomentModel;
import com.cyvonex.app.playback.net.moudle.ShareRequestBean;
import com.cyvonex.app.playback.net.moudle.ShareResponseBean;
import com.cyvonex.app.playback.net.moudle.ShareResultResponseBean;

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
 * The 1v1 replay server (hosts "playback_1v1" and "jk_noncord"). Every call carries the account's
 * auth headers and the client's query parameters ({@code unnamed.RequestParams}).
 */
public interface PlaybackService {

    /** Gateway of one class's replay: which player, its media URL, teacher, title. */
    @GET("api/parent/class/{classId}/app")
    Observable<GatewayResponseBean> getPlaybackData(@Path("classId") String classId,
                                                    @Query("deviceId") String deviceId,
                                                    @Query("sessionToken") String sessionToken,
                                                    @HeaderMap Map<String, String> auth,
                                                    @QueryMap Map<String, String> client);

    /** Starts making a shareable clip. */
    @POST("api/parent/class/addsharevps/app/")
    Observable<ShareResponseBean> getGenerateShare(@Body ShareRequestBean body,
                                                   @HeaderMap Map<String, String> auth,
                                                   @QueryMap Map<String, String> client);

    /** Polls a clip session. */
    @GET("api/parent/class/sharevps/app")
    Observable<ShareResultResponseBean> getShareRequest(@Query("sessionId") String sessionId,
                                                        @Query("studentId") String studentId,
                                                        @HeaderMap Map<String, String> auth,
                                                        @QueryMap Map<String, String> client);

    /** Key moments of a class, by service type. */
    @GET("api/noncore/class/{classId}/replay/frame")
    Observable<KeysMomentModel> getKeysMoment(@Path("classId") String classId,
                                              @Query("studentId") String studentId,
                                              @Query("serviceType") String serviceType,
                                              @HeaderMap Map<String, String> auth,
                                              @QueryMap Map<String, String> client);

    /** The after-class ad. */
    @GET("api/noncore/class/student/issued/advertise")
    Observable<AdModel> getAdData(@Query("classId") String classId,
                                  @Query("deviceId") String deviceId,
                                  @HeaderMap Map<String, String> auth,
                                  @QueryMap Map<String, String> client);

    /** Cancels a clip session (the path is not in the tree; named for what it does). */
    @GET("api/parent/class/cancelsharevps/app")
    Observable<String> cancelRecord(@Query("sessionId") String sessionId,
                                    @HeaderMap Map<String, String> auth,
                                    @QueryMap Map<String, String> client);
}
