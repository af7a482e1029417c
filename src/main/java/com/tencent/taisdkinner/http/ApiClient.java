/*
 * Builds one shared OkHttp client and Retrofit service for posting evaluation requests.
 * Interceptors run in this order: TimeoutInterceptor sets per-call timeouts, toLocalServer
 * redirects to a server override, and RetryInterceptor repeats failed attempts. Because
 * RetryInterceptor comes last, each retry already carries the rewritten URL and timeouts.
 * CallTimingListener logs the phases of each call, keyed by the seqId header that enqueueRequest
 * adds.
 */
package com.tencent.taisdkinner.http;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.OkHttp3Instrumentation;
import com.rennoria.sdk.agent.engine.external.Retrofit2Instrumentation;
import com.tencent.taisdk.TAIOralEvaluationRet;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;

import unnamed.AppEnvironment;

@Instrumented
public class ApiClient {
    /**
     * Read by RetryInterceptor on each request, so a change applies to later calls; zero or less
     * means a single attempt.
     */
    public static int maxRetries = 3;
    /**
     * Copied once into the RetryInterceptor built along with INSTANCE, so later changes do not
     * alter the delay.
     */
    public static int retryDelayMillis = 1000;
    /**
     * The interceptor reads this value in seconds. The startup value of 10 is only used for the
     * builder defaults, and TimeoutInterceptor overrides it per call to the evaluation host.
     */
    private static int timeoutSeconds = 10;
    private static ApiClient INSTANCE = new ApiClient();
    private OkHttpClient httpClient;
    private TAIApiService apiService;

    private ApiClient() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .addInterceptor(new TimeoutInterceptor())
                .addInterceptor(ApiClient::toLocalServer)
                .addInterceptor(new RetryInterceptor.Builder().build())
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .eventListenerFactory(CallTimingListener.FACTORY);
        if (clientBuilder instanceof OkHttpClient.Builder) {
            httpClient = OkHttp3Instrumentation.builderInit(clientBuilder);
        } else {
            httpClient = clientBuilder.build();
        }
        // Raises OkHttp's per-host limit from its default of 5 to 20 concurrent calls; extra calls
        // wait in the dispatcher queue.
        httpClient.dispatcher().setMaxRequestsPerHost(20);

        // Fixed at construction to the override present at that moment, or else the default
        // evaluation host. TimeoutInterceptor matches on the default host name, so if an override
        // is set here, calls keep the builder timeouts unless the override contains that name.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(AppEnvironment.INSTANCE.getServerOverride() != null ? AppEnvironment.INSTANCE.getServerOverride() : "https://soe.tencentcloudapi.com");

        Retrofit.Builder retrofitClientBuilder = builder;
        if (!(retrofitClientBuilder instanceof Retrofit.Builder)){
            retrofitClientBuilder = builder.client(httpClient);
        }else{
            retrofitClientBuilder=Retrofit2Instrumentation.client(retrofitClientBuilder, httpClient);
        }

        Retrofit.Builder gsonBuilder = retrofitClientBuilder.addConverterFactory(GsonConverterFactory2.create());

        Retrofit retrofit = gsonBuilder instanceof Retrofit.Builder ? Retrofit2Instrumentation.build(gsonBuilder) : gsonBuilder.build();
        apiService = retrofit.create(TAIApiService.class);
    }

    /**
     * The local-server setting (README "Local server") is read on each call, so a server set after
     * the client was built still gets the calls.
     */
    private static Response toLocalServer(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String server = AppEnvironment.INSTANCE.getServerOverride();
        // A missing or unparsable override leaves the request unchanged.
        HttpUrl target = server == null ? null : HttpUrl.parse(server);
        if (target == null) {
            return chain.proceed(request);
        }
        // Only scheme, host and port are swapped; path, query, headers and body stay as built.
        HttpUrl url = request.url().newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
        return chain.proceed(request.newBuilder().url(url).build());
    }

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    public  void setTimeout(int timeoutS) {
        // Zero or negative values are ignored.
        if (timeoutS > 0) {
            timeoutSeconds = timeoutS;
        }

    }

    public  int getTimeout() {
        return timeoutSeconds;
    }

    public void enqueueRequest(int seqId, Map<String, String> headers, RequestBody body, Callback<TAIOralEvaluationRet> callback) {
        // Writes into the caller's map, so it must be mutable; any existing seqId entry is
        // replaced.
        headers.put("seqId", String.valueOf(seqId));
        Call<TAIOralEvaluationRet> call = apiService.oralEvaluationRequest(headers, body);
        if (!(call instanceof Call)) {
            call.enqueue(callback);
        } else {
            Retrofit2Instrumentation.enqueue(call, callback);
        }
    }

    public void cancelAll() {
        if (httpClient != null) {
            // Cancels every queued and running call of the shared client, from any caller; their
            // failures carry the message "Canceled", for which ErrorMapper returns null.
            httpClient.dispatcher().cancelAll();
        }
    }

}
