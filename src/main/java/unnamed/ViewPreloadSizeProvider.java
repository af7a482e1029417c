/*
 * Gives Glide's ListPreloader a preload size taken from measuring a real view. A PreloadViewTarget
 * asks Glide for its view's size and reports it to onSizeReady, which stores it and drops the
 * target; until then getPreloadSize returns null. Measuring starts in the view-taking constructor,
 * or on the first requestSize call while nothing is measured or pending.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.Arrays;

public class ViewPreloadSizeProvider<T> implements ListPreloader.PreloadSizeProvider<T>, SizeReadyCallback {
    @Nullable
    public int[] size;

    @Nullable
    public PreloadViewTarget target;
    
    public ViewPreloadSizeProvider() {}
    
    public ViewPreloadSizeProvider(@NonNull View view) {
        target = new PreloadViewTarget(view, ViewPreloadSizeProvider.this);
    }

    public void requestSize(@NonNull View view) {
        // Only start measuring when no size is known and no measurement is pending.
        if (size == null && target == null) {
            target = new PreloadViewTarget(view, ViewPreloadSizeProvider.this);
        }
    }  

    @Nullable
    @Override
    public int[] getPreloadSize(@NonNull T item, int adapterPosition, int itemPosition) {
        // Hands out a copy, so a caller that changes the array leaves the stored size intact.
        return size == null ? null : Arrays.copyOf(size, size.length);
    }

    @Override
    public void onSizeReady(int width, int height) {
        size = new int[] {width, height};
        // Clearing target lets a later requestSize see that nothing is pending, and the size now
        // set stops any new measuring.
        target = null;
    }
    
    public static final class PreloadViewTarget extends ViewTarget<View, Object> {

        public PreloadViewTarget(@NonNull View view, @NonNull SizeReadyCallback sizeReadyCallback) {
            super(view);
            getSize(sizeReadyCallback);
        }

        @Override
        public void onResourceReady(
                @NonNull Object resource, @Nullable Transition<? super Object> transition) {
            // Do nothing.
        }
    }    
}
