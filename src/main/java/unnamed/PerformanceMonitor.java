package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Follows the app's activities (registered at start-up): the current one is the last resumed
 * and not yet paused, the top one the last created that is still alive.
 */
public final class PerformanceMonitor {
    private static final List<WeakReference<Activity>> alive = new ArrayList<>();
    private static WeakReference<Activity> current;

    private PerformanceMonitor() {
    }

    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                alive.add(new WeakReference<>(activity));
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                current = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (current != null && current.get() == activity) {
                    current = null;
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                for (int i = alive.size() - 1; i >= 0; i--) {
                    Activity a = alive.get(i).get();
                    if (a == null || a == activity) {
                        alive.remove(i);
                    }
                }
            }
        });
    }

    public static Activity getCurrentActivity() {
        return current != null ? current.get() : null;
    }

    public static Activity getTopActivity() {
        for (int i = alive.size() - 1; i >= 0; i--) {
            Activity a = alive.get(i).get();
            if (a != null && !a.isFinishing()) {
                return a;
            }
        }
        return null;
    }
}
