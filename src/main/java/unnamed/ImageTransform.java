/*
 * Glide bitmap transformation whose output and cache identity depend only on the corner radius.
 * transform crops first and rounds second. equals, hashCode and updateDiskCacheKey are all derived
 * from ID plus radius, so Glide treats instances with equal radius as the same transformation and
 * reuses their cached results.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Glide transformation: centre-crops the picture to its target and, when given a radius, rounds
 * its corners (radius in px).
 */
public class ImageTransform extends BitmapTransformation {
    private static final String ID = "unnamed.ImageTransform";
    private final int radius;

    public ImageTransform() {
        this.radius = 0;
    }

    public ImageTransform(Context context, int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // A radius of 0 or less skips rounding, so the no-argument constructor, or a radius of 0,
        // gives a plain centre-crop.
        return radius > 0 ? TransformationUtils.roundedCorners(pool, cropped, radius) : cropped;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageTransform && ((ImageTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // The radius is written as four big-endian bytes after the ID bytes. For example, radius 8
        // adds 00 00 00 08, which keeps its disk key apart from radius 0.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }
}
