/*
 * Wraps one camera permission request: an optional toast, then PermissionRequest2 reports granted,
 * denied or never-ask-again to the matching method of the listener given at construction.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;

import com.cyvonex.vipenglish.web.function.photo.CameraPermissionListener;

/** Asks for the camera before a photo is taken and answers its CameraPermissionListener. */
public class CameraPermissionHelper {
    private final Activity activity;
    private final CameraPermissionListener listener;

    public CameraPermissionHelper(Activity activity, CameraPermissionListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** Asks for the camera; message, when given, tells the user why first. */
    public void requestPermission(String message) {
        // An empty or null message shows no toast.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.show(activity, message);
        }
        // Each call starts a new request, and its three outcomes map one to one onto the
        // listener's three methods.
        PermissionRequest2.create(activity).permission(Manifest.permission.CAMERA)
                .onGranted(granted -> listener.cameraPermissionSucceed())
                .onDenied(denied -> listener.cameraPermissionFailed())
                .onNeverAskAgain(never -> listener.cameraPermissionAskAgain())
                .start();
    }
}
