/*
 * Decodes the next frame of a Glide GifDecoder into a Bitmap resource tied to the given bitmap
 * pool.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public final class GifFrameBitmapDecoder implements ResourceDecoder<GifDecoder, Bitmap> {
  public final BitmapPool bitmapPool;

  public GifFrameBitmapDecoder(BitmapPool bitmapPool) {
    this.bitmapPool = bitmapPool;
  }

  @Override
  public boolean handles(@NonNull GifDecoder source, @NonNull lu1 options) {
    // Accepts every source, whatever the options.
    return true;
  }

  @Override
  public Resource<Bitmap> decode(@NonNull GifDecoder source, int width, int height, @NonNull lu1 options) {
    // The requested width and height are not used; each call advances the decoder by taking its
    // next frame.
    final Bitmap result = source.getNextFrame();
    return ng.b(result, bitmapPool);
  }
}
