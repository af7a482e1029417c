/*
 * Declares the single Retrofit call: a POST with caller-supplied headers and a raw body, decoded
 * into TAIOralEvaluationRet.
 */
package com.tencent.taisdkinner.http;

import com.tencent.taisdk.TAIOralEvaluationRet;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

import okhttp3.RequestBody;

/**
 * <p>
 * 网络派发接口
 */
public interface TAIApiService {

    @POST(" ")
    Call<TAIOralEvaluationRet> oralEvaluationRequest(
            @HeaderMap Map<String, String> headers,
            @Body RequestBody body);
}
