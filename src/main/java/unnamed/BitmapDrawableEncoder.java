/*
 * Encodes a BitmapDrawable for the disk cache by passing its Bitmap to another Bitmap encoder.
 * encode wraps the drawable's bitmap in a BitmapResource tied to the given pool and hands it, with
 * the file and options, to the delegate, whose result is returned. The encode strategy is also
 * taken straight from the delegate.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.io.File;

/**
 * 一个ResourceEncoder，可以将BitmapDrawables编码为磁盘缓存。
 */
public class BitmapDrawableEncoder implements ResourceEncoder<BitmapDrawable> {
  public final BitmapPool pool;
  public final ResourceEncoder<Bitmap> encoder;

  public BitmapDrawableEncoder(BitmapPool pool, ResourceEncoder<Bitmap> encoder) {
    this.pool = pool;
    this.encoder = encoder;
  }

  @Override
  public boolean encode(@NonNull Resource<BitmapDrawable> resource, @NonNull File file, @NonNull Options options) {
    return encoder.encode(new BitmapResource(resource.get().getBitmap(), pool), file, options);
  }

  @NonNull
  @Override
  public EncodeStrategy getEncodeStrategy(@NonNull Options options) {
    return encoder.getEncodeStrategy(options);
  }
}
