/*
 * Stateless decoder from base64 text to Bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

/**
 * Image data conversions.
 */
public class ImageUtils {

    /** The bitmap a base64 text encodes; null for empty, malformed or undecodable data. */
    public static Bitmap base64ToBitmap(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return null;
        }
        try {
            // Base64.decode throws IllegalArgumentException on bad input, which is caught below.
            // Valid base64 that holds non-image bytes makes decodeByteArray return null rather
            // than throw.
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
