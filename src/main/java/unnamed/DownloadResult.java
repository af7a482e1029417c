/*
 * Pairs a downloaded resource's URL with the file that holds it; both are fixed.
 */
package unnamed;

import java.io.File;

/**
 * A finished resource download: its URL and file.
 */
public class DownloadResult {
    public final String url;
    public final File file;

    public DownloadResult(String url, File file) {
        this.url = url;
        this.file = file;
    }
}
