/*
 * Holds one DownloadManager download: its URL, target file and byte counts. Only code in this
 * package can create it or update the counts.
 */
package unnamed;

import java.io.File;

/**
 * One file download: its URL, the file it is written to and how far it got.
 */
public class DownloadTask {
    /**
     * Error kinds passed to onError; DownloadManager passes 0 internally to mean success.
     */
    public static final int ERROR_NETWORK = 1;
    public static final int ERROR_HTTP = 2;
    public static final int ERROR_FILE = 3;

    private final String url;
    private final File file;
    /**
     * volatile because the OkHttp thread writes these while main-thread callbacks read them.
     */
    volatile long soFarBytes;
    volatile long totalBytes = -1;

    DownloadTask(String url, File file) {
        this.url = url;
        this.file = file;
    }

    public String getUrl() {
        return url;
    }

    public File getFile() {
        return file;
    }

    public long getSoFarBytes() {
        return soFarBytes;
    }

    /** -1 while the size is not known. */
    public long getTotalBytes() {
        return totalBytes;
    }
}
