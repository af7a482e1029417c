/*
 * Keeps a screen's display density in line with the application's, and logs the densities in play.
 * adapt copies density, scaledDensity and densityDpi from the application's display metrics onto
 * the activity's, so dp and sp sizes scale the same on every screen. logAppEvent and
 * handleNoActivity log the application density, and logAppEvent also logs the activity's own, so a
 * mismatch shows in the log.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.util.DisplayMetrics;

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

    /**
     * After a configuration change the system gives the screen the device's density again; the
     * screen takes the app's (adapted) density back.
     */
    public static void adapt(Activity activity) {
        // The activity's metrics object is changed in place, and nothing is returned.
        DisplayMetrics app = activity.getApplication().getResources().getDisplayMetrics();
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        screen.density = app.density;
        screen.scaledDensity = app.scaledDensity;
        screen.densityDpi = app.densityDpi;
    }

    public static void handleNoActivity(Application application) {
        Logger3.i(TAG, "no current activity, app density:" + application.getResources().getDisplayMetrics().density);
    }
}
