/*
 * Callbacks for the three outcomes of an album permission request.
 */
package com.cyvonex.vipenglish.web.function.photo;

public interface AlbumPermissionListener {
    void photoAlbumPermissionSucceed();

    void photoAlbumPermissionFailed();

    void photoAlbumPermissionAskAgain();
}
