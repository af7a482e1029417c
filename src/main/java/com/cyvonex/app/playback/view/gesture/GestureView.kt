/*
 * Horizontal bar with two text views side by side, the left one in its own colour and the right
 * one in white, both 17sp. The padding and background come from resources. refresh fills them,
 * putting a " / " separator in front of the right text, so refresh("a", "b") shows "a / b".
 */
package com.cyvonex.app.playback.view.gesture

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import com.cyvonex.app.playback.R

class GestureView : LinearLayout {

    lateinit var leftText: TextView
    lateinit var rightText: TextView

    /**
     * Both constructors run the same init block, so a view built from XML and one built in code
     * get the same two children.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?) : super(context)

    init {
        leftText = TextView(context)
        rightText = TextView(context)

        leftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        leftText.setTextColor(resources.getColor(R.color.m_playback_gesture_progress_left))

        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        rightText.setTextColor(resources.getColor(R.color.m_playback_colorWhite))

        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        // The left padding is used on both horizontal sides and the top padding on both vertical
        // sides.
        val paddingLeft = resources.getDimension(R.dimen.m_playback_gesture_progress_padding_left).toInt()
        val paddingTop = resources.getDimension(R.dimen.m_playback_gesture_progress_padding_top).toInt()

        setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop)

        setBackgroundDrawable(resources.getDrawable(R.drawable.m_playback_bg_gesture_move))

        // The order of adding puts leftText before rightText in the row.
        addView(leftText)
        addView(rightText)
    }

    fun refresh(left: String, right: String) {
        leftText.text = left
        rightText.text = " / "+right
    }
}
