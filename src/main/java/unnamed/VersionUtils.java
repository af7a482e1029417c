/*
 * Turns a version string into an int that orders versions. Plain digits are read as they are, and
 * dotted forms pack their first three parts at two decimal digits each.
 */
package unnamed;

/**
 * Version strings as numbers: "2.3.10" and "20310" both give a comparable int; anything unreadable gives 0.
 */
public class VersionUtils {
    public static int parseVersionCode(String version) {
        if (version == null || version.trim().isEmpty()) {
            return 0;
        }
        String v = version.trim();
        try {
            if (!v.contains(".")) {
                // A value without dots is taken as a code already, so "20310" gives 20310.
                return Integer.parseInt(v);
            }
            String[] parts = v.split("\\.");
            int code = 0;
            for (int i = 0; i < 3; i++) {
                // Non-digits are stripped from a part, so "10-beta" reads 10 and an all-letter
                // part reads 0; parts past the third are ignored and missing ones count as 0.
                int part = i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D", "").isEmpty() ? "0" : parts[i].replaceAll("\\D", "")) : 0;
                // "2.3.10" folds as 2, then 203, then 20310, the same as its dotless form.
                code = code * 100 + part;
            }
            return code;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The names other callers use for the same reading. */
    public static int parseInt(String version) {
        return parseVersionCode(version);
    }

    public static int parseVersion(String version) {
        return parseVersionCode(version);
    }

    public static int toVersionCode(String version) {
        return parseVersionCode(version);
    }
}
