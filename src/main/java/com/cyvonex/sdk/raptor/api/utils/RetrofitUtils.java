/*
 * Builds a new Retrofit instance for the given base URL on every call. The OkHttp client has
 * five-second connect and read timeouts and full body logging, uses Gson conversion and RxJava
 * call adapters, and passes its builders through instrumentation wrappers. The two static fields
 * keep only the most recently built client and Retrofit.
 */
package com.cyvonex.sdk.raptor.api.utils;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.OkHttp3Instrumentation;
import com.rennoria.sdk.agent.engine.external.Retrofit2Instrumentation;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@Instrumented
public class RetrofitUtils {

    /**
     * Both timeouts are in seconds, as applied with TimeUnit.SECONDS below.
     */
    private static final int CONN_TIMEOUT = 5;
    private static final int READ_TIMEOUT = 5;
    private static Retrofit mRetrofit;
    private static OkHttpClient client;

    private RetrofitUtils() {
    }


    public static Retrofit newInstence(String baseUrl) {
        // Cleared first, so if building throws, the field stays null rather than holding the
        // previous instance.
        mRetrofit = null;
        //log 控制
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BODY logs headers and full bodies of every request and response.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        //client
        client = OkHttp3Instrumentation.builderInit(new OkHttpClient.Builder()
                .connectTimeout(CONN_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(interceptor));
        // Retrofit rejects a malformed baseUrl with IllegalArgumentException.
        mRetrofit=Retrofit2Instrumentation.build(
                Retrofit2Instrumentation.client(new Retrofit.Builder(),client)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()));
        return mRetrofit;
    }
}
