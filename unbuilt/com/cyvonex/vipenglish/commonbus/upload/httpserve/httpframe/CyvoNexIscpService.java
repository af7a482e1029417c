/*
 * Retrofit endpoints for an upload flow that return RxJava Observables: one fetches a token, and
 * the other reports a finished upload and gets back a string map. Callers build the RequestBody
 * themselves, and each request is sent when its Observable is subscribed.
 */
package com.cyvonex.vipenglish.commonbus.upload.httpserve.httpframe;

import com.cyvonex.vipenglish.commonbus.upload.httpserve.httpframe.model.Response;
import com.cyvonex.vipenglish.commonbus.upload.httpserve.httpframe.model.TokenResponse;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

import okhttp3.RequestBody;

public interface CyvoNexIscpService {

    /**
     * 获取token
     * @param requestBody token请求body
     * @return token
     */
    @POST("iscp/api/v1/vos/getToken")
    Observable<Response<TokenResponse>> getToken(@Body RequestBody requestBody);

    /**
     * 上传完成后通知服务
     * @param requestBody 上传成功后对象
     * @return 通知返回对象
     */
    @POST("iscp/api/v1/vos/uploadComplete")
    Observable<Response<Map<String, String>>> uploadComplete(@Body RequestBody requestBody);

}
