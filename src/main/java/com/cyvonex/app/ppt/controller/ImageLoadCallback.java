/*
 * Glide target used for a slide image's fallback load: on success it puts the drawable into the
 * PPTImageView, and on failure it switches that view to its error state with a RetryClickListener
 * that reloads the same URL through the activity.
 */
package com.cyvonex.app.ppt.controller;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.transition.Transition;
import com.cyvonex.app.ppt.view.PPTImageView;

import com.bumptech.glide.request.target.CustomTarget;
import unnamed.LogUtils;

public class ImageLoadCallback extends CustomTarget<Drawable> {
    public final ShowPPTActivity activity;
    public final PPTImageView imageView;
    public final String backupUrl;

    public ImageLoadCallback(ShowPPTActivity activity, PPTImageView imageView, String backupUrl) {
        this.activity = activity;
        this.imageView = imageView;
        this.backupUrl = backupUrl;
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        LogUtils.w("dev_user", "Load img error==== backup server");
        // The listener is given this callback so that, when tapped, it can reach the activity, the
        // view and the URL.
        imageView.showErrorAndSetReloadListener(new RetryClickListener(this));
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource,
                                @Nullable Transition<? super Drawable> transition) {
        imageView.setImage(resource.getCurrent());
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {

    }
}
