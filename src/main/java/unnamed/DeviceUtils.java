/*
 * Reads the current screen size in pixels and the app's version code from the context.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Device facts.
 */
public class DeviceUtils {

    /** Screen width and height in px: {width, height}. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * The app's version code, or 0 when the package info cannot be read.
     */
    public static int getVersionCode(Context context) {
        try {
            // The long version code is cast to int, which keeps only its low 32 bits; any
            // exception while reading the package gives 0.
            return (int) context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (Exception e) {
            return 0;
        }
    }
}
