package unnamed;

import android.text.TextUtils;

import com.cyvonex.appengine.module_universal.utils.WarmUpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads effect resources (stickers) once into the engine's resource cache: to path when
 * given, else to the URL's cache file. getDownloadedFile finds a finished download.
 */
public class ResourceLoader {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static Observable<DownloadResult> download(final String url, final String path) {
        return Observable.fromCallable(() -> {
            File target = TextUtils.isEmpty(path) ? WarmUpUtils.getInstance().cacheFile(url) : new File(path);
            File dir = target.getParentFile();
            if (dir != null && !dir.exists()) dir.mkdirs();
            File temp = new File(target.getPath() + ".tmp");
            try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IllegalStateException("http " + response.code());
                }
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(temp)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
                }
            }
            if (!temp.renameTo(target)) throw new IllegalStateException("cannot move " + temp);
            return new DownloadResult(url, target);
        }).subscribeOn(Schedulers.io());
    }

    public static File getDownloadedFile(String url) {
        File file = WarmUpUtils.getInstance().cacheFile(url);
        return file.isFile() ? file : null;
    }
}
