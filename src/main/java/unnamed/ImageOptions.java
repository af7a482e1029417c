/*
 * Static factories that each return a Glide request-options object with a single setting, so one
 * option can be applied without building a chain. Every factory that takes no argument, plus
 * ofSkipMemoryCache, builds its object once, locks it with autoClone, keeps it in a static field
 * and returns that same instance afterwards. Every other factory builds a new object on each call.
 * The lazy caching uses no locking, so two threads making the first call together may each build
 * an instance, both with the same setting.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;

/**
 * glide配置文件
 */
public class ImageOptions extends BaseRequestOptions<ImageOptions> {

    /**
     * Lazily filled caches for the no-argument factories below; each stays null until its factory
     * first runs. They are public and not final, so code outside the class can also read or
     * replace them.
     */
    @Nullable
    public static ImageOptions skipMemoryCacheTrue;
    @Nullable
    public static ImageOptions skipMemoryCacheFalse;
    @Nullable
    public static ImageOptions fitCenterOptions;
    @Nullable
    public static ImageOptions centerInsideOptions;
    @Nullable
    public static ImageOptions centerCropOptions;
    @Nullable
    public static ImageOptions circleCropOptions;
    @Nullable
    public static ImageOptions noTransformationOptions;
    @Nullable
    public static ImageOptions noAnimationOptions;

    /**
     * Not cached: every call returns a new options object holding the given transformation.
     */
    @NonNull
    @CheckResult
    public static ImageOptions ofTransformation(@NonNull Transformation<Bitmap> transformation) {
        return new ImageOptions().transform(transformation);
    }

    @NonNull
    @CheckResult
    public static ImageOptions ofCenterCrop() {
        // autoClone locks the cached instance, so chaining more options on it, for example
        // ofCenterCrop().override(100, 100), returns a modified clone and the cache stays plain
        // center crop.
        if (centerCropOptions == null) {
            centerCropOptions = new ImageOptions().centerCrop().autoClone();
        }
        return centerCropOptions;
    }

    @NonNull
    @CheckResult
    public static ImageOptions ofCenterInside() {
        if (centerInsideOptions == null) {
            centerInsideOptions = new ImageOptions().centerInside().autoClone();
        }
        return centerInsideOptions;
    }

    @NonNull
    @CheckResult
    public static ImageOptions ofCircleCrop() {
        if (circleCropOptions == null) {
            circleCropOptions = new ImageOptions().circleCrop().autoClone();
        }
        return circleCropOptions;
    }

    @NonNull
    @CheckResult
    public static ImageOptions ofDecodeClass(@NonNull Class<?> decodeClass) {
        // decode names the resource class Glide should produce, such as Bitmap.class.
        return new ImageOptions().decode(decodeClass);
    }

