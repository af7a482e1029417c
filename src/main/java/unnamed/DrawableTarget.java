package unnamed;

import com.bumptech.glide.request.target.CustomTarget;

/**
 * A Glide target not tied to a view that receives the loaded resource in onResourceReady.
 */
public abstract class DrawableTarget<T> extends CustomTarget<T> {
}
