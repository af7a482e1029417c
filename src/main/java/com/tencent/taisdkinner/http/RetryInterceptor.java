/*
 * Repeats a request that throws an IOException or returns a non-2xx response, with up to
 * ApiClient.maxRetries extra attempts and a growing pause between them. ApiClient's shared client
 * holds one instance, so all calls pass through it and share its fields. Each retry is logged with
 * the session id and the seqId.
 */
package com.tencent.taisdkinner.http;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.JSONObjectInstrumentation;
import com.tencent.taisdk.TAIManager;
import com.tencent.taisdkinner.log.Logger2;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络重传
 */
@Instrumented
public class RetryInterceptor implements Interceptor {

    private long retryDelayMillis;

    public static class Builder {
        public Builder() {
        }

        public RetryInterceptor build() {
            return new RetryInterceptor();
        }
    }

    public RetryInterceptor() {
        this.retryDelayMillis = ApiClient.retryDelayMillis;
    }


    private IOException lastException;

    /**
     * Returns null instead of throwing and keeps the IOException in lastException, so intercept
     * can rethrow it once retries run out.
     */
    private Response proceedOrNull(Chain chain, Request request) {
        try {
            return chain.proceed(request);
        } catch (IOException e) {
            e.printStackTrace();
            lastException = e;
            return null;
        }
    }


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String seqId = request.header("seqId");
        Response response = proceedOrNull(chain, request);
        int retryNum = 0;

        while ((response == null || !response.isSuccessful()) && retryNum < ApiClient.maxRetries) {
            retryNum++;
            try {
                // The pause grows linearly: with the defaults of 1000 ms and 3 retries, the pauses
                // are 1, 2 and 3 seconds, for 6 seconds of waiting across four attempts.
                Thread.sleep(retryDelayMillis * retryNum);
            } catch (InterruptedException e) {
                // An interrupt is swallowed, and the retry goes ahead without the rest of the
                // pause.
                e.printStackTrace();
            }

            String sessionId = TAIManager.getInstance().getSessionId();

            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("sessionId", sessionId);
                jsonObj.put("seqId", seqId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Logger2.log("TAISDK", "retry", "retryNum:" + retryNum, null, JSONObjectInstrumentation.toString(jsonObj));
            if (response != null) {
                // Closes the failed response so its connection is released before the next
                // attempt.
                response.close();
            }
            response = proceedOrNull(chain, request);
        }

        if (response == null) {
            // Reached only when the last attempt threw; a response still unsuccessful after all
            // retries is returned as it is.
            throw lastException;
        }
        return response;
    }


}
