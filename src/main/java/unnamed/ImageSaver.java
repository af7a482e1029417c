/*
 * Builds the target folder from app-specific storage, writes the bitmap into it as a JPEG and then
 * asks the media scanner to index the written file. Each failing step returns false instead of
 * throwing.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves a picture as a JPEG file in the app's pictures folder (in dir below it, when given) and
 * lets the media scanner add it to the gallery; false when it could not be written.
 */
public class ImageSaver {
    public static boolean save(Bitmap bitmap, Context context, String fileName, String dir, int quality) {
        File pictures = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when shared storage is unavailable, so the pictures
        // folder falls back to internal app storage.
        if (pictures == null) {
            pictures = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        File folder = TextUtils.isEmpty(dir) ? pictures : new File(pictures, dir);
        // An existing folder skips mkdirs; a failed mkdirs ends the save before any stream is
        // opened.
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        File file = new File(folder, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                return false;
            }
        } catch (Exception e) {
            LogUtils.e("ImageSaver", "save failed: " + e.getMessage());
            return false;
        }
        // Reached only after a successful compress; the scan runs asynchronously and no completion
        // callback is passed.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
        return true;
    }
}
