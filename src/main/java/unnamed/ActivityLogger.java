/*
 * Writes an info line that starts with the screen's simple class name and its hash code in hex,
 * e.g. MainActivity@1a2b3c, so two instances of one screen can be told apart.
 */
package unnamed;

import android.app.Activity;

/** Logs a line against the activity it concerns. */
public final class ActivityLogger {
    private static final String TAG = "ActivityLogger";

    private ActivityLogger() {
    }

    public static void log(Activity activity, String message) {
        Logger3.i(TAG, activity.getClass().getSimpleName() + "@" + Integer.toHexString(activity.hashCode()) + " " + message);
    }
}
