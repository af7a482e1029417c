/*
 * Static null-tolerant string tests, plus a name lookup for the LogLevel constants.
 */
package unnamed;

/**
 * Null-safe string checks.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    public static boolean isBlank(CharSequence s) {
        // Unlike isEmpty, this treats "  " as blank: trim removes leading and trailing characters
        // up to the space code, so a string of only spaces or tabs counts.
        return s == null || s.toString().trim().isEmpty();
    }

    public static boolean equals(String a, String b) {
        // Two nulls are equal; a null and any string, even "", are not.
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isEqual(String a, String b) {
        return equals(a, b);
    }

    /**
     * The name of a LogLevel constant; "unknown" for any other value.
     */
    public static String levelName(int level) {
        switch (level) {
            case LogLevel.LOG_V:
                return "verbose";
            case LogLevel.LOG_D:
                return "debug";
            case LogLevel.LOG_I:
                return "info";
            case LogLevel.LOG_W:
                return "warn";
            case LogLevel.LOG_E:
                return "error";
            // Any int other than the five constants, a negative one for example, lands here.
            default:
                return "unknown";
        }
    }
}
