package unnamed;

import android.content.Context;

/** The app's preferences (the same store as SpUtils, where the debug environment is kept). */
public class PreferenceUtils {

    public static String getString(Context context, String key, String defValue) {
        return SpUtils.getString(context, key, defValue);
    }
}
