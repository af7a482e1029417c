/*
 * Retrofit interface declaring three GET endpoints, each returning an RxJava Observable of the
 * parsed response bean. Every method also takes a map of extra query parameters and a map of
 * request headers. @Keep protects it from shrinking, because Retrofit reads these annotations by
 * reflection.
 */
package cn.com.cyvonex.majorplayback.net;

import androidx.annotation.Keep;

import cn.com.cyvonex.majorplayback.net.bean.resp.GatewayResponseBean;
import cn.com.cyvonex.majorplayback.net.bean.resp.StarResponseBean;
import cn.com.cyvonex.majorplayback.net.bean.resp.VKRoomInfoResp;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

@Keep
public interface PlaybackService {

    /**
     * classId fills {classId} and userId is sent as the studentId query. For example, "42" and "7"
     * request api/noncore/class/42/replay/ipad?studentId=7 plus the map entries.
     */
    @GET("api/noncore/class/{classId}/replay/ipad")
    Observable<GatewayResponseBean> getPlaybackData(@Path("classId") String classId,
                                                    @Query("studentId") String userId,
                                                    @QueryMap Map<String, String> params,
                                                    @HeaderMap Map<String, String> headers);

    /**
     * Here the student id is a second path segment rather than a query parameter.
     */
    @GET("api/noncore/class/{classId}/student/{studentId}/room/info")
    Observable<VKRoomInfoResp> getRoomInfo(@Path("classId") String classId,
                                           @Path("studentId") String studentId,
                                           @QueryMap Map<String, String> params,
                                           @HeaderMap Map<String, String> headers);

    /**
     * Unlike the other two endpoints, this path is under api/learning rather than api/noncore, and
     * studentId is a query parameter.
     */
    @GET("api/learning/class/{classId}/stars/info")
    Observable<StarResponseBean> getStarData(@Path("classId") String classId,
                                             @Query("studentId") String studentId,
                                             @QueryMap Map<String, String> params,
                                             @HeaderMap Map<String, String> headers);
}
