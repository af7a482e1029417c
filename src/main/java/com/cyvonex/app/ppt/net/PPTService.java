/*
 * Declares the Retrofit GET that loads a PPTInfoClassBean, wrapped in CommonResponse, for a
 * student and an online class, both sent as query parameters.
 */
package com.cyvonex.app.ppt.net;

import com.melderio.cyvonex.engine.network.response.CommonResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * api地址
 */
public interface PPTService {

    @GET("api/adult-app/study/getCourseWareByOnlineClassId")
    Call<CommonResponse<PPTInfoClassBean>> getCoursewareByOnlineClassId(
            @Query("studentId") String studentId,
            @Query("onlineClassId") String onlineClassId);

}
