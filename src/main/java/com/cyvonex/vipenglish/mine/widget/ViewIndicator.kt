/*
 * Draws a row of dot indicators for a ViewPager2. setupViewPager reads the page count, the count
 * setter builds one view per page into cacheViews, and the curCount setter resizes and restyles
 * those views so the selected dot is wider. A page callback feeds the selected position into
 * curCount. It is registered during setup, registered again on attach and released on detach. A
 * pager with zero or one page hides the indicator and gets no callback.
 */
package com.cyvonex.vipenglish.mine.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.NonNull
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.ViewCompat
import androidx.viewpager2.widget.ViewPager2
import com.cyvonex.vipenglish.mine.R
import com.melderio.cyvonex.engine.utils.DensityUtils

class ViewIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet?,
                    defStyleAttr: Int = 0,
                    defStyleRes: Int = 0) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    private var viewPager: ViewPager2? = null
    /**
     * Holds the dot views in page order, so curCount can restyle them by index without walking the
     * layout's children.
     */
    private val cacheViews = mutableListOf<View>()
    private val drawableNormal = AppCompatResources.getDrawable(context, R.drawable.common_ui_indicator_normal_shape)
    private val drawableSelected = AppCompatResources.getDrawable(context, R.drawable.shen_indicator_selected_shape)

    private var indicatorWidth = 0
    private var indicatorHeight = 0

    private var indicatorSelectedWidth = 0
    private var indicatorSelectedHeight = 0

    /**
     * Count of the points
     */
    var count: Int = 0
        set(value) {
            if (value < 0) throw IllegalStateException("count must be greater than zero")
            field = value

            this.removeAllViews()
            cacheViews.clear()
            for (i in 0 until value) {
                val indicator = View(context)
                ViewCompat.setBackground(indicator, drawableNormal)

                val w: Int
                val h: Int
                // The dot at curCount gets the selected size but the normal drawable here;
                // setupViewPager sets curCount straight afterwards, which applies the selected
                // drawable.
                if (i == curCount) {
                    w = indicatorSelectedWidth
                    h = indicatorSelectedHeight
                } else {
                    w = indicatorWidth
                    h = indicatorHeight
                }
                val param = LayoutParams(w, h)
                // The last dot gets no end margin. Example: 3 pages with curCount 0 give widths
                // 12dp, 5dp and 5dp with two 10px gaps between them.
                if(i != value - 1) param.marginEnd = SPACE_BETWEEN_DEFAULT
                indicator.layoutParams = param
                addView(indicator)
                cacheViews.add(indicator)
            }
        }

    /**
     * set current points count
     */
    var curCount: Int = 0
        set(value) {
            if (value < 0) throw IllegalStateException("current count must be greater than zero")
            field = value
            // A curCount equal to or beyond count matches no index, so every dot is styled as
            // normal.
            cacheViews.forEachIndexed { index, view ->
                val params = view.layoutParams
                if (index == value) {
                    params.width = indicatorSelectedWidth
                    params.height = indicatorSelectedHeight
                    ViewCompat.setBackground(view, drawableSelected)
                } else {
                    params.width = indicatorWidth
                    params.height = indicatorHeight
                    ViewCompat.setBackground(view, drawableNormal)
                }
                view.layoutParams = params
            }
            // The params are changed in place and reassigned; requestLayout then makes the new
            // sizes take effect.
            requestLayout()
        }

    init {
        orientation = HORIZONTAL
        indicatorWidth = DensityUtils.dp2px(context, 5f)
        indicatorHeight = DensityUtils.dp2px(context, 5f)
        indicatorSelectedWidth = DensityUtils.dp2px(context, 12f)
        indicatorSelectedHeight = DensityUtils.dp2px(context, 5f)
    }

    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Reattaching restores the pager callback released on detach.
        val pager = viewPager ?: return
        // As in setupViewPager, a pager with one page or none never gets the callback.
        if (count <= 1) return
        // Unregistering before registering keeps the callback from being added twice.
        pager.unregisterOnPageChangeCallback(pageChangeCallback)
        pager.registerOnPageChangeCallback(pageChangeCallback)
        // Picks up any page change missed while the callback was released.
        if (curCount != pager.currentItem) curCount = pager.currentItem
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewPager?.unregisterOnPageChangeCallback(pageChangeCallback)
    }

    fun setupViewPager(@NonNull viewPager2: ViewPager2) {
        this.viewPager = viewPager2
        // A pager with no adapter counts as zero pages.
        count = viewPager2.adapter?.itemCount ?:0
        curCount = 0
        if (count <= 1) {
            // INVISIBLE hides the dots but keeps their space in the layout.
            visibility = INVISIBLE
            return
        } else {
            visibility = VISIBLE
        }
        viewPager?.unregisterOnPageChangeCallback(pageChangeCallback)
        viewPager?.registerOnPageChangeCallback(pageChangeCallback)
    }

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // The check skips a relayout when the position has not changed.
            if (curCount != position) {
                curCount = position
            }
        }
    }

    companion object {
        const val TAG = "ViewIndicator"
        /**
         * Applied directly as a margin, so the value is in pixels, not dp.
         */
        const val SPACE_BETWEEN_DEFAULT = 10
    }

}
