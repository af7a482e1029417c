/*
 * Retrofit service: the order id is sent as the orderId query parameter, and the answer comes back
 * as an Observable of JkResp.
 */
package com.cyvonex.sdk.api;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Classroom service calls of {@link JKAPi}. The first commit gives no paths; this one is named for
 * what it fetches.
 */
public interface LiveApi {

    @GET("room/info")
    Observable<JkResp> getRoomInfo(@Query("orderId") String orderId);
}
