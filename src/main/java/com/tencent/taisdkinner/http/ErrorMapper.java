/*
 * Turns any failure from a request into an ApiException with a numeric category, or into null for
 * a cancelled call. Server-reported errors get 4, malformed JSON gets 2, and HTTP errors get their
 * status code. Timeouts, TLS, DNS and all other failures get 3.
 */
package com.tencent.taisdkinner.http;

import com.google.gson.JsonParseException;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import retrofit2.HttpException;

/**
 * ErrorMapper将请求过程中的异常转换为ApiException
 */
public class ErrorMapper {

    /**
     * 获取转换后的ApiException，请求被取消时返回null
     */
    public static ApiException toApiException(Throwable e) {
        ApiException apiException = new ApiException();

        if (e instanceof ApiException) {
            // The exception built from a server error body is reused, not copied, and its server
            // message becomes the error message.
            apiException = (ApiException) e;
            apiException.setErrorCode(4);
            apiException.setErrorMsg(apiException.getServerMessage());
        } else if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            // The HTTP status, for example 404, becomes the error code directly.
            apiException.setErrorCode(httpException.code());
            apiException.setErrorMsg(httpException.message());
        } else if (e instanceof ConnectTimeoutException) {
            apiException.setErrorCode(3);
            apiException.setErrorMsg(e.getMessage());
        } else if (e instanceof SocketTimeoutException) {
            apiException.setErrorCode(3);
            apiException.setErrorMsg(e.getMessage());
        } else if (e instanceof SSLHandshakeException) {
            apiException.setErrorCode(3);
            apiException.setErrorMsg(e.getMessage());
        } else if (e instanceof JSONException || e instanceof JsonParseException) {
            apiException.setErrorCode(2);
            apiException.setErrorMsg(e.getMessage());
        } else if (e instanceof UnknownHostException) {
            apiException.setErrorCode(3);
            apiException.setErrorMsg(e.getMessage());
        } else {
            e.getMessage();
            String errMsg = e.getMessage();
            // Only a message exactly equal to "Canceled" yields null, so callers must handle a
            // null result.
            if (errMsg != null && errMsg.equals("Canceled")) {
                return null;
            }
            apiException.setErrorCode(3);
            apiException.setErrorMsg(e.getMessage());
        }

        return apiException;
    }
}
