/*
 * Sends replay quality heartbeats and events as JSON POSTs. Both public methods hand their bean
 * and path to post. post reads the host, turns the bean into JSON with Gson and enqueues the call
 * on one shared client that is built lazily. Results come back later through the caller's
 * IReqCallback, on OkHttp's background thread.
 */
package unnamed;

import com.cyvonex.playbacksdk.api.IReqCallback;
import com.cyvonex.app.playback.qualitydata.bean.QualityEventBean;
import com.cyvonex.app.playback.qualitydata.bean.QualityHeartBean;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts replay quality data (heartbeats and events) as JSON to the replay host ("jk_noncord").
 * The paths are not in the tree; they are named for what they carry.
 */
public class QualityReporter {

    public static final String HEART_PATH = "api/noncore/class/quality/heartbeat";
    public static final String EVENT_PATH = "api/noncore/class/quality/event";

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static OkHttpClient client;

    public static void reportHeart(QualityHeartBean bean, IReqCallback<Object> callback) {
        post(HEART_PATH, bean, callback);
    }

    public static void reportEvent(QualityEventBean bean, IReqCallback<Object> callback) {
        post(EVENT_PATH, bean, callback);
    }

    /**
     * Synchronized so that two first posts at the same time still build only one client; every
     * later call reuses it.
     */
    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    private static void post(String path, Object bean, final IReqCallback<Object> callback) {
        String host = AppConfig3.getInstance().getBaseUrl("jk_noncord");
        // Without a configured host no request is made, and the caller gets error -1 at once on
        // its own thread.
        if (host == null) {
            callback.onError(-1, "no host");
            return;
        }
        Request request = new Request.Builder()
                .url(host + path)
                .post(RequestBody.create(new Gson().toJson(bean), JSON))
                .build();
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure, such as no connection or a timeout, maps to code -1 with the
                // exception's message.
                callback.onError(-1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                int code = response.code();
                // The body is never read, so it is closed at once to free the connection; the code
                // and message can still be read afterwards.
                response.close();
                // Only 2xx counts as success and reports its status code, e.g. 200; a 500 goes to
                // onError with 500 and the status text.
                if (code >= 200 && code < 300) {
                    callback.onResponse(code);
                } else {
                    callback.onError(code, response.message());
                }
            }
        });
    }
}
