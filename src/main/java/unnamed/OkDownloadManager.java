package unnamed;

import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.core.dispatcher.DownloadDispatcher;

/**
 * The app's OkDownload instance.
 */
public class OkDownloadManager {
    private static final OkDownloadManager INSTANCE = new OkDownloadManager();

    public static OkDownloadManager getInstance() {
        return INSTANCE;
    }

    public DownloadDispatcher getDispatcher() {
        return OkDownload.with().downloadDispatcher();
    }
}
