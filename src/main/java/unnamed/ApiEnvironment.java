/*
 * Gives engine code the app context and debug flag from AppContextHolder.
 */
package unnamed;

import android.content.Context;

/**
 * The engine's view of the app: its context and debug flag.
 */
public class ApiEnvironment {

    /**
     * Read once at class load, so it is null if the class loads before start-up; getAppContext
     * then falls back to the holder.
     */
    public static Context current = AppContextHolder.getContext();


    public static Context getAppContext() {
        return current != null ? current : AppContextHolder.getContext();
    }

    public static Context getContext() {
        return getAppContext();
    }

    public static boolean isDebug() {
        return AppContextHolder.isDebug();
    }
}
