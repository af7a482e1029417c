/*
 * Performs a GET against a fixed host on a newly started background thread and reports the body or
 * an error through a URLConnectionCallback. The caller's path is appended to host, one optional
 * header is added, and the response is read as UTF-8 text. Callbacks run on that worker thread, so
 * callers must switch threads themselves before touching UI.
 */
package com.cyvonex.appengine.warmup.utils;

import android.text.TextUtils;

import com.cyvonex.appengine.module_controller.utils.Vklogger;
import com.rennoria.sdk.agent.engine.external.HttpInstrumentation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class URLConnectionHelper {

    public static final String host = "https://stage-api.example";

    /**
     * Returns immediately, and the network work runs in the anonymous Thread. Each call starts a
     * new thread with no pooling or cancellation. Connect and read timeouts of 5000 ms each bound
     * how long it can block.
     */
    public static void getRequest(String path, final URLConnectionCallback callback, final String headerKey, final String headerValue) {
        new Thread() {
            @Override
            public void run() {
                BufferedReader reader = null;
                HttpURLConnection connection = null;
                try {
                    // The path is concatenated as-is, so it needs its own leading slash; path
                    // "/v1/ping" yields host + "/v1/ping".
                    URL url = new URL(host + path);
                    connection = (HttpURLConnection) HttpInstrumentation.openConnection(url.openConnection());
                    connection.setRequestMethod("GET");
                    connection.setDoInput(true);
                    connection.setDoOutput(false);
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);

                    // The header is sent only when both key and value are non-empty; a null or ""
                    // on either side skips it.
                    if (!TextUtils.isEmpty(headerKey) && !TextUtils.isEmpty(headerValue)) {
                        connection.setRequestProperty(headerKey, headerValue);
                    }
                    connection.connect();
                    // With a callback present, any status other than 200 is reported via onFail
                    // using the status message, and the body is not read. The finally block still
                    // closes the connection after this early return.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        if (callback != null) {
                            callback.onFail(connection.getResponseMessage());
                            return;
                        }
                    }
                    // Lines are joined with no separator and the result is trimmed, so a body of
                    // "a\nb\n" becomes "ab".
                    reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf-8"));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    String result = sb.toString().trim();
                    Vklogger.e("onscuess 打印响应 "+result);
                    if (callback != null) callback.onSuccess(result);
                    reader.close();
                    connection.disconnect();
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onFail(e.toString());
                        Vklogger.e("onfail 打印响应"+e.toString());
                    }
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }.start();
    }


}
