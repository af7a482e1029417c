package unnamed;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;

/**
 * A Glide target not tied to a view that receives the loaded resource in onResourceReady.
 */
public abstract class DrawableTarget<T> extends CustomTarget<T> {

    /** Nothing is shown by this target, so a cleared load leaves nothing to drop. */
    @Override
    public void onLoadCleared(@Nullable android.graphics.drawable.Drawable placeholder) {
    }
}
