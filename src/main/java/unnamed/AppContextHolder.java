package unnamed;

import android.app.Application;
import android.content.Context;

/**
 * Process-wide application context and debug flag, set once by the application's start-up.
 */
public class AppContextHolder {

    public static Application application;
    public static Context appContext;
    public static boolean isDebug;
    /** The speech-evaluation app key (a setting; the start-up puts the real one here). */
    public static String appKey = "YOUR_EVALUATE_APP_KEY";

    public static void setApplication(Application app) {
        application = app;
        appContext = app == null ? null : app.getApplicationContext();
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        return appContext;
    }

    public static Context get() {
        return appContext;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static boolean isDebug() {
        return isDebug;
    }

    public static String getAppKey() {
        return appKey;
    }

    /** The app's version name, which the speech evaluator is initialised with. */
    public static String getEvaluateBuildVersion() {
        try {
            return appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
