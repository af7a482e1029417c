/*
 * Asks for storage permissions through PermissionHelper and passes the outcome to a
 * PermissionListener. The requested flag blocks overlapping requests: it is set before asking and
 * cleared on success, on denial, or when the never-ask-again dialog is dismissed. In the
 * never-ask-again case the listener is told first, and then a dialog offers to open this app's
 * page in system settings.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.permissions.iinterface.OnRequestPermissionResult;
import com.cyvonex.app.uicomponents.helper.PermissionListener;

public class PhotoAlbumPermission {
    public PermissionListener listener;
    public Activity activity;
    /**
     * True while a request or its follow-up dialog is pending; requestPermission returns at once
     * while it is set.
     */
    public boolean requested = false;

    /**
     * Both arguments are required; a null one throws RuntimeException.
     */
    public PhotoAlbumPermission(Activity activity, PermissionListener listener) {
        if (activity == null) throw new RuntimeException("No Activity provided");
        if (listener == null) throw new RuntimeException("No Listener provided");

        this.activity = activity;
        this.listener = listener;
    }

    public void requestPermission() {
        if (requested) return;
        requested = true;
        String[] permissions;
        // From API level 16 the read permission is requested as well; below that only write is
        // requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        } else {
            permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        PermissionHelper.requestPermissions(activity, permissions, new OnRequestPermissionResult() {
            @Override
            public void onPermissionRequestSuccess() {
                requested = false;
                listener.photoAlbumPermissionSucceed();
            }

            @Override
            public void onPermissionRequestDenied() {
                requested = false;
                listener.photoAlbumPermissionFailed();
            }

            @Override
            public void onPermissionRequestNeverAskAgain() {
                // requested stays true here and is reset only by the dialog's dismiss listener, so
                // new requests are ignored while the dialog is open.
                listener.photoAlbumPermissionAskAgain();
                DialogHelper.showDialogWithTitle(activity,
                        "开启相册权限",
                        "开启相册权限后才能正常访问",
                        "去开启",
                        new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                // Opens the system details screen for this package, given as
                                // package:<name>, in a new task.
                                Intent intent = new Intent();
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                intent.setData(Uri.parse("package:"
                                        + activity.getPackageName()));
                                intent.putExtra("cmp", "com.android.settings/.applications.InstalledAppDetails");
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                // Closes the dialog before leaving for settings; the click is then
                                // reported to the analytics helper.
                                dialog.dismiss();
                                activity.startActivity(intent);
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        },
                        "取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        },
                        new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Dismissal, by either button or otherwise, lets requestPermission
                                // run again.
                                requested = false;
                            }
                        }
                );
            }
        });
    }
}
