/*
 * Reports whether the app may use the camera, returning true only when the check result is 0.
 */
package com.util;

import android.Manifest;
import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;

public class CameraPermissionCheckUtils {
    private static final String  TAG="CameraPermissionCheckUt";
    public static boolean checkCameraPermission(Context context) {
        int checkMethod= -1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and above, checkSelfPermission returns 0 (PERMISSION_GRANTED) when
            // granted.
            checkMethod = context.checkSelfPermission(Manifest.permission.CAMERA);
        } else {
            Camera mCamera = null;
            try {
                // Below API 23, the check is whether camera 0 opens and accepts a display
                // orientation; any exception leaves checkMethod at -1.
                mCamera = Camera.open(0);
                mCamera.setDisplayOrientation(90);
                checkMethod = 0;
            } catch (Exception e) {
                Log.getStackTraceString(e);
            }
            //release the camera for other applications
            if (checkMethod==0) {
                // Only a camera that opened successfully is released.
                mCamera.release();
            }
        }
        return checkMethod==0?true:false;
    }
}
