/*
 * Draws the FileDownloader notification item with NotificationCompat on a low-importance channel.
 * On each show call it rebuilds the notification from the item's title, description and byte
 * counts, and posts it under the item's id.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.notification.BaseNotificationItem;

/**
 * The status-bar notification of a running download: its title, and the progress bar (running
 * while the size is unknown).
 */
public class DownloadNotification extends BaseNotificationItem {
    public static final String CHANNEL_ID = "download";

    public DownloadNotification(int id, String title, String desc) {
        super(id, title, desc);
    }

    @Override
    public void show(boolean statusChanged, int status, boolean isShowProgress) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 a notification needs a channel; creating one whose id already exists
            // keeps that channel, so this can run on every update.
            getManager().createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
        }
        // Alerting only once keeps repeated progress updates silent. The notification stays
        // ongoing for every status except completed and error, so paused downloads stay ongoing
        // too.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(AppContextHolder.getContext(), CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(getTitle())
                .setContentText(getDesc())
                .setOnlyAlertOnce(true)
                .setOngoing(status != FileDownloadStatus.completed && status != FileDownloadStatus.error);
        if (isShowProgress) {
            // A total of 0 or less makes the bar indeterminate.
            builder.setProgress(getTotal(), getSofar(), getTotal() <= 0);
        }
        // Posting under the same id replaces the previous notification instead of adding a new
        // one.
        getManager().notify(getId(), builder.build());
    }
}
