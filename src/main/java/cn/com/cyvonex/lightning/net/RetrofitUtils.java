/*
 * Builds a Retrofit instance with Gson conversion and RxJava call adapters over an OkHttp client.
 * That client times out after 5 seconds to connect or read, and records every call through
 * VKNetworkInterceptor. Each newInstance call builds a new client and Retrofit and overwrites both
 * static fields, so they hold whatever the latest call built.
 */
package cn.com.cyvonex.lightning.net;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.OkHttp3Instrumentation;
import com.rennoria.sdk.agent.engine.external.Retrofit2Instrumentation;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * RetrofitUtils 封装retrofit 初始化
 */
@Instrumented
public class RetrofitUtils {

    private static final int CONN_TIMEOUT = 5; // 请求超时的最大时间(单位:秒)
    private static final int READ_TIMEOUT = 5;// 读取超时的最大时间(单位:秒)
    private static Retrofit mRetrofit;
    private static OkHttpClient client;

    private RetrofitUtils() {

    }

    public static Retrofit newInstance(String baseUrl, String type_request, String type_response) {
        mRetrofit = null;

        // The two type strings become the event types the interceptor uses when tracking requests
        // and responses.
        VKNetworkInterceptor networkInterceptor = new VKNetworkInterceptor(type_request, type_response);

        OkHttpClient.Builder builder = new OkHttpClient.Builder().connectTimeout(CONN_TIMEOUT, TimeUnit.SECONDS) // 连接超时
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(networkInterceptor);
        // builder was just created and is non-null, so the instanceof check holds and the client
        // comes from OkHttp3Instrumentation.builderInit. The same holds for the Retrofit build
        // below.
        if(!(builder instanceof OkHttpClient.Builder)){
            client = builder.build();
        }else{
            client = OkHttp3Instrumentation.builderInit(builder);
        }
        Retrofit.Builder retrofitBuilder = Retrofit2Instrumentation.client(new Retrofit.Builder(),client)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        Retrofit retrofit;
        if (!(retrofitBuilder instanceof Retrofit.Builder)) {
            retrofit = retrofitBuilder.build();
        } else {
            retrofit = Retrofit2Instrumentation.build(retrofitBuilder);
        }
        mRetrofit = retrofit;
        return mRetrofit;
    }
}
