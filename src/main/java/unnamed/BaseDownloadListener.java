/*
 * Keeps a download task's notification in step with the FileDownloader callbacks. On the first
 * pending call for a task id, pending makes the notification through the subclass's
 * createNotification and shows it as indeterminate. Both progress overloads update it by id.
 * paused, completed and error take it out of the shared helper and cancel it. Items are keyed by
 * task id, so each task holds at most one notification.
 */
package unnamed;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.notification.BaseNotificationItem;
import com.liulishuo.filedownloader.notification.FileDownloadNotificationHelper;

/**
 * A download listener that keeps the task's notification in step: shown when the task is pending,
 * updated with the progress, removed once it completes, pauses or fails.
 */
public abstract class BaseDownloadListener extends FileDownloadLargeFileListener {
    private final FileDownloadNotificationHelper<BaseNotificationItem> registry;

    @SuppressWarnings("unchecked")
    public BaseDownloadListener(FileDownloadNotificationHelper<? extends BaseNotificationItem> registry) {
        // The unchecked cast lets add() take any BaseNotificationItem, so createNotification must
        // return items of the helper's real item type.
        this.registry = (FileDownloadNotificationHelper<BaseNotificationItem>) registry;
    }

    public abstract BaseNotificationItem createNotification(BaseDownloadTask task);

    @Override
    public void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
        // The check comes first, so a second pending call for the same id reuses the existing
        // notification and adds no other.
        if (!registry.contains(task.getId())) {
            registry.add(createNotification(task));
        }
        registry.showIndeterminate(task.getId(), task.getStatus());
    }

    @Override
    public void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
        // The long callback is routed into the int overload, so both report through the same
        // showProgress call.
        progress(task, (int) soFarBytes, (int) totalBytes);
    }

    @Override
    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        registry.showProgress(task.getId(), soFarBytes, totalBytes);
    }

    @Override
    public void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {
        removeNotification(task);
    }

    @Override
    public void completed(BaseDownloadTask task) {
        removeNotification(task);
    }

    @Override
    public void error(BaseDownloadTask task, Throwable e) {
        removeNotification(task);
    }

    @Override
    public void warn(BaseDownloadTask task) {
    }

    /**
     * remove hands back the item it held, or null when the task had none. Only a found item is
     * cancelled.
     */
    private void removeNotification(BaseDownloadTask task) {
        BaseNotificationItem notification = registry.remove(task.getId());
        if (notification != null) {
            notification.cancel();
        }
    }
}
