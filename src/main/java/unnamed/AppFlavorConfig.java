/*
 * Constants naming this build's flavor and the client name that the AI-chat module reports.
 */
package unnamed;

/**
 * The build flavor of the app. This build is the VIP English app (neither the parent app nor the
 * AI parent app); clientName is the client name the AI-chat module reports.
 */
public class AppFlavorConfig {
    public static final String FLAVOR = "vipEnglish";

    public static String clientName = "vipenglish";

    public static boolean isParentFlavor() {
        // FLAVOR is the constant "vipEnglish", so both flavor checks are always false in this
        // build.
        return "parent".equals(FLAVOR) || isAiParentFlavor();
    }

    public static boolean isAiParentFlavor() {
        return "aiParent".equals(FLAVOR);
    }
}
