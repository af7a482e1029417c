package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.cyvonex.app.permissions.iinterface.OnRequestPermissionResult;

/**
 * Runtime permission helpers.
 */
public class PermissionHelper {

    /**
     * The user gave up a permission that is denied for good: opens the app's system settings page,
     * where it can still be granted.
     */
    public static void cancelPermission(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /** Asks for the permissions through the app's request queue and reports the one outcome. */
    public static void requestPermissions(Activity activity, String[] permissions, OnRequestPermissionResult result) {
        PermissionRequest2.create(activity).permissions(permissions)
                .onGranted(granted -> result.onPermissionRequestSuccess())
                .onDenied(denied -> result.onPermissionRequestDenied())
                .onNeverAskAgain(never -> result.onPermissionRequestNeverAskAgain())
                .start();
    }
}
