/*
 * Rotates its child views with in and out animations every 3000 ms. It flips only when more than
 * one view has been set, and stops otherwise.
 */
package com.cyvonex.vipenglish.shen.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ViewFlipper
import com.cyvonex.vipenglish.shen.R

class VerticalViewFlipper constructor(context: Context, attrs: AttributeSet?) : ViewFlipper(context, attrs) {

    constructor(context: Context) : this(context, null)

    private var mViews: List<View>? = null
    private val interval = 3000
    private val animDuration = 500
    private var isSetAnimDuration = false

    /**
     * This block runs after the property initializers above it, so interval already holds 3000
     * when initView reads it.
     */
    init {
        initView(context)
    }

    private fun initView(context: Context) {
        flipInterval = interval
        var animIn = AnimationUtils.loadAnimation(context, R.anim.shen_tips_anim_in)
        // isSetAnimDuration stays false here, so the durations defined in the animation resources
        // are kept.
        if (isSetAnimDuration) animIn.duration = animDuration.toLong()
        inAnimation = animIn

        var animOut = AnimationUtils.loadAnimation(context, R.anim.shen_tips_anim_out)
        if (isSetAnimDuration) animOut.duration = animDuration.toLong()
        outAnimation = animOut
    }

    fun checkAndStartFlipping() {
        // When no views have been set yet, there is nothing to start or stop.
        mViews = mViews ?: return
        if (mViews!!.size > 1) startFlipping() else stopFlipping()
    }

    fun setViews(mViews: List<View>?) {
        // Null or empty input is ignored, leaving the current views and flipping state as they
        // were.
        if (null == mViews || mViews.isEmpty()) return
        removeAllViews()
        this.mViews = mViews
        for (i in 0 until mViews.size) {
            addView(mViews[i])
        }
        checkAndStartFlipping()
    }


}
