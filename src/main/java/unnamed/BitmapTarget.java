package unnamed;

import com.bumptech.glide.request.target.CustomTarget;

/**
 * A Glide target that receives the loaded resource (e.g. a Bitmap) in code instead of a view.
 */
public abstract class BitmapTarget<T> extends CustomTarget<T> {
}
