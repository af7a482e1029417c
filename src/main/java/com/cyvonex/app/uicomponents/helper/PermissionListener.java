/*
 * Three outcomes of the photo album request: granted, refused, or to be asked again.
 */
package com.cyvonex.app.uicomponents.helper;

/**
 * Outcome of asking for the photo album permission.
 */
public interface PermissionListener {
    void photoAlbumPermissionSucceed();

    void photoAlbumPermissionFailed();

    void photoAlbumPermissionAskAgain();
}
