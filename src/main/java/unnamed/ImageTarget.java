package unnamed;

import com.bumptech.glide.request.target.CustomTarget;

/**
 * A Glide target not tied to a view: the caller gets the loaded resource in onResourceReady.
 */
public abstract class ImageTarget<T> extends CustomTarget<T> {
}
