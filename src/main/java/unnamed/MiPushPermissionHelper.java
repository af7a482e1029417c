/*
 * Builds the push-receive permission name by appending a suffix to the package name.
 */
package unnamed;

import android.content.Context;

public class MiPushPermissionHelper {

    public static String getPushReceivePermission(Context context) {
        return context.getPackageName() + ".permission.MIPUSH_RECEIVE";
    }
}
