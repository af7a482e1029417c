/*
 * Runs the oral-evaluation ApiClient against a MockWebServer on the loopback address. The app
 * environment is pointed at the server's URL, and one canned body carrying an error object is
 * queued. enqueueRequest is then called with a sequence id, a header map and a JSON body.
 * onFailure converts the throwable with ErrorMapper, and the test checks both what the client sent
 * and how the service error was mapped. The finally block resets the environment and shuts the
 * server down so later tests are unaffected.
 */
package com.tencent.taisdkinner.http;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.taisdk.TAIOralEvaluationRet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import unnamed.AppContextHolder;
import unnamed.AppEnvironment;
import okhttp3.RequestBody;
import okhttp3.MediaType;

/** The oral-evaluation HTTP client against a local evaluation service. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @Test
    public void serviceErrorBecomesApiExceptionCode4() throws Exception {
        AppContextHolder.setApplication(RuntimeEnvironment.getApplication());
        MockWebServer server = new MockWebServer();
        // Port 0 lets the system pick a free port.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // server.url("/") yields the base URL with that port, and setEnvironment accepts it in
        // place of a named environment such as the "online" restored below.
        AppEnvironment.INSTANCE.setEnvironment(server.url("/").toString());
        // The response is HTTP 200 with an Error object inside Response, yet the test expects
        // onFailure, so the client treats this body as a failure.
        server.enqueue(new MockResponse().setBody("{\"Response\":{\"Error\":{\"Code\":\"AuthFailure\",\"Message\":\"signature expired\"},\"RequestId\":\"req-1\"}}"));
        AtomicReference<ApiException> failure = new AtomicReference<>();
        try {
            Map<String, String> headers = new HashMap<>();
            headers.put("X-TC-Action", "TransmitOralProcess");
            ApiClient.getInstance().enqueueRequest(7, headers,
                    RequestBody.create(MediaType.parse("application/json"), "{\"SeqId\":1}"),
                    new Callback<TAIOralEvaluationRet>() {
                        @Override
                        public void onResponse(Call<TAIOralEvaluationRet> call, Response<TAIOralEvaluationRet> response) {
                        }

                        @Override
                        public void onFailure(Call<TAIOralEvaluationRet> call, Throwable t) {
                            failure.set(ErrorMapper.toApiException(t));
                        }
                    });
            // takeRequest blocks until the request arrives, so the request checks below never race
            // the client.
            RecordedRequest request = server.takeRequest();
            // Retrofit on Android delivers callbacks on the main looper. The loop idles it every
            // 20 ms, up to about 5 s, until onFailure has stored a result.
            for (int i = 0; i < 250 && failure.get() == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertEquals("POST", request.getMethod());
            // The sequence id 7 travels as a seqId header, separate from the SeqId inside the
            // body.
            assertEquals("7", request.getHeader("seqId"));
            assertEquals("TransmitOralProcess", request.getHeader("X-TC-Action"));
            assertEquals("{\"SeqId\":1}", request.getBody().readUtf8());
            // The mapped error has code 4 and takes its message from the service's Message text.
            assertEquals(4, failure.get().getErrorCode());
            assertEquals("signature expired", failure.get().getErrorMsg());
        } finally {
            AppEnvironment.INSTANCE.setEnvironment("online");
            server.shutdown();
        }
    }
}
