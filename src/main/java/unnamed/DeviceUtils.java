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
}
