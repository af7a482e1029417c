/*
 * Shows a paged banner that advances on its own every five seconds and pauses while the user
 * touches it. A main-thread Handler holds at most one pending loop message. Each time that message
 * fires, the ViewPager2 moves forward one page and the next tick is queued through
 * startLoopScroll. Touch-down removes the pending message, and touch-up or cancel queues a new
 * one. Items reach the pager through the adapter, and the indicator follows the pager it is
 * attached to in init.
 */
package com.cyvonex.vipenglish.shen.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.annotation.AttrRes
import androidx.annotation.NonNull
import androidx.annotation.StyleRes
import androidx.viewpager2.widget.ViewPager2
import com.rennoria.sdk.agent.engine.external.Instrumented
import com.cyvonex.vipenglish.commonui.widget.ViewPager2IndicatorView
import com.cyvonex.vipenglish.shen.R
import com.cyvonex.vipenglish.shen.adapter.BannerAdapter
import com.cyvonex.vipenglish.shen.model.bean.BannerItem
import unnamed.Logger3

@Instrumented
class BannerView @JvmOverloads constructor(@NonNull context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int = 0, @StyleRes defStyleRes: Int = 0) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    companion object {
        const val TAG = "BannerView"

        const val LOOP_MESSAGE_WHAT = 1
        const val INTERVAL_TIME = 5000L
    }

    private var viewPager: ViewPager2? = null
    private var indicatorView: ViewPager2IndicatorView? = null
    private val bannerAdapter = BannerAdapter()


    // Each tick moves to the next page and schedules the following one
    private val mainHandle = Handler(Looper.getMainLooper(), Handler.Callback {
        // Returning true marks the message as handled. With no pager the loop simply ends, because
        // no new tick is queued.
        val pager = viewPager ?: return@Callback true
        // With zero or one item there is nothing to rotate, so the loop stops here instead of
        // rescheduling.
        if (bannerAdapter.itemCount <= 1) {
            return@Callback true
        }
        pager.currentItem = (pager.currentItem + 1)
        startLoopScroll()
        true
    })

    init {
        LayoutInflater.from(context).inflate(R.layout.shen_banner_view_layout, this)
        viewPager = findViewById<ViewPager2>(R.id.banner_viewpager)
        indicatorView = findViewById<ViewPager2IndicatorView>(R.id.banner_indicator)
        // The inflated layout must contain both ids, or these !! calls throw during construction.
        viewPager!!.adapter = bannerAdapter
        indicatorView!!.attach(viewPager!!)
    }


    /**
     * Touches pass through here before the children see them, so holding or dragging the pager
     * pauses auto-scroll. The event itself is still forwarded unchanged.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                stopLoopScroll()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                startLoopScroll()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    fun registerOnPageChangeCallback(onPageChangeCallback: ViewPager2.OnPageChangeCallback) {
        viewPager!!.registerOnPageChangeCallback(onPageChangeCallback)
    }

    fun setItemClickListener(listener: BannerAdapter.BannerItemClickListener) {
        bannerAdapter.itemClickListener = listener
    }

    fun startLoopScroll() {
        Logger3.log(TAG, "startLoopScroll hasMessages: ${mainHandle.hasMessages(LOOP_MESSAGE_WHAT)}")
        // This guard keeps only one pending tick. Calls from the tick itself and from touch-up
        // therefore never stack messages, and the pace stays at one page per 5000 ms.
        if (!mainHandle.hasMessages(LOOP_MESSAGE_WHAT)) {
            mainHandle.sendEmptyMessageDelayed(LOOP_MESSAGE_WHAT, INTERVAL_TIME)
        }
    }

    fun stopLoopScroll() {
        Logger3.log(TAG, "stopLoopScroll")
        if (mainHandle.hasMessages(LOOP_MESSAGE_WHAT)) {
            mainHandle.removeMessages(LOOP_MESSAGE_WHAT)
        }
    }

    fun submitList(list: List<BannerItem>?) {
        Logger3.log(TAG, "submitList data size: ${list?.size}")
        bannerAdapter.submitList(list)
    }
}
