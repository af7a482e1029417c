/*
 * An OkHttp interceptor that reports each call's URL, response code and response message to
 * DataStatisHelper, under the tags passed to its constructor.
 */
package cn.com.cyvonex.vkpreclass.net;

import androidx.annotation.Keep;

import cn.com.cyvonex.vkpreclass.datastatis.DataStatisHelper;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

@Keep
public class VKNetworkInterceptor implements Interceptor {
    private String type_request;
    private String type_response;

    public VKNetworkInterceptor(String type_request, String type_response) {
        this.type_request = type_request;
        this.type_response = type_response;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The URL is recorded before proceed, so it is kept even when the call throws and no
        // response events follow.
        DataStatisHelper.trackNetWork(this.type_request, "request_url", request.url().toString());
        Response response = chain.proceed(request);
        // The code and the message are tracked as separate events under the response tag, for
        // example "200" and "OK".
        DataStatisHelper.trackNetWork(this.type_response, "response_code", response.code() + "");
        DataStatisHelper.trackNetWork(this.type_response, "response_message", response.message() + "");
        return response;
    }
}
