package unnamed;

import android.content.Context;

/**
 * The resource a theme attribute of the current theme points at, or the default.
 */
public class ThemeUtils {

    public static int getThemeResId(Context context, int attr, int defRes) {
        return ThemeAttrUtils.getAttrResId(context, attr, defRes);
    }
}
