/*
 * Turns a bitmap into a size-limited JPEG for sharing. compress delegates to BitmapUtils, and
 * compressWithContext writes those bytes to a new file under the cache's share folder.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Compresses images for sharing.
 */
public class BitmapCompressor {
    /** The largest image file WeChat takes (10 MB). */
    public static final int MAX_IMAGE_KB = 10 * 1024;

    /** JPEG bytes of the bitmap no larger than maxSizeKb. */
    public static byte[] compress(Bitmap bitmap, int maxSizeKb) {
        return BitmapUtils.compressToByteArray(bitmap, maxSizeKb);
    }

    /**
     * Writes the bitmap, compressed to at most MAX_IMAGE_KB, to a file in the app's cache
     * ("share/"); null when it cannot be written.
     */
    public static File compressWithContext(Context context, Bitmap bitmap) {
        byte[] bytes = compress(bitmap, MAX_IMAGE_KB);
        if (bytes == null) {
            return null;
        }
        File dir = new File(context.getCacheDir(), "share");
        // mkdirs can fail, for example on a full or unavailable disk; no file is attempted then.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // Named by the current time in milliseconds, so two writes in the same millisecond use one
        // name and the second overwrites the first.
        File file = new File(dir, "share_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return file;
        } catch (IOException e) {
            return null;
        }
    }
}
