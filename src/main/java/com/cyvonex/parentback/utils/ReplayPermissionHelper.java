/*
 * Requests storage permission for replay and reports the outcome through Listener.
 * requestStoragePermission hands the permission list to PermissionHelper. Its callback sends a
 * plain denial to onFailed and a grant to onSuccess. A permanent denial shows a dialog that either
 * opens the app's system settings (onToSetting) or cancels (onFailed).
 */
package com.cyvonex.parentback.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyvonex.app.permissions.iinterface.OnRequestPermissionResult;

import unnamed.DialogHelper;
import unnamed.PermissionHelper;

public class ReplayPermissionHelper {
    public interface Listener {
        void onSuccess();

        void onFailed();

        void onToSetting();
    }

    public Activity activity;
    public Listener listener;

    /**
     * Both arguments are required; a null for either throws RuntimeException before any field is
     * set.
     */
    public ReplayPermissionHelper(Activity activity, Listener listener) {
        if (activity == null) throw new RuntimeException("No Activity provided");
        if (listener == null) throw new RuntimeException("No Listener provided");
        this.activity = activity;
        this.listener = listener;
    }


    @SuppressLint("ObsoleteSdkInt")
    public void requestStoragePermission() {
        // On API 16 and above both write and read storage are requested; below it only write is
        // requested.
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE} : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        PermissionHelper.requestPermissions(activity, permissions, new OnRequestPermissionResult() {
            @Override
            public void onPermissionRequestDenied() {
                listener.onFailed();
            }

            @Override
            public void onPermissionRequestNeverAskAgain() {
                // A one-element array lets the lambdas flip a flag even though they can capture
                // only effectively final locals; it limits each dialog to a single listener
                // callback.
                final boolean[] reported = {false};
                DialogHelper.showDialogWithTitle(activity,
                        "开启存储权限",
                        "开启存储权限后才能查看回放",
                        "去开启", (dialog, which) -> {
                            // Set before openAppSettings dismisses the dialog, so the third
                            // callback sees true and does not also report onFailed.
                            reported[0] = true;
                            openAppSettings(dialog);
                            listener.onToSetting();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        },
                        "取消", (dialog, which) -> {
                            reported[0] = true;
                            dialog.dismiss();
                            listener.onFailed();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        },
                        dialog -> {
                            // Reports onFailed only if neither button has already reported a
                            // result.
                            if (!reported[0]) {
                                reported[0] = true;
                                listener.onFailed();
                            }
                        });
            }

            @Override
            public void onPermissionRequestSuccess() {
                listener.onSuccess();
            }
        });
    }

    /**
     * Opens the system app-details screen for this app's own package URI, "package:" followed by
     * the package name, after dismissing the given dialog; FLAG_ACTIVITY_NEW_TASK starts it as a
     * new task.
     */
    public final void openAppSettings(DialogInterface dialog) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        intent.setData(uri);
        intent.putExtra("cmp", "com.android.settings/.applications.InstalledAppDetails");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        dialog.dismiss();
        activity.startActivity(intent);
    }
}
