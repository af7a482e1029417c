/*
 * Adds nothing to PermissionHelper and only narrows the listener type to AlbumPermissionListener.
 */
package unnamed;

import android.app.Activity;

import com.cyvonex.vipenglish.web.function.photo.AlbumPermissionListener;

/** Asks for the photo album before images are picked (see PermissionHelper). */
public class AlbumPermissionHelper extends PermissionHelper {
    public AlbumPermissionHelper(Activity activity, AlbumPermissionListener listener) {
        super(activity, listener);
    }
}
