/*
 * Holds the engine's application context and debug flag as static state shared by the whole
 * process.
 */
package com.cyvonex.appengine.utils;

import android.app.Application;
import android.content.Context;

import unnamed.AppContextHolder;

/**
 * The engine's application context and debug flag; the app's context until the engine is given
 * its own. Giving it an Application also starts ActivityHelper's top-activity tracking.
 */
public class ApplicationHelper {

    private static Context mAppContext;
    private static boolean debug;

    public static void setAppContext(Context context) {
        // Stores the application context rather than the one passed in, so an Activity given here
        // is not held; null clears it.
        mAppContext = context == null ? null : context.getApplicationContext();
        if (mAppContext instanceof Application) {
            ActivityHelper.track((Application) mAppContext);
        }
    }

    public static Context getAppContext() {
        // Until a non-null context is set, AppContextHolder's context is returned instead.
        return mAppContext != null ? mAppContext : AppContextHolder.getContext();
    }

    public static Context getmAppContext() {
        return getAppContext();
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static boolean isDebug() {
        return debug;
    }

    /**
     * Reads the same flag as isDebug; both stay false until setDebug is called.
     */
    public static boolean isDebugEnvironment() {
        return debug;
    }
}
