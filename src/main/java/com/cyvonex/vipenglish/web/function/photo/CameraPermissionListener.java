/*
 * Callbacks for the three outcomes of a camera permission request.
 */
package com.cyvonex.vipenglish.web.function.photo;

public interface CameraPermissionListener {
    void cameraPermissionSucceed();

    void cameraPermissionFailed();

    void cameraPermissionAskAgain();
}
