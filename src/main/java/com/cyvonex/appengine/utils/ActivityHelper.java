/*
 * Keeps a weak reference to the most recently created or resumed activity, fed by lifecycle
 * callbacks that track registers once per Application, so topActivity can be read from anywhere
 * without keeping a finished activity alive.
 */
package com.cyvonex.appengine.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Knows the activity on top: the last one created or resumed that is not yet destroyed.
 */
public class ActivityHelper {

    /**
     * Starts empty, so topActivity returns null until some activity has been created or resumed.
     */
    private static WeakReference<Activity> top = new WeakReference<>(null);
    private static Application tracked;

    static synchronized void track(Application application) {
        // The identity check makes repeat calls with the same Application do nothing, so the
        // callbacks are never registered twice for it.
        if (tracked == application) return;
        tracked = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                top = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                top = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Clears only when the destroyed activity is the one held; destroying a background
                // activity leaves the top untouched.
                if (top.get() == activity) top = new WeakReference<>(null);
            }
        });
    }

    public static Activity topActivity() {
        return top.get();
    }
}
