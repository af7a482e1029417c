/*
 * Retrofit interface returning RxJava 1 Observables: getCourseware fetches a PreCourseResp for a
 * room, and videoComplete posts for one video of the room and returns the raw body. Both put the
 * authorization string into the header exactly as given, so callers supply any scheme prefix
 * themselves.
 */
package cn.com.cyvonex.vkpreclass.net;

import cn.com.cyvonex.vkpreclass.bean.PreCourseResp;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

/**
 * The pre-class room's server (host "pre_class"). The paths are not in the tree and were named for
 * what they carry.
 */
public interface VKPreClassService {
    @GET("api/preclass/{roomId}/courseware")
    Observable<PreCourseResp> getCourseware(@Header("Authorization") String authorization,
                                            @Path("roomId") String roomId);

    @POST("api/preclass/{roomId}/video/{videoId}/complete")
    Observable<ResponseBody> videoComplete(@Header("Authorization") String authorization,
                                           @Path("roomId") String roomId, @Path("videoId") String videoId);
}
