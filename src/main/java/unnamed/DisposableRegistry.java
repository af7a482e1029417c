package unnamed;

import com.liulishuo.filedownloader.notification.FileDownloadNotificationHelper;

/**
 * The notifications of a screen's downloads, by task id (FileDownloader's notification helper):
 * shown, updated and cancelled as the download listener reports.
 */
public class DisposableRegistry<T extends BaseNotification> extends FileDownloadNotificationHelper<T> {
}
