package unnamed;

/**
 * String util functions.
 */
public final class StringUtils2 {

    /**
     * Tests if the specified {@code CharSequence} is null or empty.
     *
     * @param string the char sequence.
     * @return true if the char sequence is null or empty (0 length character
     *         sequence).
     */
    public static boolean isNullOrEmpty(CharSequence string) {
        // The null check runs first, so length() is never called on null.
        return string == null || string.length() == 0;
    }
}
