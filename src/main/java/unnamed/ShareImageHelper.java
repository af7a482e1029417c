/*
 * Turns a file into a FileProvider content URI and grants WeChat read access to it, returning the
 * URI as text for the share request.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Hands an image file to WeChat: from Android 7 WeChat reads another app's files only through a
 * content URI of the app's FileProvider that it was granted.
 */
public class ShareImageHelper {
    public static final String WECHAT_PACKAGE = "com.tencent.mm";

    /** The content URI (as text) of the file, readable by WeChat; null without a file. */
    public static String wrap(Context context, File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        // The authority must match a provider declared as packageName + ".fileprovider"; a file
        // outside its configured paths makes getUriForFile throw IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        // Only read access is granted.
        context.grantUriPermission(WECHAT_PACKAGE, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return uri.toString();
    }
}
