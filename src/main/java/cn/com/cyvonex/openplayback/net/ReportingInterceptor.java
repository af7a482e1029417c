/*
 * OkHttp interceptor that reports each call as two stats events through PlaybackStats: the URL
 * before sending, then the status code and message after the response arrives.
 */
package cn.com.cyvonex.openplayback.net;

import cn.com.cyvonex.openplayback.stats.PlaybackStats;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ReportingInterceptor implements Interceptor {

    /**
     * Event name used for the outgoing URL; responseEventId names both response events.
     */
    private String requestEventId;
    private String responseEventId;

    public ReportingInterceptor(String requestId, String responseId) {
        requestEventId = requestId;
        responseEventId = responseId;
    }
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        PlaybackStats.sendWithParam(requestEventId,"request_url",request.url().toString());
        // If proceed throws an IOException, it propagates and no response events are sent.
        Response response = chain.proceed(request);
        // The int code is turned into a string by concatenation, e.g. 200 becomes "200".
        PlaybackStats.sendWithParam(responseEventId,"response_code",response.code()+"");
        PlaybackStats.sendWithParam(responseEventId,"response_message",response.message()+"");
        return response;
    }
}
