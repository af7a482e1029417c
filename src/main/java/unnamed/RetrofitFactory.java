/*
 * Builds and caches one Retrofit per base URL, all sharing one OkHttpClient. Callers reach the app
 * API through getInstance or its aliases, or any base URL through forBaseUrl, and then create
 * service interfaces. Every request passes, in order, the debug server redirect, the common
 * parameters and headers, and the 401 handling. Callbacks of enqueued calls are posted to the main
 * thread.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import com.cyvonex.vipenglish.account.interceptor.UnAuthenticationInterceptor;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit services on one shared client that adds the common headers and query parameters of
 * {@link NetworkConfig} to every request and sends the user to login on a 401
 * ({@link UnAuthenticationInterceptor}). {@code getInstance/get/getRetrofit/create(context)}
 * serve the app API ({@link HostManager#COMMON}); {@code getClient/forBaseUrl(url)} another base
 * URL. One factory per base URL.
 */
public class RetrofitFactory {

    private static final Map<String, RetrofitFactory> FACTORIES = new ConcurrentHashMap<>();
    /**
     * Volatile so that the double-checked build in getOkHttpClient hands a fully built client to
     * other threads.
     */
    private static volatile OkHttpClient client;

    private final Retrofit retrofit;

    /**
     * Retrofit throws here when the base URL is malformed, or when it has a path that does not end
     * with a slash.
     */
    private RetrofitFactory(String baseUrl) {
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                // Callbacks on the main thread, as Retrofit's Android platform delivers them.
                .callbackExecutor(new MainThreadExecutor())
                .build();
    }

    public static RetrofitFactory getInstance(Context context) {
        // Resolves the common host on every call, so a changed host picks or builds the factory
        // for the new URL.
        return forBaseUrl(HostManager.getInstance().getHost(HostManager.COMMON));
    }

    public static RetrofitFactory get(Context context) {
        return getInstance(context);
    }

    public static RetrofitFactory getRetrofit(Context context) {
        return getInstance(context);
    }

    public static RetrofitFactory create(Context context) {
        return getInstance(context);
    }

    public static RetrofitFactory getClient(String baseUrl) {
        return forBaseUrl(baseUrl);
    }

    public static RetrofitFactory forBaseUrl(String baseUrl) {
        RetrofitFactory factory = FACTORIES.get(baseUrl);
        if (factory == null) {
            factory = new RetrofitFactory(baseUrl);
            // Two threads may each build a factory. putIfAbsent keeps whichever was stored first
            // and the other thread drops its own, so all callers share one instance per URL.
            RetrofitFactory previous = FACTORIES.putIfAbsent(baseUrl, factory);
            if (previous != null) {
                factory = previous;
            }
        }
        return factory;
    }

    /**
     * The client every factory shares.
     */
    public static OkHttpClient getOkHttpClient() {
        if (client == null) {
            synchronized (RetrofitFactory.class) {
                if (client == null) {
                    // Timeouts and interceptors are fixed here once for every factory.
                    // Interceptors run in the order added, so the redirect happens before the
                    // parameters are added.
                    client = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(15, TimeUnit.SECONDS)
                            .writeTimeout(15, TimeUnit.SECONDS)
                            .addInterceptor(new LocalServerInterceptor())
                            .addInterceptor(new CommonParamsInterceptor())
                            .addInterceptor(new UnAuthenticationInterceptor())
                            .build();
                }
            }
        }
        return client;
    }

    /**
     * Each call returns a new service proxy; createService and getService do the same.
     */
    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    public <T> T createService(Class<T> service) {
        return retrofit.create(service);
    }

    public <T> T getService(Class<T> service) {
        return retrofit.create(service);
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * While the debug environment is a server URL ({@link AppEnvironment#getServerOverride()}),
     * sends every request to that server, whatever base URL its service was built with.
     */
    static final class LocalServerInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String server = AppEnvironment.INSTANCE.getServerOverride();
            // The override is read for each request, so switching it takes effect without
            // rebuilding the client; a value HttpUrl cannot parse counts as no override.
            HttpUrl target = server == null ? null : HttpUrl.parse(server);
            if (target == null) {
                return chain.proceed(request);
            }
            HttpUrl url = request.url().newBuilder()
                    .scheme(target.scheme())
                    .host(target.host())
                    .port(target.port())
                    .build();
            return chain.proceed(request.newBuilder().url(url).build());
        }
    }

    /**
     * Adds {@link NetworkConfig}'s headers and query parameters; values the request already has
     * are kept.
     */
    static final class CommonParamsInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl.Builder url = request.url().newBuilder();
            for (Map.Entry<String, String> param : NetworkConfig.getCommonParams().entrySet()) {
                // Checks the original URL, so a parameter the request already carries keeps its
                // value. With a common parameter ver=2, "?ver=1" stays as it is, and a URL without
                // ver gets ver=2.
                if (request.url().queryParameter(param.getKey()) == null) {
                    url.addQueryParameter(param.getKey(), param.getValue());
                }
            }
            Request.Builder builder = request.newBuilder().url(url.build());
            for (Map.Entry<String, String> header : NetworkConfig.getCommonHeaders().entrySet()) {
                // header() would replace a value, so it is called only for names the request
                // lacks.
                if (request.header(header.getKey()) == null) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
            return chain.proceed(builder.build());
        }
    }

    /**
     * Posts each command to the main looper, so UI code in the callbacks of enqueued calls runs on
     * the main thread.
     */
    static final class MainThreadExecutor implements java.util.concurrent.Executor {
        private final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    }
}
