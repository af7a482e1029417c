/*
 * Base for reporters fed by LogStore: onFull posts to the main thread, checks the file still
 * exists, builds one Retrofit lazily from the subclass's base URL, lets the subclass create its
 * service, then passes the file to reportFile. The Retrofit is built once per instance, so a later
 * change of getBaseUrl has no effect. Subclasses use buildFileBody for upload parts and pass
 * deleteWhenUploadSuccess on to their subscribers to decide whether source files are removed after
 * a successful upload.
 */
package cn.com.cyvonex.nymph;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import cn.com.cyvonex.log.LogStore;

import com.rennoria.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.OkHttp3Instrumentation;
import com.rennoria.sdk.agent.engine.external.Retrofit2Instrumentation;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.schedulers.Schedulers;

@Instrumented
abstract class BaseReport implements LogStore.LogStoreListener {
    private static final String TAG = "Nymph";
    public static final String OS_VERSION = Build.VERSION.RELEASE;
    private Retrofit retrofit;
    private Handler handler;
    /**
     * Defaults to true; read when each upload starts, so a change affects only later uploads.
     */
    public boolean deleteWhenUploadSuccess;

    public BaseReport() {
        this.deleteWhenUploadSuccess = true;
        this.handler = new Handler(Looper.getMainLooper());
    }

    public abstract void ensureServiceSafe(Retrofit retrofit);

    private Retrofit buildRetrofit(String baseUrl) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrl);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .connectionPool(new ConnectionPool(5, 1, TimeUnit.MILLISECONDS));
        // Responses are adapted to RxJava observables on the io scheduler and JSON is parsed with
        // Gson.
        Retrofit.Builder retrofitBuilder = Retrofit2Instrumentation.client(builder,
                !(clientBuilder instanceof OkHttpClient.Builder) ? clientBuilder.build() : OkHttp3Instrumentation.builderInit(clientBuilder))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()));
        return !(retrofitBuilder instanceof Retrofit.Builder) ? retrofitBuilder.build() : Retrofit2Instrumentation.build(retrofitBuilder);
    }


    public abstract String getBaseUrl();

    /**
     * The Retrofit must exist before ensureServiceSafe, which builds the service from it.
     */
    private void ensureSafe() {
        if (retrofit == null) {
            retrofit = buildRetrofit(getBaseUrl());
        }
        ensureServiceSafe(retrofit);
    }

    @Override
    public void onError() {
    }

    public abstract void reportFile(File file);

    public MultipartBody.Part buildFileBody(File file, String mediaType, String key) {
        // The body is read from the file on disk when the request is written.
        RequestBody requestBody = RequestBody.create(MediaType.parse(mediaType), file);
        // The part uses key as the form field and the file's own name as the filename.
        return MultipartBody.Part.createFormData(key, file.getName(), requestBody);
    }

    @Override
    public void onFull(final String path, boolean isRoll) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                File file = new File(path);
                // The file may have been removed between the notification and this run.
                if (!file.exists()) {
                    return;
                }
                ensureSafe();
                reportFile(file);
            }
        };

        // Runs on the main looper, so ensureSafe and reportFile are serialized with ApmReport's
        // main-thread checks.
        if(!(handler instanceof Handler)){
            handler.post(runnable);
        } else {
            AsynchronousInstrumentation.handlerPost(handler,runnable);
        }
    }

    public void setDeleteWhenUploadSuccess(boolean deleteWhenUploadSuccess) {
        this.deleteWhenUploadSuccess = deleteWhenUploadSuccess;
    }
}
