package unnamed;

import android.app.Activity;

import com.cyvonex.app.framework.lifecycle.BaseActivityLifecycle;

/**
 * The app's open screens, as the framework's lifecycle keeps them (BaseActivityLifecycle).
 */
public class ActivityStackManager {
    private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    /** The screen in front: the current one, else the newest still open; null when none is. */
    public Activity getTopActivity() {
        return BaseActivityLifecycle.getTopActivity();
    }

    /** The screen that is resumed now; null between a pause and the next resume. */
    public Activity getCurrentActivity() {
        return BaseActivityLifecycle.currentActivity;
    }

    public boolean contains(Activity activity) {
        return BaseActivityLifecycle.activityStack.contains(activity);
    }
}