    /**
     * Sets the disk cache strategy. The key signature is set by ofKey.
     */
    @NonNull
    @CheckResult
    public static ImageOptions ofDiskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return new ImageOptions().diskCacheStrategy(strategy);
    }

    @NonNull
    @CheckResult
    public static ImageOptions ofDownsample(@NonNull DownsampleStrategy strategy) {
        return new ImageOptions().downsample(strategy);
    }

    @NonNull
    @CheckResult
    public static ImageOptions ofCompressFormat(@NonNull Bitmap.CompressFormat format) {
        return new ImageOptions().encodeFormat(format);
    }

    @NonNull
    @CheckResult
    public static ImageOptions ofCompressQuality(@IntRange(from = 0, to = 100) int quality) {
        // quality is handed to the bitmap encoder and only matters for lossy formats such as JPEG.
        return new ImageOptions().encodeQuality(quality);
    }

    @NonNull
    @CheckResult
    public static ImageOptions ofPlaceholderRes(@DrawableRes int resourceId) {
        return new ImageOptions().placeholder(resourceId);
    }

    @NonNull
    @CheckResult
    public static ImageOptions ofPlaceholderDrawable(@Nullable Drawable placeholderDrawable) {
        return new ImageOptions().placeholder(placeholderDrawable);
    }

    @NonNull
    @CheckResult
    public static ImageOptions ofFitCenter() {
        if (fitCenterOptions == null) {
            fitCenterOptions = new ImageOptions().fitCenter().autoClone();
        }
        return fitCenterOptions;
    }

    @NonNull
    @CheckResult
    public static ImageOptions ofDecodeFormat(@NonNull DecodeFormat decodeFormat) {
        return new ImageOptions().format(decodeFormat);
    }

    @NonNull
    @CheckResult
    public static ImageOptions ofFrameTimeMicros(@IntRange(from = 0) long frameTimeMicros) {
        // Chooses which video frame Glide decodes, in microseconds; 2000000 picks the frame near
        // two seconds in.
        return new ImageOptions().frame(frameTimeMicros);
    }

    @NonNull
    @CheckResult
    public static ImageOptions ofNoAnimation() {
        if (noAnimationOptions == null) {
            noAnimationOptions = new ImageOptions().dontAnimate().autoClone();
        }
        return noAnimationOptions;
    }

    @NonNull
    @CheckResult
    public static ImageOptions ofNoTransformation() {
        if (noTransformationOptions == null) {
            noTransformationOptions = new ImageOptions().dontTransform().autoClone();
        }
        return noTransformationOptions;
    }

    @NonNull
    @CheckResult
    public static <T> ImageOptions ofOption(@NonNull Option<T> option, @NonNull T value) {
        // Generic route for any Glide Option; value must have the option's type T.
        return new ImageOptions().set(option, value);
    }

    @NonNull
    @CheckResult
    public static ImageOptions ofSizeDimension(@IntRange(from = 0) int size) {
        // Square size: ofSizeDimension(200) equals ofOverrideSize(200, 200).
        return ofOverrideSize(size, size);
    }

    @NonNull
    @CheckResult
    public static ImageOptions ofOverrideSize(@IntRange(from = 0) int width, @IntRange(from = 0) int height) {
        return new ImageOptions().override(width, height);
    }

    @NonNull
    @CheckResult
    public static ImageOptions ofErrorRes(@DrawableRes int errorId) {
        return new ImageOptions().error(errorId);
    }

    @NonNull
    @CheckResult
    public static ImageOptions ofErrorDrawable(@Nullable Drawable errorDrawable) {
        return new ImageOptions().error(errorDrawable);
    }

    @NonNull
    @CheckResult
    public static ImageOptions ofPriority(@NonNull Priority priority) {
        return new ImageOptions().priority(priority);
    }

    @NonNull
    @CheckResult
    public static ImageOptions ofKey(@NonNull Key signature) {
        // signature becomes part of the cache key, so a changed key makes Glide treat the image as
        // new instead of reusing earlier cached copies.
        return new ImageOptions().signature(signature);
    }

    @NonNull
    @CheckResult
    public static ImageOptions ofSizeMultiplier(@FloatRange(from = 0, to = 1) float sizeMultiplier) {
        // Scales the target size before loading; with 0.5, a 400x300 target requests a 200x150
        // image.
        return new ImageOptions().sizeMultiplier(sizeMultiplier);
    }

    @NonNull
    @CheckResult
    public static ImageOptions ofSkipMemoryCache(boolean skipMemoryCache) {
        // Each flag value has its own cache field, so true and false never share an instance.
        if (skipMemoryCache) {
            if (skipMemoryCacheTrue == null) {
                skipMemoryCacheTrue = new ImageOptions().skipMemoryCache(true).autoClone();
            }
            return skipMemoryCacheTrue;
        } else {
            if (skipMemoryCacheFalse == null) {
                skipMemoryCacheFalse = new ImageOptions().skipMemoryCache(false).autoClone();
            }
            return skipMemoryCacheFalse;
        }
    }

    @NonNull
    @CheckResult
    public static ImageOptions ofTimeout(@IntRange(from = 0) int timeout) {
        // timeout is in milliseconds and applies to the HTTP request that fetches the image.
        return new ImageOptions().timeout(timeout);
    }
}
