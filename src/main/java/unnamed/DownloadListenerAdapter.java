/*
 * Gives empty bodies to every callback of a FileDownloader large-file listener, so a subclass
 * overrides only the events it handles.
 */
package unnamed;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;

/**
 * FileDownloadLargeFileListener with empty callbacks; callers override the ones they need.
 */
public class DownloadListenerAdapter extends FileDownloadLargeFileListener {
    /**
     * Events that are not overridden are received and dropped, including error and warn.
     */
    @Override
    public void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
    }

    @Override
    public void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
    }

    @Override
    public void completed(BaseDownloadTask task) {
    }

    @Override
    public void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {
    }

    @Override
    public void error(BaseDownloadTask task, Throwable e) {
    }

    @Override
    public void warn(BaseDownloadTask task) {
    }
}
