/*
 * Three outcomes: granted, denied this time, or denied with never ask again chosen.
 */
package com.cyvonex.app.permissions.iinterface;

/**
 * Result of one runtime permission request.
 */
public interface OnRequestPermissionResult {

    void onPermissionRequestSuccess();

    void onPermissionRequestDenied();

    void onPermissionRequestNeverAskAgain();
}
