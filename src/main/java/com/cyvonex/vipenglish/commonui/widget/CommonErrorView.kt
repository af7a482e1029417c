/*
 * Shows an empty or error placeholder made of an icon, a main text, an optional sub text and up to
 * two buttons, inflated into this RelativeLayout. Callers chain setters that store texts and raise
 * show flags, then call build(), which turns those flags into visibilities. setCommonType clears
 * the flags, applies the preset for one type constant and builds on its own. When the icon is an
 * AnimationDrawable, it is kept and started or stopped as this view's visibility changes and when
 * the view leaves the window.
 */
package com.cyvonex.vipenglish.commonui.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat

import com.rennoria.sdk.agent.engine.external.Instrumented
import com.cyvonex.vipenglish.commonui.R

import unnamed.AppFlavorConfig
import com.melderio.cyvonex.engine.utils.DensityUtils

@Instrumented
class CommonErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * The TYPE_ constants are the values setCommonType switches on; any other value applies no
     * preset but still clears the flags and builds, which hides the sub text and the buttons.
     */
    companion object {

        /**
         * 数据错误
         */
        const val TYPE_DATA_ERROR = 0

        /**
         * 无数据
         */
        const val TYPE_DATA_NULL = 1

        /**
         * 网络错误
         */
        const val TYPE_NET_ERROR = 2


        const val UI_VIP_ENGLISH = 100

        const val UI_PARENT = 200

        /**
         * These icon ids are mutable companion vars, so changing one affects every instance's
         * later setCommonType calls.
         */
        var defaultDataErrorRes = R.drawable.common_ui_default_data_error

        var defaultDataNullRes = R.drawable.common_ui_default_data_null

        var defaultNetError = R.drawable.common_ui_default_net_error
    }

    private lateinit var mRootView: LinearLayoutCompat

    private lateinit var mEmptyIcon: AppCompatImageView

    private lateinit var mEmptyText: AppCompatTextView

    private lateinit var mEmptySubText: AppCompatTextView

    private lateinit var mBtnContainer: LinearLayoutCompat

    private lateinit var mLeftBtn: AppCompatTextView

    private lateinit var mRightBtn: TextView

    /**
     * Only build() reads these flags: setters raise them and setCommonType clears them, so nothing
     * on screen changes until build() runs.
     */
    private var showTopTitle = false

    private var showLeftBtn = false

    private var showRightBtn = false

    /**
     * Set by setEmptyIcon only when the icon's drawable is an AnimationDrawable, otherwise null,
     * so the lifecycle hooks below have nothing to start or stop.
     */
    private var animationDrawable: AnimationDrawable? = null


    init {
        initView()
    }

    private fun initView() {
        // Inflating with this as the root attaches the layout's children to this view, so the
        // findViewById calls below search those children.
        val rootView = LayoutInflater.from(context).inflate(R.layout.common_ui_error_view, this)
        mEmptyIcon = rootView.findViewById(R.id.common_empty_icon)
        mEmptyText = rootView.findViewById(R.id.common_empty_textView)
        mEmptySubText = rootView.findViewById(R.id.common_empty_top_tv)
        mBtnContainer = rootView.findViewById(R.id.common_button_container)
        mLeftBtn = rootView.findViewById(R.id.common_error_left_button)
        mRightBtn = rootView.findViewById(R.id.common_error_right_button)
        mRootView = rootView.findViewById(R.id.common_empty_root_view)
        // Under the "fastApp" flavor the icon is 200dp wide and the right button uses the pink
        // style; every other flavor gets 170dp and the blue style. The width goes into the
        // existing layout params without requestLayout, which works because this runs during
        // construction, before the first layout.
        if ("fastApp" == AppFlavorConfig.FLAVOR) {
            mEmptyIcon.layoutParams.width = DensityUtils.dp2px(context, 200.0f)
            mRightBtn.setBackgroundResource(R.drawable.common_ui_parent_pink_button_style)
            mRightBtn.setTextColor(Color.parseColor("#df4307"))
        } else {
            mEmptyIcon.layoutParams.width = DensityUtils.dp2px(context, 170.0f)
            mRightBtn.setBackgroundResource(R.drawable.common_ui_blue_button_style)
            mRightBtn.setTextColor(Color.parseColor("#ffffff"))
        }
    }

    /**
     * A null reference or a stopped animation makes this a no-op.
     */
    private fun stopAnim() {
        animationDrawable?.apply {
            if (isRunning) {
                stop()
            }
        }
    }

    /**
     * Call after the setters, since the sub text and button flags take effect only here. Each
     * branch that shows the container sets the visibility of each button.
     */
    fun build() {
        mEmptySubText.visibility = if (showTopTitle) View.VISIBLE else View.GONE
        // Example: after setRightBtnText alone, neither of the first two branches matches, so the
        // else branch shows the container with only the right button.
        when {
            !showLeftBtn && !showRightBtn -> {
                mBtnContainer.visibility = View.GONE
            }
            // With both buttons flagged, the container and both buttons are shown.
            showLeftBtn && showRightBtn -> {
                mBtnContainer.visibility = View.VISIBLE
                mLeftBtn.visibility = View.VISIBLE
                mRightBtn.visibility = View.VISIBLE
            }
            else -> {
                mBtnContainer.visibility = View.VISIBLE
                if (showLeftBtn) {
                    // When the left button is shown alone its right margin is set to 0, so no gap
                    // is left after it; the cast assumes the layout gives it MarginLayoutParams.
                    val layoutParams = mLeftBtn.layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.rightMargin = 0
                    mLeftBtn.visibility = View.VISIBLE
                    mRightBtn.visibility = View.GONE
                } else {
                    mLeftBtn.visibility = View.GONE
                    mRightBtn.visibility = View.VISIBLE
                }
            }
        }
    }


    /**
     * Stops the animation once the view is off the window; onVisibilityChanged starts it again
     * when the view becomes VISIBLE.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnim()
    }

    /**
     * changedView may be this view or an ancestor, and only the new visibility value decides
     * whether the animation runs.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        when (visibility) {

            VISIBLE -> {
                animationDrawable?.start()
            }

            else -> {
                stopAnim()
            }
        }
    }

    /**
     * Example: TYPE_NET_ERROR sets the network icon and text and a refresh label on the right
     * button, which raises showRightBtn, so build() shows the right button only; TYPE_DATA_NULL
     * sets no button text, so the button container is hidden.
     */
    fun setCommonType(type: Int): CommonErrorView {
        showTopTitle = false
        showLeftBtn = false
        showRightBtn = false
        when (type) {
            TYPE_DATA_ERROR -> {
                setEmptyIcon(defaultDataErrorRes).setErrorText(R.string.common_ui_data_error)
                    .setRightBtnText(R.string.common_ui_refresh)
            }
            TYPE_DATA_NULL -> {
                setEmptyIcon(defaultDataNullRes).setErrorText(R.string.common_ui_no_data)
            }

            TYPE_NET_ERROR -> {
                setEmptyIcon(defaultNetError).setErrorText(R.string.common_ui_network_error)
                    .setRightBtnText(R.string.common_ui_refresh)
            }
        }
        build()
        return this
    }


    /**
     * A non-positive id leaves the current image in place, but the animation check still runs
     * against whatever drawable is shown.
     */
    fun setEmptyIcon(iconRes: Int): CommonErrorView {
        if (iconRes > 0) {
            mEmptyIcon.setImageResource(iconRes)
        }

        val drawable = mEmptyIcon.drawable
        if (drawable is AnimationDrawable) {
            animationDrawable = drawable
            // Starts at once only if this view itself is VISIBLE; otherwise onVisibilityChanged
            // starts it later.
            if (visibility == VISIBLE) {
                animationDrawable?.start()
            }
        } else {
            // The old animation is stopped before its reference is dropped, so it cannot keep
            // running with nothing left to stop it.
            stopAnim()
            animationDrawable = null
        }
        return this
    }

    /**
     * Both sub text overloads also raise showTopTitle, so the sub text appears on the next
     * build().
     */
    fun setErrorSubText(errorSubStr: String): CommonErrorView {
        showTopTitle = true
        mEmptySubText.text = errorSubStr
        return this
    }


    fun setErrorText(errorStr: String): CommonErrorView {
        mEmptyText.text = errorStr
        return this
    }


    fun setErrorSubText(errorSubStrRes: Int): CommonErrorView {
        showTopTitle = true
        mEmptySubText.setText(errorSubStrRes)
        return this
    }


    fun setErrorText(errorStrRes: Int): CommonErrorView {
        mEmptyText.setText(errorStrRes)
        return this
    }

    /**
     * Each button text setter also raises that button's show flag; the button appears only after
     * build().
     */
    fun setRightBtnText(rightStrRes: Int): CommonErrorView {
        showRightBtn = true
        mRightBtn.setText(rightStrRes)
        return this
    }


    fun setLeftBtnText(leftStrRes: Int): CommonErrorView {
        showLeftBtn = true
        mLeftBtn.setText(leftStrRes)
        return this
    }

    fun setLeftBtnText(leftStr: String): CommonErrorView {
        showLeftBtn = true
        mLeftBtn.text = leftStr
        return this
    }

    fun setLeftClickListener(listener: OnClickListener): CommonErrorView {
        mLeftBtn.setOnClickListener(listener)
        return this
    }

    /**
     * Only clears showRightBtn; the right button is hidden at the next build(), or the whole
     * container if the left button is not flagged either.
     */
    fun setRightBtnVisibility(): CommonErrorView {
        showRightBtn = false
        return this
    }

    fun setRightBtnText(rightStr: String): CommonErrorView {
        showRightBtn = true
        mRightBtn.text = rightStr
        return this
    }

    fun setRightClickListener(listener: OnClickListener): CommonErrorView {
        mRightBtn.setOnClickListener(listener)
        return this
    }

    /**
     * 空界面是有默认间距的，可以通过传值调节
     */
    fun setContentMarginTop(topMargin: Int) {
        // The cast assumes the content root is a direct child of this RelativeLayout. The height
        // is forced to WRAP_CONTENT and topMargin is taken in pixels as given.
        val layoutParams = mRootView.layoutParams as RelativeLayout.LayoutParams
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.topMargin = topMargin
        requestLayout()
    }

    /**
     * Returns this with no other effect, so it can appear in a call chain without changing any
     * state.
     */
    fun builder(): CommonErrorView {

        return this
    }
}
