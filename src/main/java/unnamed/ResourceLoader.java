/*
 * Downloads a resource on the IO scheduler and emits the URL with its target file;
 * getDownloadedFile looks only at the URL's cache file.
 */
package unnamed;

import android.text.TextUtils;

import com.cyvonex.appengine.module_universal.utils.KitDownLoadManager;
import com.cyvonex.appengine.module_universal.utils.WarmUpUtils;

import java.io.File;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Downloads effect resources (stickers) once into the engine's resource cache: to path when
 * given, else to the URL's cache file. getDownloadedFile finds a finished download.
 */
public class ResourceLoader {
    public static Observable<DownloadResult> download(final String url, final String path) {
        // Nothing runs until someone subscribes, and anything the callable throws reaches the
        // subscriber's onError.
        return Observable.fromCallable(() -> {
            // A null or empty path means the URL's cache file, so a download to an explicit path
            // is not found later by getDownloadedFile.
            File target = TextUtils.isEmpty(path) ? WarmUpUtils.getInstance().cacheFile(url) : new File(path);
            KitDownLoadManager.fetch(url, target);
            return new DownloadResult(url, target);
        }).subscribeOn(Schedulers.io());
    }

    public static File getDownloadedFile(String url) {
        File file = WarmUpUtils.getInstance().cacheFile(url);
        // Returns null unless a regular file exists at the cache location.
        return file.isFile() ? file : null;
    }
}
