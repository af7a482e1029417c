/*
 * Loads a GIF resource into an ImageView through Glide, reporting the outcome to an optional
 * GifLoadListener by way of GifRequestListener.
 */
package com.cyvonex.vipenglish.web.util

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.Glide

object GifUtils {
    fun loadGif(context: Context, view: ImageView, resId: Int, listener: GifLoadListener?) {
        // Skipping the memory cache makes each call decode the GIF again instead of reusing an
        // in-memory copy.
        Glide.with(context).asGif()
            .skipMemoryCache(true)
            .load(resId)
            .addListener(GifRequestListener(listener))
            .into(view)
    }

    interface GifLoadListener {
        /**
         * 加载成功
         */
        fun onResourceReady(resource: GifDrawable)

        /**
         * 加载失败
         */
        fun onLoadFailed(e: GlideException?)
    }

}
