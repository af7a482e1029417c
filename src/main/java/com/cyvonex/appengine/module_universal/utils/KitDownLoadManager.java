/*
 * Fetches each distinct URL of a batch on its own thread into the file that WarmUpUtils.cacheFile
 * names for it, then posts the outcome to the main thread. Because done, the counter check and
 * every callback all run on the main thread, the plain HashMap needs no locking. allSuccess fires
 * once, after the last file reports, and only if none failed; after an error, or for an empty
 * list, it never fires.
 */
package com.cyvonex.appengine.module_universal.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a batch of class resources into the warm-up cache (one file per URL, written to a
 * temporary file and moved into place when complete). Each file reports success or error on the
 * main thread; allSuccess follows once every file of the batch succeeded.
 */
public class KitDownLoadManager {

    public interface DownLoadCallback {
        void success(String fileUrl, String nativePath);

        void error(String url, String msg);

        void allSuccess(HashMap<String, String> hashMap);
    }

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Activity activity;
    private final Handler main = new Handler(Looper.getMainLooper());

    public KitDownLoadManager(Activity activity) {
        this.activity = activity;
    }

    public void down(final int id, final List<String> urls, final DownLoadCallback callback) {
        final HashMap<String, String> done = new HashMap<>();
        // Duplicates are dropped and first order is kept, so [a, b, a] starts two threads and left
        // begins at 2.
        final Set<String> unique = new LinkedHashSet<>(urls);
        final AtomicInteger left = new AtomicInteger(unique.size());
        for (final String url : unique) {
            // Every thread of one batch carries the same name, kit-download-id.
            new Thread("kit-download-" + id) {
                @Override
                public void run() {
                    final File target = WarmUpUtils.getInstance().cacheFile(url);
                    String error = null;
                    try {
                        fetch(url, target);
                    } catch (Exception e) {
                        // Some exceptions carry no message; toString still gives at least the
                        // class name.
                        error = e.getMessage() == null ? e.toString() : e.getMessage();
                    }
                    final String msg = error;
                    main.post(() -> {
                        if (msg == null) {
                            done.put(url, target.getAbsolutePath());
                            callback.success(url, target.getAbsolutePath());
                        } else {
                            callback.error(url, msg);
                        }
                        // Both checks are needed: left reaching 0 means every file has reported,
                        // and done matching the set size means none failed. With [a, b] where b
                        // fails, left reaches 0 but done holds only 1, so allSuccess does not
                        // fire.
                        if (left.decrementAndGet() == 0 && done.size() == unique.size()) {
                            callback.allSuccess(done);
                        }
                    });
                }
            }.start();
        }
    }

    /** Downloads url to target through a temporary file moved into place when complete. */
    public static void fetch(String url, File target) throws Exception {
        // mkdirs returns false when the folder already exists, so isDirectory tells that case
        // apart from a real failure.
        File dir = target.getParentFile();
        if (dir != null && !dir.mkdirs() && !dir.isDirectory()) {
            throw new IllegalStateException("cannot create " + dir);
        }
        // Writing to target.tmp first means target only ever appears complete, which matters
        // because WarmUpUtils counts any non-empty target file as cached.
        File temp = new File(target.getPath() + ".tmp");
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            // A non-2xx status or a missing body fails with the status code, for example "http
            // 404".
            if (!response.isSuccessful() || response.body() == null) {
                throw new IllegalStateException("http " + response.code());
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
        }
        if (!temp.renameTo(target)) {
            throw new IllegalStateException("cannot move " + temp);
        }
    }
}
