/*
 * Process-wide singleton that marks a download as active, hands a DownloadEntry to DownloadService
 * and keeps the monitor that download reporting goes through. The downloading flag is a shared
 * volatile marker: startDownload sets it before starting the service, stopDownload clears it, and
 * readers of isDownloading see the change from any thread. The monitor can be swapped at any time
 * but is never null.
 */
package cn.com.cyvonex.libs.filemanager_android;

import android.content.Context;

import cn.com.cyvonex.libs.filemanager_android.filemanager.DefaultDownloadAndReleaseMonitor;
import cn.com.cyvonex.libs.filemanager_android.filemanager.DownloadAndReleaseMonitor;
import cn.com.cyvonex.libs.filemanager_android.filemanager.DownloadEntry;
import cn.com.cyvonex.libs.filemanager_android.filemanager.DownloadService;

/**
 * Starts and stops file manager downloads and holds the monitor they report to.
 */
public final class FileManagerEngine {

    private static volatile FileManagerEngine INSTANCE;

    private final Context context;
    private volatile boolean downloading;
    private DownloadAndReleaseMonitor monitor = new DefaultDownloadAndReleaseMonitor();

    private FileManagerEngine(Context context) {
        // The application context is kept so the singleton does not hold on to an Activity passed
        // in by the first caller.
        this.context = context.getApplicationContext();
    }

    public static FileManagerEngine getInstance(Context context) {
        // Double-checked locking: the volatile INSTANCE makes the fully built object visible to
        // other threads, and the context passed on later calls is ignored.
        if (INSTANCE == null) {
            synchronized (FileManagerEngine.class) {
                if (INSTANCE == null) {
                    INSTANCE = new FileManagerEngine(context);
                }
            }
        }
        return INSTANCE;
    }

    public void startDownload(DownloadEntry entry) {
        downloading = true;
        DownloadService.start(context, entry);
    }

    /** A running download stops at its next chunk and keeps its partial file for a resume. */
    public void stopDownload() {
        downloading = false;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public DownloadAndReleaseMonitor getDownloadAndReleaseMonitor() {
        return monitor;
    }

    public void setDownloadAndReleaseMonitor(DownloadAndReleaseMonitor monitor) {
        // Passing null restores a default monitor, so getDownloadAndReleaseMonitor never returns
        // null.
        this.monitor = monitor == null ? new DefaultDownloadAndReleaseMonitor() : monitor;
    }
}
