/*
 * Downloads a URL with OkHttp into a temporary file and renames it into place once the body has
 * been read. The running map keeps one live Call per URL, and a new download of the same URL
 * cancels the old one. Every callback except onStart and the bad-URL error is posted to the main
 * thread through post, which drops the work if its call has been canceled by then. finish removes
 * the map entry and delivers the single end callback.
 */
package unnamed;

import android.app.Activity;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.cyvonex.filedownload.downloadcore.DownloadCallback;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads study materials into DIR_APK_DOWNLOAD, each under its URL-encoded URL as file name.
 * The file is written beside its place (".tmp") and moved there when complete, so a file found
 * there is always whole. Callbacks come on the main thread, none after cancelDownload.
 */
public final class DownloadManager {
    /**
     * The folder sits at the root of external storage, and every downloaded file gets its name
     * from getFile.
     */
    public static final String DIR_APK_DOWNLOAD = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "cyvonex" + File.separator + "download";
    /**
     * Maps a URL to its live request so cancelDownload can reach it from any thread.
     */
    private static final Map<String, Call> running = new ConcurrentHashMap<>();
    private static final Handler main = new Handler(Looper.getMainLooper());

    private DownloadManager() {
    }

    public static File getFile(String url) {
        return new File(DIR_APK_DOWNLOAD, URLEncoder.encode(url));
    }

    public static void download(Activity activity, String url, final DownloadCallback callback) {
        final DownloadTask task = new DownloadTask(url, getFile(url));
        Request request;
        // A malformed URL makes the builder throw; this is reported as ERROR_NETWORK at once on
        // the caller's thread, without onStart.
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            callback.onError(task, DownloadTask.ERROR_NETWORK, e.getMessage());
            return;
        }
        // Canceling an earlier download of the same URL first silences all of its pending
        // callbacks, because post drops work for canceled calls.
        cancelDownload(url);
        Call call = RetrofitFactory.getOkHttpClient().newCall(request);
        running.put(url, call);
        // onStart runs on the caller's thread before the request is queued.
        callback.onStart(task);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(call, task, callback, DownloadTask.ERROR_NETWORK, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        finish(call, task, callback, DownloadTask.ERROR_HTTP, "HTTP " + response.code());
                        return;
                    }
                    // contentLength is -1 when the server does not send a size, which matches the
                    // task's unknown-size value.
                    task.totalBytes = body.contentLength();
                    File tmp = new File(task.getFile().getPath() + ".tmp");
                    tmp.getParentFile().mkdirs();
                    try (InputStream in = body.byteStream(); OutputStream out = new java.io.FileOutputStream(tmp)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        // A cancel stops the copy after the current 8 KB chunk; the check below
                        // then discards the partial file.
                        while ((read = in.read(buffer)) != -1 && !call.isCanceled()) {
                            out.write(buffer, 0, read);
                            task.soFarBytes += read;
                            // One progress callback is posted for each chunk written.
                            post(call, () -> callback.onProgress(task));
                        }
                    }
                    // A canceled call or a failed rename deletes the temporary file; for a
                    // canceled call the posted error is dropped, so nothing reaches the callback.
                    if (call.isCanceled() || !tmp.renameTo(task.getFile())) {
                        tmp.delete();
                        finish(call, task, callback, DownloadTask.ERROR_FILE, "not saved");
                        return;
                    }
                    finish(call, task, callback, 0, null);
                } catch (IOException e) {
                    finish(call, task, callback, DownloadTask.ERROR_FILE, e.getMessage());
                }
            }
        });
    }

    private static void finish(Call call, DownloadTask task, DownloadCallback callback, int errorType, String message) {
        post(call, () -> {
            // The two-argument remove deletes the entry only while it still maps to this call, so
            // a newer download of the same URL keeps its entry.
            running.remove(task.getUrl(), call);
            if (errorType == 0) {
                callback.onCompleted(task);
            } else {
                callback.onError(task, errorType, message);
            }
        });
    }

    private static void post(Call call, Runnable runnable) {
        main.post(() -> {
            // The check runs on the main thread when the work runs, so a cancel made after posting
            // also suppresses the callback.
            if (!call.isCanceled()) {
                runnable.run();
            }
        });
    }

    public static void cancelDownload(String url) {
        if (url == null) {
            return;
        }
        // The entry is removed before canceling, so a URL with no running call does nothing.
        Call call = running.remove(url);
        if (call != null) {
            call.cancel();
        }
    }
}
