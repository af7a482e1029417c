/*
 * Resolves a theme attribute to a resource id, falling back to defRes.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;

/**
 * The resource a theme attribute of the current theme points at, or the default.
 */
public class ThemeAttrUtils {

    public static int getAttrResId(Context context, int attr, int defRes) {
        TypedValue value = new TypedValue();
        // With references followed, an attribute set to a literal value, such as a raw colour, has
        // no resource id, so defRes is returned in that case too.
        if (context != null && context.getTheme().resolveAttribute(attr, value, true) && value.resourceId != 0) {
            return value.resourceId;
        }
        return defRes;
    }
}
