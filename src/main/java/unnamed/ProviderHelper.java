/*
 * Static argument checks: checkNotNull returns its argument or throws NullPointerException, and
 * checkBuilderRequirement throws IllegalStateException naming the type, so for a type a.B the
 * message is "a.B must be set".
 */
package unnamed;

/**
 * Checks the hand-kept Hilt graph makes where Dagger's generated code would call its
 * Preconditions: nothing null goes in, and a builder is built only once its required module or
 * instance was given.
 */
public final class ProviderHelper {
    /**
     * Private constructor: the class is used only through its static methods.
     */
    private ProviderHelper() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static void checkBuilderRequirement(Object requirement, Class<?> type) {
        if (requirement == null) {
            throw new IllegalStateException(type.getCanonicalName() + " must be set");
        }
    }

    /** The key a view model is registered under (its class name), never null. */
    public static String keyOf(String key) {
        return checkNotNull(key);
    }
}
