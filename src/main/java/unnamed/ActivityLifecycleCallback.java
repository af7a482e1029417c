/*
 * Application lifecycle listener that records when it was built and the class name of the most
 * recently resumed screen; it ignores every other lifecycle step.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tracks the app start time and the resumed page for APM events.
 */
public class ActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {
    /**
     * Taken when this object is constructed, so it marks app start only if the object is created
     * at startup.
     */
    private final long startTime = System.currentTimeMillis();
    /**
     * Empty string before any screen resumes; a pause or stop keeps the last resumed name.
     */
    private String currentPage = "";

    public long getStartTime() {
        return startTime;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentPage = activity.getClass().getName();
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
    }
}
