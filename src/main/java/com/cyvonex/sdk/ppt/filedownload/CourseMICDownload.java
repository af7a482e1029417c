/*
 * Caches courseware audio locally, one cache file per source URL, and notifies waiters on the main
 * thread. loadMIC resolves each list entry against an optional domain and starts downloads for
 * those not yet cached. downAudioBySrc merges concurrent requests for one source into a single
 * HTTP call by keeping the waiting listeners in the shared loading map, and finish empties that
 * entry and reports the result. fileOf derives the cache name that hadDownload checks and
 * downloads write to.
 */
package com.cyvonex.sdk.ppt.filedownload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cyvonex.sdk.ppt.model.CourseAudioBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import unnamed.AppContextHolder;

/**
 * Downloads the courseware's audio (music to mix, effects) into the app's cache, one file per
 * source URL, so the room's audio engine can play it from a local path.
 */
public class CourseMICDownload {
    private static final String DIR = "course_mic";
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile CourseMICDownload instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Listeners of the downloads under way, by source. */
    private final Map<String, List<DownloadListener>> loading = new ConcurrentHashMap<>();

    public interface DownloadListener {
        void complete();

        void error();
    }

    public static CourseMICDownload getInstance() {
        if (instance == null) {
            synchronized (CourseMICDownload.class) {
                if (instance == null) {
                    instance = new CourseMICDownload();
                }
            }
        }
        return instance;
    }

    /**
     * Preloads every audio of the list; a relative entry is taken from the first parent domain
     * when the domain list is switched on.
     */
    public void loadMIC(CourseAudioBean bean) {
        // A bean without an audio list is ignored; null or empty entries inside it are skipped one
        // by one.
        if (bean == null || bean.getAudioList() == null) {
            return;
        }
        String domain = null;
        CourseAudioBean.DomainListBean domains = bean.getDomainList();
        // Only the first parent domain is used, and only when the switch is on and the parent list
        // is non-empty.
        if (domains != null && domains.isSwitchX() && domains.getCyvonex() != null
                && domains.getCyvonex().getParent() != null && !domains.getCyvonex().getParent().isEmpty()) {
            domain = domains.getCyvonex().getParent().get(0);
        }
        for (String audio : bean.getAudioList()) {
            if (TextUtils.isEmpty(audio)) {
                continue;
            }
            String src = audio;
            // Joins a relative entry to the domain with one slash when either side already has
            // one: domain d with a.mp3 gives d/a.mp3, as do d/ with a.mp3 and d with /a.mp3.
            // Without a domain, a relative entry stays as it is and downAudioBySrc refuses it.
            if (!audio.startsWith("http") && domain != null) {
                src = domain.endsWith("/") || audio.startsWith("/") ? domain + audio : domain + "/" + audio;
            }
            // Sources already cached are not fetched again; no listener is passed, so the preload
            // result is not reported.
            if (TextUtils.isEmpty(hadDownload(src))) {
                downAudioBySrc(src, null);
            }
        }
    }

    /**
     * The local path of a downloaded source, or "" when it is not downloaded.
     */
    public String hadDownload(String src) {
        File file = fileOf(src);
        // Only an existing regular file under the final name counts, so the .part file of a
        // running download never shows as downloaded.
        return file != null && file.isFile() ? file.getAbsolutePath() : "";
    }

    /**
     * Downloads a source (once, however many ask at the same time); the listener hears on the
     * main thread whether it completed.
     */
    public void downAudioBySrc(final String src, DownloadListener listener) {
        final File file = fileOf(src);
        // Sources that are not http(s), or that get no cache file (no app context, no cache
        // folder), fail at once, with the error still posted on the main thread.
        if (file == null || TextUtils.isEmpty(src) || !src.startsWith("http")) {
            if (listener != null) {
                mainHandler.post(listener::error);
            }
            return;
        }
        // The lookup and the insertion happen under one lock, so two callers for one source cannot
        // both start a request; a later caller only joins the waiting list.
        synchronized (loading) {
            List<DownloadListener> waiting = loading.get(src);
            if (waiting != null) {
                if (listener != null) {
                    waiting.add(listener);
                }
                return;
            }
            // The entry is created even without a listener, so a preload still blocks duplicate
            // requests until it finishes.
            waiting = new ArrayList<>();
            if (listener != null) {
                waiting.add(listener);
            }
            loading.put(src, waiting);
        }
        client.newCall(new Request.Builder().url(src).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(src, false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean ok = false;
                try (Response r = response) {
                    if (r.isSuccessful() && r.body() != null) {
                        // The body is written to a sibling .part file and renamed at the end, so
                        // the final name appears only for a complete download; a failed rename
                        // counts as failure.
                        File part = new File(file.getPath() + ".part");
                        try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                            byte[] buffer = new byte[8192];
                            int n;
                            while ((n = in.read(buffer)) != -1) {
                                out.write(buffer, 0, n);
                            }
                        }
                        ok = part.renameTo(file);
                    }
                } catch (IOException e) {
                    ok = false;
                }
                finish(src, ok);
            }
        });
    }

    /**
     * Removes the waiting list under the lock before posting, so callers arriving afterwards start
     * a new download instead of joining a finished one. Every waiter gets the same result on the
     * main thread.
     */
    private void finish(String src, final boolean ok) {
        final List<DownloadListener> waiting;
        synchronized (loading) {
            waiting = loading.remove(src);
        }
        if (waiting == null) {
            return;
        }
        mainHandler.post(() -> {
            for (DownloadListener l : waiting) {
                if (ok) {
                    l.complete();
                } else {
                    l.error();
                }
            }
        });
    }

    private File fileOf(String src) {
        Context context = AppContextHolder.getContext();
        if (context == null || TextUtils.isEmpty(src)) {
            return null;
        }
        File dir = new File(context.getCacheDir(), DIR);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        String name;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(src.getBytes("UTF-8"));
            // The MD5 of the URL's UTF-8 bytes, as 32 zero-padded hex digits, names the file; the
            // string hash is the fallback if hashing throws.
            name = String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            name = Integer.toHexString(src.hashCode());
        }
        int dot = src.lastIndexOf('.');
        // Keeps an extension of at most five characters, dot included, that lies after the last
        // slash: .../song.mp3 gives .mp3, while .../v1.2/song gives none.
        String ext = dot > src.lastIndexOf('/') && src.length() - dot <= 5 ? src.substring(dot) : "";
        return new File(dir, name + ext);
    }
}
