/*
 * Treats null, empty text, empty collections and empty maps as no context. Any other object, even
 * an empty array, counts as context.
 */
package unnamed;

import java.util.Collection;
import java.util.Map;

/**
 * Whether a partner chat has context left from before (null, empty text or empty list: none).
 */
public class ChatContextUtils {

    public static boolean isEmptyContext(Object context) {
        if (context == null) {
            return true;
        }
        // CharSequence covers String and StringBuilder alike.
        if (context instanceof CharSequence) {
            return ((CharSequence) context).length() == 0;
        }
        if (context instanceof Collection) {
            return ((Collection<?>) context).isEmpty();
        }
        if (context instanceof Map) {
            return ((Map<?, ?>) context).isEmpty();
        }
        return false;
    }
}
