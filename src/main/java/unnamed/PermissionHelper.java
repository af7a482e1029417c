package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.cyvonex.app.permissions.iinterface.OnRequestPermissionResult;
import com.cyvonex.vipenglish.commonui.dialog.CommonDialogUtils;
import com.cyvonex.vipenglish.web.function.photo.AlbumPermissionListener;

/**
 * Runtime permission helpers; an instance asks for the photo album (reading images, and writing
 * them below Android 10) and answers its AlbumPermissionListener.
 */
public class PermissionHelper {

    protected final Activity activity;
    private final AlbumPermissionListener albumListener;

    public PermissionHelper(Activity activity, AlbumPermissionListener listener) {
        this.activity = activity;
        this.albumListener = listener;
    }

    /** The album permissions of this Android version. */
    public static String[] albumPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{"android.permission.READ_MEDIA_IMAGES"};
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /** Asks for the album; message, when given, tells the user why first. */
    public void requestPermission(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.show(activity, message);
        }
        PermissionRequest2.create(activity).permissions(albumPermissions())
                .onGranted(granted -> albumListener.photoAlbumPermissionSucceed())
                .onDenied(denied -> albumListener.photoAlbumPermissionFailed())
                .onNeverAskAgain(never -> albumListener.photoAlbumPermissionAskAgain())
                .start();
    }

    /** A permission denied for good: tells why it is needed and offers the app's settings page. */
    public static void showPermissionTip(Activity activity, String message) {
        CommonDialogConfig config = new CommonDialogConfig();
        config.content = message;
        config.cancelText = "取消";
        config.confirmText = "去设置";
        config.onConfirm = v -> cancelPermission(activity);
        CommonDialogUtils.showSimpleDialog(activity, config);
    }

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
