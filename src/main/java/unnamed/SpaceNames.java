/*
 * Names the default preference space and picks the space that a change leads to.
 */
package unnamed;

import android.text.TextUtils;

/**
 * Names of preference spaces.
 */
public final class SpaceNames {
    public static final String DEFAULT = AppEnvironment.ONLINE;

    private SpaceNames() {
    }

    /** The space a change to key leads to: key itself, or the current space (else the default) when key names none. */
    public static String resolve(String current, String key) {
        // For example, resolve("pre", "") gives "pre", and resolve(null, null) gives DEFAULT.
        if (!TextUtils.isEmpty(key)) {
            return key;
        }
        return TextUtils.isEmpty(current) ? DEFAULT : current;
    }
}
