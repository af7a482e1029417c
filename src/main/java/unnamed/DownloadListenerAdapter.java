package unnamed;

import com.liulishuo.filedownloader.BaseDownloadTask;

/**
 * DownloadListener with empty callbacks; callers override the ones they need.
 */
public class DownloadListenerAdapter extends DownloadListener {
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
