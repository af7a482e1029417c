/*
 * Builds a new Retrofit for the given base URL on every call. It is backed by a new OkHttpClient
 * with 5-second connect and read timeouts and a LoggingInterceptor carrying the caller's tracking
 * tags. Both the client and the Retrofit pass through the instrumentation helpers. Responses are
 * parsed with Gson and exposed as RxJava observables.
 */
package cn.com.cyvonex.majorplayback.net;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.OkHttp3Instrumentation;
import com.rennoria.sdk.agent.engine.external.Retrofit2Instrumentation;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@Instrumented
public class RetrofitClient {

    /**
     * Overwritten by every createRetrofit call. Use the returned instance rather than this field,
     * because a later request may replace it.
     */
    private static Retrofit retrofit;
    private static OkHttpClient okHttpClient;

    /**
     * host becomes Retrofit's base URL, which Retrofit requires to end in "/" when it has a path.
     * Nothing is cached, so each call pays for a new client.
     */
    public static Retrofit createRetrofit(String host, String reqTag, String resTag) {
        retrofit = null;
        LoggingInterceptor interceptor = new LoggingInterceptor(reqTag, resTag);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .addInterceptor(interceptor);
        // clientBuilder is always an OkHttpClient.Builder, so the instrumented builder path is the
        // one taken. The same holds for the Retrofit builder below.
        okHttpClient = !(clientBuilder instanceof OkHttpClient.Builder) ? clientBuilder.build() : OkHttp3Instrumentation.builderInit(clientBuilder);
        // The Retrofit builder receives the instrumented client first, then the base URL, the Gson
        // converter and the RxJava call adapter.
        Retrofit.Builder retrofitBuilder = Retrofit2Instrumentation.client(new Retrofit.Builder(), okHttpClient).baseUrl(host)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        retrofit = (!(retrofitBuilder instanceof Retrofit.Builder) ? retrofitBuilder.build() : Retrofit2Instrumentation.build(retrofitBuilder));
        return retrofit;
    }

}
