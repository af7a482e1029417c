/*
 * Builds Retrofit instances that use a fresh OkHttpClient with five-second connect and read
 * timeouts. The logging variant also adds ReportingInterceptor. Both variants pass the client
 * builder and the Retrofit builder through the instrumentation wrappers, add a Gson converter and
 * an RxJava call adapter, and return the result. Each call overwrites the two static fields, which
 * then hold the most recently built instances. Callers use the returned object directly.
 */
package cn.com.cyvonex.openplayback.net;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.OkHttp3Instrumentation;
import com.rennoria.sdk.agent.engine.external.Retrofit2Instrumentation;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@Instrumented
public class RetrofitProvider {
    /**
     * Reassigned on every create call; no method here reads the old value.
     */
    private static Retrofit retrofit = null;
    private static OkHttpClient okHttpClient;

    /**
     * requestEventId is reported for each outgoing request and responseEventId for each response,
     * through ReportingInterceptor.
     */
    public static Retrofit createLoggingRetrofit(String baseUrl, String requestEventId, String responseEventId) {
        // Cleared before building, so the field never holds an instance for a different base URL.
        retrofit = null;
        // A new interceptor per Retrofit ties these event ids to this base URL only.
        ReportingInterceptor reportingInterceptor = new ReportingInterceptor(requestEventId, responseEventId);
        // two five-second timeouts plus the reporting interceptor
        okHttpClient = OkHttp3Instrumentation
                .builderInit(new OkHttpClient.Builder()
                        .connectTimeout(5L, TimeUnit.SECONDS)
                        .readTimeout(5L, TimeUnit.SECONDS)
                        .addInterceptor(reportingInterceptor));
        // The client goes through Retrofit2Instrumentation.client instead of Builder.client. The
        // Gson converter turns JSON bodies into the bean types, and the RxJava adapter lets
        // service methods return Observables.
        retrofit = Retrofit2Instrumentation
                .build(
                        Retrofit2Instrumentation.client(
                                new Retrofit.Builder(), okHttpClient)
                        .baseUrl(baseUrl)
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create()));
        return retrofit;
    }

    /**
     * Same construction as createLoggingRetrofit, minus the interceptor, so calls through it emit
     * no reporting events.
     */
    public static Retrofit createRetrofit(String baseUrl) {
        retrofit = null;
        // two five-second timeouts
        okHttpClient = OkHttp3Instrumentation
                .builderInit(new OkHttpClient.Builder()
                        .connectTimeout(5L, TimeUnit.SECONDS)
                        .readTimeout(5L, TimeUnit.SECONDS));
        retrofit = Retrofit2Instrumentation
                .build(
                        Retrofit2Instrumentation.client(
                                new Retrofit.Builder(), okHttpClient)
                        .baseUrl(baseUrl)
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create()));
        return retrofit;
    }


}
