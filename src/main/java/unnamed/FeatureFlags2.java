/*
 * Holds three process-wide boolean flags as static fields with getters and setters; all start
 * false, and the private constructor prevents instances. The fields are public, so callers can
 * also assign them directly without the setters.
 */
package unnamed;

public class FeatureFlags2 {

    public static boolean flagTwo;
    public static boolean flagOne;
    public static boolean flagThree;

    private FeatureFlags2() {
    }

    public static boolean isFlagTwo() {
        return flagTwo;
    }

    public static boolean isFlagOne() {
        return flagOne;
    }

    public static boolean isFlagThree() {
        return flagThree;
    }

    public static void setFlagTwo(boolean flagTwo) {
        FeatureFlags2.flagTwo = flagTwo;
    }

    public static void setFlagOne(boolean flagOne) {
        FeatureFlags2.flagOne = flagOne;
    }

    public static void setFlagThree(boolean flagThree) {
        FeatureFlags2.flagThree = flagThree;
    }

}
