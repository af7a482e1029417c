package unnamed;

import android.graphics.Color;

import androidx.annotation.ColorInt;

import com.google.android.exoplayer2.util.Util;

public final class CssUtil {
    private CssUtil() {
    }

    /**
     * Returns a CSS selector that applies to if and only if the element or any descendant of the element has the given class.
     *
     * @param className CSS class name.
     * @return CSS selector that applies to the class or a descendant of it.
     */
    public static String selectorPair(String className) {
        // For example, "note" gives ".note,.note *".
        return '.' + className + ",." + className + " *";
    }

    public static String toRgbaString(@ColorInt int color) {
        // Alpha is scaled from 0..255 to 0..1 with three decimals. For example, alpha 128 prints
        // as 0.502.
        return Util.formatInvariant("rgba(%d,%d,%d,%.3f)", Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color) / 255.0);
    }
}
