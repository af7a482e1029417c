/*
 * Reads the configuration's smallest width: 600 dp gives true and 599 gives false.
 */
package unnamed;

import android.content.Context;

/** Whether the screen needs the tablet adaptation (smallest width of 600 dp or more). */
public class AdaptUtils {
    public static boolean needAdapt(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
