/*
 * A FrameLayout that fills itself with a PhotoView and shows an image from a URL through Glide; a
 * second request for the same URL keeps the downloaded file. Taps and long presses on the image go
 * to the listener with this layout as the view, so the listener can cast it and call getFile.
 */
package com.cyvonex.app.uicomponents.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;
import com.bumptech.glide.Glide;

/**
 * One gallery page: a zoomable image loaded from a URL. The file Glide downloaded it to is kept
 * (getFile) so the page can be saved without loading it again; taps go to the pager listener.
 */
public class ScaledImageLayoutView extends FrameLayout {
    private final PhotoView photoView;
    private File file;

    public ScaledImageLayoutView(Context context) {
        super(context);
        photoView = new PhotoView(context);
        addView(photoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnPagerClickListener(final OnPagerClickListener listener) {
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if (listener != null) {
                    listener.onSingleClick(ScaledImageLayoutView.this);
                }
            }
        });
        photoView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onLongClick(ScaledImageLayoutView.this);
                }
                // Returning true consumes the long press, so no further click handling runs after
                // it.
                return true;
            }
        });
    }

    public void setImageUrl(String url) {
        // Cleared first so that getFile returns null, not the previous URL's file, until the new
        // download finishes.
        file = null;
        Glide.with(getContext()).load(url).into(photoView);
        // downloadOnly fetches the image into Glide's disk cache and hands back the cached File
        // instead of a bitmap, which the display request above does not provide.
        Glide.with(getContext()).downloadOnly().load(url).into(new CustomTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                file = resource;
            }

            // Left empty, so a file that was already recorded stays after Glide clears this
            // target.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /** The downloaded image, or null while it is not on disk yet. */
    public File getFile() {
        return file;
    }
}
