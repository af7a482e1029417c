/*
 * Finds the screen on top or the current screen by asking the framework lifecycle first, and uses
 * the app-wide tracker only when the framework reports none.
 */
package unnamed;

import android.app.Activity;

import com.cyvonex.app.framework.lifecycle.BaseActivityLifecycle;

/**
 * The app's open screens, as the framework's lifecycle keeps them (BaseActivityLifecycle); screens
 * on other bases (the home, the start screens) are found through the app-wide tracker
 * (PerformanceMonitor) when no framework screen is open.
 */
public class ActivityStackManager {
    private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    /** The screen in front: the current one, else the newest still open; null when none is. */
    public Activity getTopActivity() {
        Activity top = BaseActivityLifecycle.getTopActivity();
        return top != null ? top : PerformanceMonitor.getTopActivity();
    }

    /** The screen that is resumed now; null between a pause and the next resume. */
    public Activity getCurrentActivity() {
        Activity current = BaseActivityLifecycle.currentActivity;
        return current != null ? current : PerformanceMonitor.getCurrentActivity();
    }

    /** Whether the activity is one of the framework's open screens (BaseActivityLifecycle). */
    public boolean contains(Activity activity) {
        // Only the framework's stack is checked, so a screen known only to PerformanceMonitor
        // gives false.
        return BaseActivityLifecycle.activityStack.contains(activity);
    }
}
