/*
 * Applies ApiClient's timeout to each call whose URL contains the default evaluation host, reading
 * the value per call so setTimeout affects later requests. Other URLs keep the client's builder
 * timeouts. As the first interceptor, it sees the URL before toLocalServer rewrites it.
 */
package com.tencent.taisdkinner.http;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TimeoutInterceptor implements Interceptor {


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        if (request.url().toString().contains("soe.tencentcloudapi.com")) {
            int timeoutS = ApiClient.getInstance().getTimeout();
            return chain
                    .withConnectTimeout(timeoutS, TimeUnit.SECONDS)
                    .withReadTimeout(timeoutS, TimeUnit.SECONDS)
                    .withWriteTimeout(timeoutS, TimeUnit.SECONDS)
                    .proceed(request);
        } else {
            return chain.proceed(request);
        }
    }
}
