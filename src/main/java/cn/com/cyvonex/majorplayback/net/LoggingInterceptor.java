/*
 * OkHttp interceptor that reports each request's URL under one tracking tag, then the response's
 * status code and message under another, through EventTracker. It returns the response unchanged.
 */
package cn.com.cyvonex.majorplayback.net;

import cn.com.cyvonex.majorplayback.track.EventTracker;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LoggingInterceptor implements Interceptor {

    /**
     * Event name used for the URL report. The response fields go under responseTag below.
     */
    private String requestTag;
    private String responseTag;

    public LoggingInterceptor(String requestTag, String responseTag) {
        this.requestTag = requestTag;
        this.responseTag = responseTag;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        //在okhttp拦截器中使用
        Request original = chain.request();
        String url = original.url().toString();
        // The URL is reported before proceeding. It is therefore logged even when the call then
        // throws an IOException and no response events follow.
        EventTracker.trackWithParam(requestTag, "request_url", url);

        Response response = chain.proceed(original);
        int code = response.code();
        EventTracker.trackWithParam(responseTag, "response_code", "" + code);
        EventTracker.trackWithParam(responseTag, "response_message", "" + response.message());
        return response;
    }
}
