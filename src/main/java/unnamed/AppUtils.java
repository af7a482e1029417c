/*
 * Reads the installed app's version name.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Facts about the installed app.
 */
public class AppUtils {

    public static String getAppVersionName() {
        Context context = AppContextHolder.getContext();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Returns "" instead of null, both for a missing versionName and for any failure, such
            // as having no app context yet.
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
