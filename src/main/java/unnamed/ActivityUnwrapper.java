/*
 * unwrap only forwards to unsafeCast; no type check happens here, so a wrong target type fails
 * where the result is used.
 */
package unnamed;

/**
 * Unchecked cast used by the Hilt_* classes to hand "this" to their generated injectors.
 */
public class ActivityUnwrapper {

    @SuppressWarnings("unchecked")
    public static <T> T unsafeCast(Object obj) {
        return (T) obj;
    }

    public static <T> T unwrap(Object obj) {
        return unsafeCast(obj);
    }
}
