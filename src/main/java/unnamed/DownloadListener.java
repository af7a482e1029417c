package unnamed;

import com.liulishuo.filedownloader.FileDownloadLargeFileListener;

/**
 * Listener of one file download (FileDownloader's callbacks).
 */
public abstract class DownloadListener extends FileDownloadLargeFileListener {
}
