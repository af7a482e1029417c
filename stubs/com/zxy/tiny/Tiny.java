// Stand-in for Tiny (com.zxy.tiny image compression, not served): the bitmap chain
// source(bitmap | uri).asBitmap().compressSync() the app calls (a uri is decoded through the
// application's content resolver). It scales the bitmap down so that its
// longer side is at most MAX_SIDE px, in RGB_565, and returns it in a BitmapResult. Also the
// application the library works in.
package com.zxy.tiny;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;

import java.io.InputStream;

public class Tiny {
    static final int MAX_SIDE = 1280;

    private static final Tiny INSTANCE = new Tiny();

    public static Tiny getInstance() {
        return INSTANCE;
    }

    /** The application of the process (the library is initialised with it); null before it starts. */
    public Application getApplication() {
        // Reads the process's application from ActivityThread by reflection, so it is non-null
        // even if the library was never initialised; Tiny's own getApplication returns the
        // application passed to init, and null before that.
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    public BitmapLoadRequest source(Bitmap bitmap) {
        return new BitmapLoadRequest(bitmap);
    }

    public BitmapLoadRequest source(Uri uri) {
        Bitmap bitmap = null;
        Application app = getApplication();
        if (uri != null && app != null) {
            try (InputStream in = app.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                bitmap = null;
            }
        }
        return new BitmapLoadRequest(bitmap);
    }

    public static class BitmapLoadRequest {
        private final Bitmap source;

        BitmapLoadRequest(Bitmap source) {
            this.source = source;
        }

        public BitmapCompressEngine asBitmap() {
            return new BitmapCompressEngine(source);
        }
    }

    public static class BitmapCompressEngine {
        private final Bitmap source;

        BitmapCompressEngine(Bitmap source) {
            this.source = source;
        }

        public BitmapResult compressSync() {
            BitmapResult result = new BitmapResult();
            if (source == null) {
                result.success = false;
                return result;
            }
            int width = source.getWidth();
            int height = source.getHeight();
            float scale = Math.min(1f, MAX_SIDE / (float) Math.max(width, height));
            int w = Math.max(1, Math.round(width * scale));
            int h = Math.max(1, Math.round(height * scale));
            Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            new Canvas(out).drawBitmap(source, null, new Rect(0, 0, w, h), new Paint(Paint.FILTER_BITMAP_FLAG));
            result.bitmap = out;
            result.success = true;
            return result;
        }
    }

    public static class BitmapResult {
        public boolean success;
        public Bitmap bitmap;
    }
}
