/* Stand-in for android-gif-drawable (pl.droidsonroids.gif): the served AAR decodes only in native code
   (libpl_droidsonroids_gif.so for Android ABIs), which the JVM host cannot load. Called members only. */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * A GIF image: shows its first frame; start/stop switch the running state, and the loop count is
 * kept as set.
 */
public class GifDrawable extends Drawable implements Animatable {
    private final Bitmap frame;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private boolean running;
    private int loopCount;

    public GifDrawable(Resources res, int id) throws IOException {
        this(decode(res.openRawResource(id), "resource " + id));
    }

    public GifDrawable(String filePath) throws IOException {
        this(decodeFile(filePath));
    }

    public GifDrawable(File file) throws IOException {
        this(decodeFile(file.getPath()));
    }

    private GifDrawable(Bitmap frame) {
        this.frame = frame;
    }

    private static Bitmap decode(InputStream in, String name) throws IOException {
        try (InputStream stream = in) {
            // BitmapFactory accepts any image format, so PNG or JPEG data loads here, whereas the
            // library throws GifIOException for data that is not GIF.
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            if (bitmap == null) {
                throw new GifIOException("not a GIF: " + name);
            }
            return bitmap;
        }
    }

    private static Bitmap decodeFile(String path) throws IOException {
        if (!new File(path).isFile()) {
            throw new GifIOException("no such file: " + path);
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            throw new GifIOException("not a GIF: " + path);
        }
        return bitmap;
    }

    public void setLoopCount(int loopCount) {
        // Stored only; nothing animates here, so the count never limits playback.
        this.loopCount = loopCount;
    }

    public int getLoopCount() {
        return loopCount;
    }

    @Override
    public void start() {
        // Only flags running and redraws the same first frame; the library's GifDrawable advances
        // through the frames while running.
        running = true;
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public int getIntrinsicWidth() {
        return frame.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return frame.getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(frame, null, getBounds(), paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
