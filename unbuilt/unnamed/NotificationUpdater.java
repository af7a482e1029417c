/*
 * A Runnable that, when run, passes its two notifications to holder.callback.update in the order
 * they were given to the constructor.
 */
package unnamed;

import android.app.Notification;

public class NotificationUpdater implements Runnable {

    public final NotificationHolder holder;

    public NotificationUpdater(NotificationHolder notificationHolder, Notification notification, Notification notification2) {
        this.holder = notificationHolder;
        this.firstNotification = notification;
        this.secondNotification = notification2;
    }

    public final Notification firstNotification;
    public final Notification secondNotification;

    @Override
    public void run() {
        this.holder.callback.update(this.firstNotification, this.secondNotification);
    }


}
