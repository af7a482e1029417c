/*
 * Static hub that the base activities call from their own lifecycle callbacks. It forwards each
 * callback to every registered listener and derives onForeground and onBackground from a count of
 * started activities. onActivityStarted and onActivityStopped must arrive in pairs because
 * startedCount rises and falls with them. A stop flagged as a configuration change leaves a marker
 * that the next start reads, so a rotation fires neither event. All state is static and
 * unsynchronised, relying on lifecycle callbacks arriving on the main thread.
 */
package unnamed;

import android.app.Activity;

import com.cyvonex.app.framework.iinterface.LifecycleChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes the base screens' lifecycle events to the registered listeners and keeps the count of
 * started activities, which tells foreground from background. The first launch lasts until the
 * app first goes to the background; a later return counts as a launch from the background.
 */
public class LifecycleChangeDispatcher {
    private static final List<LifecycleChangeListener> listeners = new ArrayList<>();
    private static int startedCount;
    private static boolean firstLaunch = true;
    private static boolean launchedFromBackground;
    private static boolean configurationChanging;

    public static void addLifecycleChangeListener(LifecycleChangeListener listener) {
        // Null and duplicate listeners are ignored, so each listener is called once per event.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeLifecycleChangeListener(LifecycleChangeListener listener) {
        listeners.remove(listener);
    }

    public static boolean isFirstLaunch() {
        return firstLaunch;
    }

    public static boolean isLaunchedFromBackground() {
        return launchedFromBackground;
    }

    public static void onActivityCreated(Activity activity) {
        // Iterating a copy lets a listener add or remove listeners during its callback without a
        // ConcurrentModificationException.
        for (LifecycleChangeListener listener : new ArrayList<>(listeners)) {
            listener.onActivityCreated(activity);
        }
    }

    public static void onActivityStarted(Activity activity) {
        // Going from 0 started activities to 1 counts as a return to the foreground, unless the
        // previous stop was a configuration change. In that case the recreated activity's start is
        // a continuation.
        boolean toForeground = startedCount == 0 && !configurationChanging;
        // The marker is consumed by the first start after it, so it affects only that one start.
        configurationChanging = false;
        startedCount++;
        if (toForeground) {
            // Stays false until the first trip to the background clears firstLaunch; every later
            // foreground entry sets it to true.
            launchedFromBackground = !firstLaunch;
        }
        for (LifecycleChangeListener listener : new ArrayList<>(listeners)) {
            listener.onActivityStarted(activity);
            if (toForeground) {
                listener.onForeground(activity);
            }
        }
    }

    public static void onActivityResumed(Activity activity) {
        for (LifecycleChangeListener listener : new ArrayList<>(listeners)) {
            listener.onActivityResumed(activity);
        }
    }

    public static void onActivityPaused(Activity activity) {
        for (LifecycleChangeListener listener : new ArrayList<>(listeners)) {
            listener.onActivityPaused(activity);
        }
    }

    /**
     * changingConfigurations: the activity stops only to be recreated, so the app stays in the
     * foreground.
     */
    public static void onActivityStopped(Activity activity, boolean changingConfigurations) {
        // A stop without a matching start would otherwise push the count below zero.
        if (startedCount > 0) {
            startedCount--;
        }
        configurationChanging = changingConfigurations;
        // Example: a single activity rotating stops with changingConfigurations true, so the count
        // goes from 1 to 0 but onBackground is not fired. Its recreated start then also skips
        // onForeground.
        boolean toBackground = startedCount == 0 && !changingConfigurations;
        if (toBackground) {
            firstLaunch = false;
        }
        for (LifecycleChangeListener listener : new ArrayList<>(listeners)) {
            listener.onActivityStopped(activity);
            if (toBackground) {
                listener.onBackground(activity);
            }
        }
    }
}
