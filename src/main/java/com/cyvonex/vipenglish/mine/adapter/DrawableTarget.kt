/*
 * Glide target that puts the loaded drawable into the given banner holder's image view.
 */
package com.cyvonex.vipenglish.mine.adapter

import android.graphics.drawable.Drawable

import com.bumptech.glide.request.transition.Transition

import com.bumptech.glide.request.target.CustomTarget

internal class DrawableTarget(private val holder: BannerAdapter.ViewHolder) : CustomTarget<Drawable>() {
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        holder.backgroundView.setImageDrawable(resource)
    }
    /**
     * Nothing is done on clear, so the image view keeps whatever drawable it last showed.
     */
    override fun onLoadCleared(placeholder: Drawable?) {}
}
