/*
 * Builds a Retrofit instance that uses Gson conversion, RxJava call adaptation and an OkHttp
 * client with five-second connect and read timeouts; every call goes through a
 * VKNetworkInterceptor. Each newInstance call replaces the static client and mRetrofit, so those
 * fields always point at the latest build.
 */
package cn.com.cyvonex.vkpreclass.net;

import androidx.annotation.Keep;

import com.cyvonex.playbacksdk.utils.L;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.OkHttp3Instrumentation;
import com.rennoria.sdk.agent.engine.external.Retrofit2Instrumentation;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@Keep
@Instrumented
public class RetrofitUtils {

    private static OkHttpClient client;
    private static Retrofit mRetrofit;
    private static final int CONN_TIMEOUT = 5;
    private static final int READ_TIMEOUT = 5;


    private RetrofitUtils() {
    }

    /**
     * type_request and type_response become the tags the interceptor attaches to request and
     * response events.
     */
    public static Retrofit newInstance(String baseUrl, String type_request, String type_response) {
        mRetrofit = null;
        //构建一个Retrofit实例
        VKNetworkInterceptor vkNetworkInterceptor = new VKNetworkInterceptor(type_request, type_response);

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(CONN_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS).addInterceptor(vkNetworkInterceptor);
        // builder is a non-null OkHttpClient.Builder, so the instanceof test is always true and
        // OkHttp3Instrumentation.builderInit builds the client; the Retrofit builder below works
        // the same way.
        client = !(builder instanceof OkHttpClient.Builder) ? builder.build() : OkHttp3Instrumentation.builderInit(builder);
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder = Retrofit2Instrumentation.client(retrofitBuilder, client)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        mRetrofit = !(retrofitBuilder instanceof Retrofit.Builder) ? retrofitBuilder.build() : Retrofit2Instrumentation.build(retrofitBuilder);

        L.e("进入了getPreStatus 请求的URL  为   ++++++++++ " + baseUrl + client);
        return mRetrofit;
    }
}
