/*
 * Retrofit endpoints under api/adult-app for the home screen. They fetch the study menu tabs and
 * the app popup list for a student, fetch constant info, and send a callback with a student id and
 * type. Popups arrive as raw JsonObject items for the caller to parse. Call methods only send a
 * request when executed or enqueued.
 */
package com.cyvonex.vipenglish.home.services;

import com.melderio.cyvonex.engine.network.response.CommonListResponse;
import com.melderio.cyvonex.engine.network.response.CommonResponse;
import com.google.gson.JsonObject;
import com.cyvonex.vipenglish.home.net.bean.ConstantBean;
import com.cyvonex.vipenglish.home.net.bean.TabMsg;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface HomeService {

    @GET("api/adult-app/study/menu")
    Call<CommonListResponse<TabMsg>> getHomeTabMsg(@Query("studentId") String studentId);

    @GET("api/adult-app/constant/info")
    Call<CommonResponse<ConstantBean>> getConstant();

    /**
     * Same path as getConstant, but returned as an Rx Observable, so the request runs when it is
     * subscribed to.
     */
    @GET("api/adult-app/constant/info")
    Observable<CommonResponse<ConstantBean>> getRxConstant();

    @GET("api/adult-app/message/getAppPopupList")
    Call<CommonListResponse<JsonObject>> getAppHomePagePopupListByStudent(@Query("studentId") String studentId);

    @GET("api/adult-app/message/callback")
    Call<CommonResponse<Object>> coffeeBeanCallback(@Query("studentId") String studentId,@Query("type") String type);

}
