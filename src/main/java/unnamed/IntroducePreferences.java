/*
 * Two static accessors over one private SharedPreferences file. The flag defaults to true, so the
 * introduction counts as due until setShouldShowIntroduce stores false.
 */
package unnamed;

import android.content.Context;

/**
 * Remembers whether the courseware viewer's introduction has been shown (shown until cleared).
 */
public class IntroducePreferences {
    private static final String NAME = "ppt_introduce";
    private static final String KEY_SHOW = "should_show_introduce";

    public static boolean shouldShowIntroduce(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(KEY_SHOW, true);
    }

    public static void setShouldShowIntroduce(Context context, boolean show) {
        // apply writes to disk asynchronously, but an immediate read through shouldShowIntroduce
        // already sees the new value.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_SHOW, show).apply();
    }
}
