/*
 * Adapts Glide's GIF request callbacks to the optional GifUtils.GifLoadListener, forwarding each
 * failure and success to it when one is given.
 */
package com.cyvonex.vipenglish.web.util

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class GifRequestListener(private val listener: GifUtils.GifLoadListener?) :
    RequestListener<GifDrawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<GifDrawable>,
        isFirstResource: Boolean,
    ): Boolean {
        e?.printStackTrace()
        listener?.onLoadFailed(e)
        // Returning true tells Glide the failure is handled, so the target's own failure handling
        // is skipped.
        return true
    }

    override fun onResourceReady(
        resource: GifDrawable,
        model: Any,
        target: Target<GifDrawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean,
    ): Boolean {
        listener?.onResourceReady(resource)
        // Returning false lets Glide still put the GIF into the target after the listener is told.
        return false
    }
}
