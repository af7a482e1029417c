package unnamed;

/**
 * Debug switches of the AI chat (off in the app).
 */
public class FeatureFlags {

    public static boolean isTestMode() {
        return false;
    }
}
