/*
 * Helpers that fold the null check into the emptiness test, so callers need not check for null
 * first.
 */
package unnamed;

import java.util.Collection;
import java.util.Map;

/**
 * Null-safe collection checks.
 */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * With nullAsEmpty false a null collection does not count as empty.
     */
    public static boolean isEmpty(Collection<?> collection, boolean nullAsEmpty) {
        // For example, isEmpty(null, false) is false, while isEmpty(null) is true.
        if (collection == null) {
            return nullAsEmpty;
        }
        return collection.isEmpty();
    }

    /**
     * Gives the same result as isEmpty(collection, nullAsEmpty), under another name.
     */
    public static boolean isNullOrEmpty(Collection<?> collection, boolean nullAsEmpty) {
        return isEmpty(collection, nullAsEmpty);
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
