/*
 * Declares Retrofit POST calls that bind and unbind a device for push. Each sends a request body
 * built by the caller and returns a CommonResponse carrying a String.
 */
package com.cyvonex.vipenglish.push.api;

import com.melderio.cyvonex.engine.network.response.CommonResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import okhttp3.RequestBody;

public interface PushService {
    @POST("api/adult-app/device/bindDevice")
    Call<CommonResponse<String>> pushBind(@Body RequestBody httpRequestBody);
    @POST("api/adult-app/device/unbindDevice")
    Call<CommonResponse<String>> pushUnBind(@Body RequestBody httpRequestBody);
}
