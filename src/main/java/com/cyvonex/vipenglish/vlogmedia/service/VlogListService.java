/*
 * Two Retrofit POSTs that wrap a request bean in BaseRequestParams as the JSON body and answer
 * with a raw CommonResponse that has no typed payload. Each returns a Call, which the caller must
 * enqueue or execute, and which runs only once.
 */
package com.cyvonex.vipenglish.vlogmedia.service;

import com.cyvonex.vipenglish.vlogmedia.bean.UnlockCourseRequest;
import com.cyvonex.vipenglish.vlogmedia.bean.VlogViewRequest;
import com.melderio.cyvonex.engine.network.response.BaseRequestParams;
import com.melderio.cyvonex.engine.network.response.CommonResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The vlog feed's own requests (the pages come from QinService.getVlogList).
 */
public interface VlogListService {
    @POST("api/adult-app/qin/unlockCourse")
    Call<CommonResponse> unlockCourse(@Body BaseRequestParams<UnlockCourseRequest> body);

    @POST("api/adult-app/qin/vlogView")
    Call<CommonResponse> postViewRecord(@Body BaseRequestParams<VlogViewRequest> body);
}
