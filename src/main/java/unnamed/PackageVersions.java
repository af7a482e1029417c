/*
 * Thin wrappers: the package name comes straight from the context, and the version code from
 * DeviceUtils.
 */
package unnamed;

import android.content.Context;

/**
 * The installed app's own package name and version code.
 */
public class PackageVersions {
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static int getVersionCode(Context context) {
        return DeviceUtils.getVersionCode(context);
    }
}
