/*
 * Draws one dot ImageView per page of a ViewPager2 in a horizontal row and highlights the dot of
 * the selected page. attach registers a page callback, which sets currentCount, and an adapter
 * data observer, which recomputes count. Setting count rebuilds every dot, and setting
 * currentCount repaints them. An adapter that implements IndicatorAdapter supplies its own count
 * and maps pager positions onto it. detach unregisters both and removes the dots.
 */
package com.cyvonex.vipenglish.commonui.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.annotation.NonNull
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.cyvonex.vipenglish.commonui.R

import unnamed.Logger3

class ViewPager2IndicatorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0, defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    companion object {
        const val TAG = "ViewPager2IndicatorView"
    }

    private var viewPager: ViewPager2? = null

    /**
     * Holds the dots in display order, so a list index is the page index compared with
     * currentCount.
     */
    private val dotViewCaches = mutableListOf<ImageView>()

    /**
     * Defaults come from resources in init and are then replaced by the XML attributes where these
     * are given.
     */
    private var dotNormalDrawable: Drawable?
    private var dotSelectedDrawable: Drawable?
    private var dotInterval: Int

    /**
     * Every assignment, even of the same value, removes all children and recreates the dots in the
     * normal drawable, so no dot is selected until currentCount is set again. Example: count = 3
     * gives dots 0 and 1 a marginEnd of dotInterval and dot 2 none; a negative value throws.
     */
    var count = 0
        set(value) {
            if (value < 0) {
                throw IllegalStateException("count must be greater than zero")
            }
            field = value

            removeAllViews()
            dotViewCaches.clear()

            for (i in 0 until field) {
                val dotView = ImageView(context)
                val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                if (i != field - 1) {
                    layoutParams.marginEnd = dotInterval
                }
                dotView.layoutParams = layoutParams
                dotView.setImageDrawable(dotNormalDrawable)
                addView(dotView)

                dotViewCaches.add(dotView)
            }
        }

    /**
     * Repaints every dot; an index at or past the number of dots leaves all of them in the normal
     * drawable, and a negative value throws.
     */
    var currentCount = 0
        set(value) {
            if (value < 0) {
                throw IllegalStateException("current count must be greater than zero")
            }
            field = value

            dotViewCaches.forEachIndexed { index, dotView ->
                if (index == field) {
                    dotView.setImageDrawable(dotSelectedDrawable)
                } else {
                    dotView.setImageDrawable(dotNormalDrawable)
                }
            }
        }

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // For an IndicatorAdapter the raw pager position is mapped through getRealPosition;
            // the comparison skips a repaint when the dot is already selected.
            var updatePosition = position
            viewPager?.adapter?.let {
                if (it is IndicatorAdapter) {
                    updatePosition = it.getRealPosition(position)
                }
            }
            if (currentCount != updatePosition) {
                currentCount = updatePosition
            }
        }
    }

    private val dataObserver = object : RecyclerView.AdapterDataObserver() {

        // Uses the IndicatorAdapter's real count, else itemCount, else 0 when there is no adapter,
        // then resets the selection to the first dot. With one page or none the row turns
        // INVISIBLE, which keeps its space in the layout.
        private fun updateItemCount() {
            val adapter = viewPager?.adapter
            count = if (adapter is IndicatorAdapter) {
                adapter.getRealCount()
            } else {
                if (adapter != null) adapter.itemCount else 0
            }
            currentCount = 0
            visibility = if (count > 1) VISIBLE else INVISIBLE
        }

        // Only full changes, insertions and removals are overridden, so item moves and range
        // changes do not recompute the dots.
        override fun onChanged() {
            super.onChanged()
            Logger3.d(TAG, "data onChanged")
            updateItemCount()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            super.onItemRangeInserted(positionStart, itemCount)
            Logger3.d(TAG, "data onItemRangeInserted positionStart:$positionStart itemCount:$itemCount")
            updateItemCount()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            super.onItemRangeRemoved(positionStart, itemCount)
            Logger3.d(TAG, "data onItemRangeRemoved positionStart:$positionStart itemCount:$itemCount")
            updateItemCount()
        }
    }

    /**
     * True from attach until detach; lets attach skip registering the data observer twice on the
     * same pager.
     */
    private var observerAlready = false

    init {
        dotNormalDrawable = ContextCompat.getDrawable(context, R.drawable.common_ui_indicator_normal_shape)
        dotSelectedDrawable = ContextCompat.getDrawable(context, R.drawable.shen_indicator_selected_shape)
        dotInterval = resources.getDimensionPixelSize(R.dimen.common_ui_indicator_interval)
        orientation = HORIZONTAL
        // A TypedArray from obtainStyledAttributes must be recycled, as done at the end of init.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ViewPager2IndicatorView)
        //定义没选中的图片
        typedArray.getDrawable(R.styleable.ViewPager2IndicatorView_dotNormalDrawable)?.let {
            dotNormalDrawable = it
        }
        //定义选中的图片
        typedArray.getDrawable(R.styleable.ViewPager2IndicatorView_dotSelectedDrawable)?.let {
            dotSelectedDrawable = it
        }
        //距离间距
        dotInterval =
            typedArray.getDimensionPixelSize(R.styleable.ViewPager2IndicatorView_dotInterval, dotInterval)
        typedArray.recycle()
    }

    /**
     * The adapter must be set before this call, or it throws. The page callback is removed before
     * being added so it is never registered twice. No dots are built here: count is set only when
     * the adapter reports a data change.
     */
    fun attach(@NonNull viewPager: ViewPager2) {
        if (viewPager.adapter != null) {
            val sameAttach = observerAlready && this.viewPager === viewPager
            this.viewPager = viewPager
            if (!sameAttach) {
                viewPager.adapter?.also {
                    it.registerAdapterDataObserver(dataObserver)
                }
            }
            viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
            viewPager.registerOnPageChangeCallback(pageChangeCallback)
            observerAlready = true
        } else {
            throw IllegalStateException("adapter must be not null.")
        }
    }

    /**
     * Unregisters from the stored pager and from the adapter it holds now, then sets count to 0,
     * which removes every dot; it does nothing unless attach ran before.
     */
    fun detach() {
        Logger3.d(TAG, "detach observerAlready: $observerAlready")
        if (observerAlready) {
            viewPager?.also {
                it.unregisterOnPageChangeCallback(pageChangeCallback)
                it.adapter?.also { adapter ->
                    adapter.unregisterAdapterDataObserver(dataObserver)
                }
            }
            count = 0
            observerAlready = false
        }
    }
}
