/*
 * Declares the Retrofit endpoints of the parent live panel. Each returns an RxJava Observable that
 * carries the parsed response. Path segments come from the @Path arguments and fixed query keys
 * from @Query. Extra query or header pairs come from the @QueryMap and @HeaderMap arguments, so
 * callers pick the sign-in and device fields per call. The class info and classroom calls take
 * their auth as a single Authorization header, the help, PD and star calls take a whole header
 * map, and the gossip call sends no headers.
 */
package com.cyvonex.sdk.raptor.api;

import com.cyvonex.sdk.raptor.api.model.ClassInfoResp;
import com.cyvonex.sdk.raptor.api.model.ClassRoomResp;
import com.cyvonex.sdk.raptor.api.model.GossipResp;
import com.cyvonex.sdk.raptor.api.model.HelpListResp;
import com.cyvonex.sdk.raptor.api.model.HelpReqBody;
import com.cyvonex.sdk.raptor.api.model.HelpResp;
import com.cyvonex.sdk.raptor.api.model.PDResp;
import com.cyvonex.sdk.raptor.api.model.StartResp;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import rx.Observable;

/**
 * Parent live-panel requests ({@link VKRoomReq}, {@link GossipManager}). The first commit gives no
 * paths; each is named for what it carries.
 */
public interface VkRoomService {

    @GET("api/parent/class/{classId}/info")
    Observable<ClassInfoResp> getClassInfo(@Path("classId") String classId, @Header("Authorization") String auth);

    @GET("api/parent/class/{id}/classroom")
    Observable<ClassRoomResp> getClassRoom(@Path("id") String id, @QueryMap Map<String, String> data,
                                           @Header("X-Request-Id") String requestId,
                                           @Header("X-Client-Ip") String clientIp,
                                           @Header("X-Client-Ua") String clientUa,
                                           @Header("Authorization") String auth);

    /**
     * role and parentId are always sent as fixed query keys, and params adds any further keys next
     * to them.
     */
    @GET("api/noncore/class/help/list")
    Observable<HelpListResp> getHelplist(@Query("role") String role, @Query("parentId") String parentId,
                                         @QueryMap Map<String, String> params, @HeaderMap Map<String, String> headers);

    @GET("api/noncore/class/{classId}/student/{studentId}/pd")
    Observable<PDResp> getStudentPD(@Path("classId") String classId, @Path("studentId") String studentId,
                                    @QueryMap Map<String, String> params, @HeaderMap Map<String, String> headers);

    /**
     * status is the last path segment. The values JKPresenter hands on are StudentHavingProblem to
     * raise help and StudentCancel to cancel it, and both send the same body shape.
     */
    @POST("api/noncore/class/{classId}/help/{status}")
    Observable<HelpResp> postHelpStatus(@Path("classId") String classId, @Path("status") String status,
                                        @Body HelpReqBody body, @QueryMap Map<String, String> params,
                                        @HeaderMap Map<String, String> headers);

    /**
     * vendor, lineCode and containerType are sent as decimal ints, deviceId and params carry the
     * rest, and no header map goes with this call.
     */
    @GET("gossip/class/{classId}")
    Observable<GossipResp> getGoosipInfo(@Path("classId") String classId, @Query("parentId") String parentId,
                                         @Query("vendor") int vendor, @Query("lineCode") int lineCode,
                                         @Query("containerType") int containerType, @Query("deviceId") String deviceId,
                                         @QueryMap Map<String, String> params);

    @GET("api/noncore/class/{classId}/student/{studentId}/star")
    Observable<StartResp> getStar(@Path("classId") String classId, @Path("studentId") String studentId,
                                  @QueryMap Map<String, String> params, @HeaderMap Map<String, String> headers);
}
