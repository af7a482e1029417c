/*
 * Rounds all corners of a loaded bitmap by a fixed pixel radius inside Glide's pipeline. equals,
 * hashCode and updateDiskCacheKey all depend on the radius, so Glide caches each radius separately
 * and reuses a result for an equal one.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation: rounds the image's corners by radius px.
 */
public class RoundedCornersTransform extends BitmapTransformation {
    private static final String ID = "unnamed.RoundedCornersTransform";
    private final int radius;

    public RoundedCornersTransform(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Rounding works on the bitmap as Glide has already sized it; outWidth and outHeight play
        // no part.
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransform && ((RoundedCornersTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // Matches equals: equal radii give equal hashes.
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Radius 8 writes the bytes of "unnamed.RoundedCornersTransform8", so a different radius
        // gives a different disk cache key.
        messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
    }
}
