/*
 * Each call carries the activity involved; onForeground and onBackground mark a change of state
 * for the whole app, separate from the per-activity steps.
 */
package com.cyvonex.app.framework.iinterface;

import android.app.Activity;

/**
 * Told of the activity lifecycle events the base screens report, and of the app moving between
 * foreground and background.
 */
public interface LifecycleChangeListener {
    void onActivityCreated(Activity activity);

    void onActivityStarted(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityStopped(Activity activity);

    void onForeground(Activity activity);

    void onBackground(Activity activity);
}
