/*
 * Gives the display density, so that at 3.0 a width of 100 dp becomes 300 px.
 */
package unnamed;

import android.content.Context;

/** Screen metrics for layouts given in dp by web pages. */
public class DisplayUtil {
    /** Pixels per dp. */
    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
