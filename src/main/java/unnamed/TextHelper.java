package unnamed;

import android.text.TextUtils;

/**
 * Text checks.
 */
public class TextHelper {

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }
}
