/*
 * Keeps a process-wide static record of the app's activities, fed by the onActivity* callbacks.
 * Each callback forwards to LifecycleChangeDispatcher and also maintains activityStack, whose last
 * element is the most recently created or resumed activity, and currentActivity, which is set on
 * resume and cleared on pause. The foreground flag changes only through markForeground,
 * setActivityVisible and markBackground. Activity results go to a separate list of interceptors,
 * which dispatchActivityResult walks in registration order.
 */
package com.cyvonex.app.framework.lifecycle;

import android.app.Activity;
import android.content.Intent;

import com.cyvonex.app.framework.iinterface.LifecycleChangeListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.LifecycleChangeDispatcher;

/**
 * 页面生命周期管理
 **/
public class BaseActivityLifecycle {

    /**
     * Ordered oldest to newest; addActivity moves an instance already in the list to the end
     * instead of adding a second entry.
     */
    public static List<Activity> activityStack = new ArrayList<>();
    /**
     * Null between onActivityPaused and the next onActivityResumed, so getTopActivity then falls
     * back to the stack.
     */
    public static Activity currentActivity;
    public static boolean foreground;
    public static List<ActivityResultInterceptor> resultInterceptors = new ArrayList<>();

    public static void addLifecycleChangeListener(LifecycleChangeListener listener) {
       LifecycleChangeDispatcher.addLifecycleChangeListener(listener);
    }

    public static void markForeground() {
        foreground = true;
    }

    public static void markBackground() {
        foreground = false;
    }

    /**
     * Finish all activities.
     */
    public static void finishAllActivities() {
        // Only requests finishing; entries leave activityStack later, when onActivityDestroyed
        // calls removeActivity.
        for (Activity activity : activityStack) {
            activity.finish();
        }
    }

    public static int getActivityCount() {
        return activityStack.size();
    }

    public static Activity getTopActivity() {
        // Example: with stack [A, B] and B just paused, currentActivity is null, so B, the last
        // entry, is returned; an empty stack and no current activity give null.
        if (currentActivity != null) {
            return currentActivity;
        } else if (activityStack.size() > 0) {
            return activityStack.get(activityStack.size() - 1);
        } else {
            return null;
        }
    }

    public static boolean isFirstLaunch() {
        return LifecycleChangeDispatcher.isFirstLaunch();
    }

    public static boolean isLaunchedFromBackground() {
        return LifecycleChangeDispatcher.isLaunchedFromBackground();
    }

    /**
     * Window focus of a base screen: gaining it makes that screen the current one and the app
     * foreground; losing it (a dialog or another window on top) changes nothing.
     */
    public static void setActivityVisible(Activity activity, boolean visible) {
        if (visible) {
            currentActivity = activity;
            markForeground();
        }
    }

    public static boolean isForeground() {
        return foreground;
    }


    public static void onActivityCreated(Activity activity) {
        LifecycleChangeDispatcher.onActivityCreated(activity);
        addActivity(activity);
    }

    public static void onActivityStarted(Activity activity) {
        LifecycleChangeDispatcher.onActivityStarted(activity);
    }

    public static void onActivityResumed(Activity activity) {
        // Resume adds the activity again, moving it to the end, so the stack order follows the
        // most recently resumed screen.
        addActivity(activity);
        LifecycleChangeDispatcher.onActivityResumed(activity);
        currentActivity = activity;
    }

    public static void onActivityPaused(Activity activity) {
        LifecycleChangeDispatcher.onActivityPaused(activity);
        currentActivity = null;
    }

    public static void onActivityStopped(Activity activity, boolean changingConfigurations) {
        LifecycleChangeDispatcher.onActivityStopped(activity, changingConfigurations);
    }

    public static void onActivityDestroyed(Activity activity) {
        // Destroy is the only callback that removes an activity from the stack; pause and stop
        // leave it listed.
        removeActivity(activity);
    }

    public static void removeActivity(Activity activity) {
        int i = 0;
        // Removes every matching entry: after a removal the index is not advanced, so the element
        // that slid into slot i is checked next. Example: removing A from [A, A, B] removes at
        // index 0 twice and leaves [B].
        while (i < activityStack.size()) {
            if (activityStack.get(i) == activity) {
                activityStack.remove(i);
                continue;
            }
            i++;
        }
    }

    /**
     * Moves the activity to the top of the stack.
     */
    public static void addActivity(Activity activity) {
        int i = 0;
        // Same removal loop as removeActivity, followed by one append; example: adding A to [A, B,
        // C] gives [B, C, A].
        while (i < activityStack.size()) {
            if (activityStack.get(i) == activity) {
                activityStack.remove(i);
                continue;
            }
            i++;
        }
        activityStack.add(activity);
    }

    public static void removeLifecycleChangeListener(LifecycleChangeListener listener) {
        LifecycleChangeDispatcher.removeLifecycleChangeListener(listener);
    }

    public static void addActivityResultInterceptor(ActivityResultInterceptor activityResultInterceptor) {
        if (activityResultInterceptor == null) {
            return;
        }
        // Duplicates are found by identity, so registering the same instance twice keeps one entry
        // and one call per dispatch.
        boolean exists = false;
        for (ActivityResultInterceptor resultInterceptorLocal : resultInterceptors) {
            if (resultInterceptorLocal == activityResultInterceptor) {
                exists = true;
                break;
            }
        }
        if (!exists) {
            resultInterceptors.add(activityResultInterceptor);
        }
    }

    public static void removeActivityResultInterceptor(ActivityResultInterceptor activityResultInterceptor) {
        if (activityResultInterceptor == null) {
            return;
        }
        // Stops after the first identity match, since addActivityResultInterceptor keeps one entry
        // per instance.
        for (int i = 0; i < resultInterceptors.size(); i++) {
            ActivityResultInterceptor resultInterceptorLocal = resultInterceptors.get(i);
            if (resultInterceptorLocal == activityResultInterceptor) {
                resultInterceptors.remove(i);
                break;
            }
        }
    }

    /**
     * dispatch activity result
     */
    public static void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        // Interceptors run in registration order; the first to return true consumes the result,
        // and later ones are not called.
        for (ActivityResultInterceptor resultInterceptor : resultInterceptors) {
            if (resultInterceptor != null) {
                if (resultInterceptor.onActivityResult(requestCode, resultCode, data)) {
                    break;
                }
            }
        }
    }


    /**
     * Return true to keep dispatchActivityResult from passing this result to interceptors
     * registered after this one.
     */
    public interface ActivityResultInterceptor {
        /**
         * callback onActivityResult
         */
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
