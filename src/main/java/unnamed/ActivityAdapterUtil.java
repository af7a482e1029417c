package unnamed;

import android.app.Activity;
import android.app.Application;

/** App-level events logged with the screen metrics they happened under. */
public final class ActivityAdapterUtil {
    private static final String TAG = "ActivityAdapterUtil";

    private ActivityAdapterUtil() {
    }

    public static void logAppEvent(String event, Application application, Activity activity) {
        Logger3.i(TAG, event + " app density:" + application.getResources().getDisplayMetrics().density
                + " activity:" + activity.getClass().getSimpleName()
                + " density:" + activity.getResources().getDisplayMetrics().density);
    }

    public static void handleNoActivity(Application application) {
        Logger3.i(TAG, "no current activity, app density:" + application.getResources().getDisplayMetrics().density);
    }
}
