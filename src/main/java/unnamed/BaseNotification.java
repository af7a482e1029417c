package unnamed;

import com.liulishuo.filedownloader.notification.BaseNotificationItem;

/**
 * A download's notification (FileDownloader's notification item): id of the task, title,
 * description, and the progress it last showed.
 */
public abstract class BaseNotification extends BaseNotificationItem {
    public BaseNotification(int id, String title, String desc) {
        super(id, title, desc);
    }
}
