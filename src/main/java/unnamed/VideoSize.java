/*
 * Value type for a video's width, height, rotation in degrees and pixel width-to-height ratio. It
 * has field-by-field equality and converts to and from an Android Bundle through ExoPlayer's
 * Bundleable contract. toBundle stores each field under a key made by keyForField, and fromBundle
 * reads the same keys back, falling back to the defaults for any missing key.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Bundleable;

public final class VideoSize implements Bundleable {
  public static final int DEFAULT_WIDTH = 0;
  public static final int DEFAULT_HEIGHT = 0;
  public static final int DEFAULT_ROTATION_DEGREES = 0;
  public static final float DEFAULT_PIXEL_WIDTH_HEIGHT_RATIO = 1;
  /**
   * 0 by 0 with rotation 0 and ratio 1. fromBundle on an empty Bundle yields an equal object, not
   * this instance.
   */
  public static final VideoSize UNKNOWN = new VideoSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
  @IntRange(from = 0)
  public final int width;
  @IntRange(from = 0)
  public final int height;
  @IntRange(from = 0L, to = 359L)
  public final int rotationDegrees;
  /**
   * Must be above zero. Like the ranges on the other fields, this annotation is for tooling only;
   * the constructors store values without checking them.
   */
  @FloatRange(from = 0, fromInclusive = false)
  public final float pixelWidthHeightRatio;

  public VideoSize(@IntRange(from = 0) int width, @IntRange(from = 0) int height) {
    this(width, height, DEFAULT_ROTATION_DEGREES, DEFAULT_PIXEL_WIDTH_HEIGHT_RATIO);
  }

  public VideoSize(@IntRange(from = 0) int width, @IntRange(from = 0) int height,
      @IntRange(from = 0L, to = 359L) int rotationDegrees,
      @FloatRange(from = 0, fromInclusive = false) float pixelWidthHeightRatio) {
    this.width = width;
    this.height = height;
    this.rotationDegrees = rotationDegrees;
    this.pixelWidthHeightRatio = pixelWidthHeightRatio;
  }

  public boolean equals(@Nullable Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof VideoSize)) {
      return false;
    }
    VideoSize other = (VideoSize) obj;
    return width == other.width
        && height == other.height
        && rotationDegrees == other.rotationDegrees
        && pixelWidthHeightRatio == other.pixelWidthHeightRatio;
  }

  @Override
  public int hashCode() {
    // Combines the same four fields that equals compares, so equal sizes hash alike. The ratio
    // enters through its raw bit pattern.
    int result = 7;
    result = 31 * result + width;
    result = 31 * result + height;
    result = 31 * result + rotationDegrees;
    result = 31 * result + Float.floatToRawIntBits(pixelWidthHeightRatio);
    return result;
  }
  /**
   * These field numbers become the bundle keys, so renumbering them stops fromBundle from finding
   * values written earlier.
   */
  public static final int FIELD_WIDTH = 0;
  public static final int FIELD_HEIGHT = 1;
  public static final int FIELD_ROTATION_DEGREES = 2;
  public static final int FIELD_PIXEL_WIDTH_HEIGHT_RATIO = 3;

  @Override
  public Bundle toBundle() {
    Bundle bundle = new Bundle();
    bundle.putInt(keyForField(FIELD_WIDTH), width);
    bundle.putInt(keyForField(FIELD_HEIGHT), height);
    bundle.putInt(keyForField(FIELD_ROTATION_DEGREES), rotationDegrees);
    bundle.putFloat(keyForField(FIELD_PIXEL_WIDTH_HEIGHT_RATIO), pixelWidthHeightRatio);
    return bundle;
  }

  public static final Creator<VideoSize> CREATOR = bundle -> fromBundle(bundle);

  public static VideoSize fromBundle(Bundle bundle) {
    int width = bundle.getInt(keyForField(FIELD_WIDTH), DEFAULT_WIDTH);
    int height = bundle.getInt(keyForField(FIELD_HEIGHT), DEFAULT_HEIGHT);
    int rotationDegrees = bundle.getInt(
        keyForField(FIELD_ROTATION_DEGREES), DEFAULT_ROTATION_DEGREES);
    float pixelWidthHeightRatio = bundle.getFloat(
        keyForField(FIELD_PIXEL_WIDTH_HEIGHT_RATIO), DEFAULT_PIXEL_WIDTH_HEIGHT_RATIO);
    return new VideoSize(width, height, rotationDegrees, pixelWidthHeightRatio);
  }

  public static String keyForField(int field) {
    // Writes the number in base 36, so fields 0 to 3 give keys "0" to "3", and a field number of
    // 36 would give "10".
    return Integer.toString(field, Character.MAX_RADIX);
  }

}
